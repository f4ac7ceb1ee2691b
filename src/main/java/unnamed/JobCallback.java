/*
 * Each call to onDone calls finishJob on the NotifyWorkerService given at construction.
 */
package unnamed;

import ca.melrezo.spillty.NotifyWorkerService;

/** Ends the notify worker's job when the Dart side reports "done". */
public final class JobCallback implements JobsDoneCallback {
    public final int kind;
    public final NotifyWorkerService service;

    public JobCallback(int kind, NotifyWorkerService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onDone() {
        service.finishJob();
    }
}
