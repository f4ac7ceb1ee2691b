/*
 * Completes a Dart method call from a location task, calling result.success once for each
 * completion.
 */
package unnamed;

import android.location.Location;

/**
 * Answers a location task: kind 0 the location as {lat, lng, acc, t} (null when there is none or
 * the task failed), kind 1 whether the task succeeded.
 */
public final class LocationResultListener implements OnCompleteListener {
    private final SuccessResult result;
    private final int kind;

    public LocationResultListener(SuccessResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (kind == 1) {
            result.success(task.isSuccessful());
            return;
        }
        // A failed task answers null rather than an error, so Dart treats a failure the same as
        // having no fix.
        Location location = task.isSuccessful() ? (Location) task.getResult() : null;
        result.success(location != null ? LocationUpdateListener.toMap(location) : null);
    }
}
