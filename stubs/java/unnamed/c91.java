// Stand-in for Firebase messaging's RemoteMessage: a delivered message's data.
package unnamed;

import java.util.Map;

public final class c91 {
    private final Map<String, String> data;

    public c91(Map<String, String> data) {
        this.data = data;
    }

    /** getData */
    public Map<String, String> a() {
        return data;
    }
}
