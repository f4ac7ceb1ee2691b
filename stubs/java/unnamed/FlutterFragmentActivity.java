// Stand-in for the Flutter embedding's FlutterFragmentActivity: provides an engine and configures it.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragmentActivity extends Activity {
    public FlutterFragment M;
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
    public void i(FlutterEngine engine) {
        GeneratedPluginRegistrant.registerWith(engine);
    }

    /** provideFlutterEngine */
    public FlutterEngine k(Context context) {
        return new FlutterEngine(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i(k(this));
    }
}
