// Stand-in for Play services' GoogleApiManager: runs the clients' calls on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ApiManager {
    /** Message 8 carries an ApiMessage: its listener registration is run here. */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what != 8) return false;
        ((ApiMessage) msg.obj).call.run();
        return true;
    });
    public final AtomicInteger signOutCount = new AtomicInteger();

    /** Play services attaches its per-method telemetry to the task here; there is nothing to hand on. */
    public void prepareTask(TaskSource source, int methodKey, ApiClient client) {}
}
