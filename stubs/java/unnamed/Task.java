// Stand-in for Play services' Task: a result that completes once and tells its completion listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<OnCompleteListener> listeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        // Null when incomplete or failed; Play services throws instead.
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception error) {
        finish(null, error);
    }

    /** addOnCompleteListener: runs at once when the task is already complete. */
    public Task addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs on this thread; Play services posts listeners to the main thread.
        listener.onComplete(this);
        return this;
    }

    private void finish(Object value, Exception error) {
        List<OnCompleteListener> toCall;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = error;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : toCall) listener.onComplete(this);
    }
}
