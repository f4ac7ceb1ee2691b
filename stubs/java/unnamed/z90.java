// Stand-in for the Flutter embedding's FlutterFragmentActivity: provides an engine and configures it.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class z90 extends Activity {
    public y90 M;
    private final Fragments fragments = new Fragments();

    public static final class Fragments {
        public final Map<String, Object> byTag = new HashMap<>();

        /** findFragmentByTag */
        public Object D(String tag) {
            return byTag.get(tag);
        }
    }

    public Fragments o() {
        return fragments;
    }

    /** configureFlutterEngine */
    public void i(t80 engine) {
        hh.V(engine);
    }

    /** provideFlutterEngine */
    public t80 k(Context context) {
        return new t80(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i(k(this));
    }
}
