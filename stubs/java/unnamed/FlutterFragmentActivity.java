// Stand-in for the Flutter embedding's FlutterFragmentActivity: provides an engine and configures it.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragmentActivity extends Activity {
    public FlutterFragment flutterFragment;
    private final FragmentManager fragments = new FragmentManager();

    public static final class FragmentManager {
        public final Map<String, Object> byTag = new HashMap<>();

        public Object findFragmentByTag(String tag) {
            return byTag.get(tag);
        }
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    public void configureFlutterEngine(FlutterEngine engine) {
        GeneratedPluginRegistrant.registerWith(engine);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return new FlutterEngine(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provides and configures the engine directly, unlike Flutter, which creates a
        // FlutterFragment that asks the activity for them.
        configureFlutterEngine(provideFlutterEngine(this));
    }
}
