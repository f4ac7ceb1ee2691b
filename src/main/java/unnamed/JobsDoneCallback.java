/*
 * A single-method callback; JobCallback implements it to finish the notify job.
 */
package unnamed;

/** Told when the Dart side has finished the queued notify jobs. */
public interface JobsDoneCallback {
    void onDone();
}
