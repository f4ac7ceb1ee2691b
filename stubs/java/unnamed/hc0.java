// Stand-in for Firebase messaging's RequestDeduplicator: one running request per key.
package unnamed;

import androidx.collection.ArrayMap;

import java.util.function.Supplier;

public final class hc0 {
    public final ArrayMap<String, um1> r = new ArrayMap<>();

    /** getOrStartGetTokenRequest: the running task of the key, or a new one from start. */
    public synchronized um1 a(String key, Supplier<um1> start) {
        um1 running = r.get(key);
        if (running != null) return running;
        um1 out = new um1();
        r.put(key, out);
        np then = new MethodCallRouter(this, key, 8);
        start.get().addOnCompleteListener(task -> {
            um1 next = (um1) then.m(task);
            if (next.isSuccessful()) out.setResult(next.getResult());
            else out.setException(next.getException());
        });
        return out;
    }
}
