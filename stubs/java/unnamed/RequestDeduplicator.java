// Stand-in for Firebase messaging's RequestDeduplicator: one running request per key.
package unnamed;

import androidx.collection.ArrayMap;

import java.util.function.Supplier;

public final class RequestDeduplicator {
    public final ArrayMap<String, Task> getTokenRequests = new ArrayMap<>();

    /** The running task of the key, or a new one from start. */
    public synchronized Task getOrStartGetTokenRequest(String key, Supplier<Task> start) {
        Task running = getTokenRequests.get(key);
        if (running != null) return running;
        Task out = new Task();
        getTokenRequests.put(key, out);
        Continuation then = new MethodCallRouter(this, key, 8);
        start.get().addOnCompleteListener(task -> {
            Task next = (Task) then.then(task);
            if (next.isSuccessful()) out.setResult(next.getResult());
            else out.setException(next.getException());
        });
        return out;
    }
}
