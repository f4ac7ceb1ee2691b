/*
 * Robolectric tests of MainActivity's first start: which channels it registers on the cached
 * "main" engine, which notification channels it creates, and whether the window is secured from
 * the stored screenshot preference. Each test clears the engine cache first, so that the activity
 * creates and caches a fresh engine.
 */
package ca.melrezo.spillty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.view.WindowManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BinaryMessenger;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Before
    public void clearEngine() {
        // Clears the engine cache so that the activity creates and caches a fresh "main" engine,
        // whose messenger the test then reads.
        FlutterEngineCache.getInstance().cachedEngines.clear();
    }

    @Test
    public void startRegistersChannelsAndCreatesNotificationChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = (BinaryMessenger) ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main")).dartExecutor.binaryMessenger;
        // The activity registers exactly ten channel handlers on the messenger.
        assertEquals(10, dart.handlers.size());
        // Arguments may be null; "version" needs none.
        Map<?, ?> version = (Map<?, ?>) dart.send("talkcombo.native/app", "version", null).value;
        assertEquals("1.0.0", version.get("name"));
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Every listed id must exist after startup, the older ones and the versioned ones alike.
        for (String id : new String[]{"messages", "messages_soft", "messages_ring", "messages_alarm", "calls",
                "spillty_msg_v1", "spillty_msg_min_v1", "spillty_group_v1",
                "spillty_call_signature_v1", "spillty_call_whisper_v1", "spillty_call_aurora_v1"}) {
            assertNotNull(id, nm.getNotificationChannel(id));
        }
        // With no stored preference the window is not marked secure.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void blockScreenshotsPreferenceAddsSecureFlag() {
        // The preference is written before the activity is built, because startup reads it to
        // decide on FLAG_SECURE.
        RuntimeEnvironment.getApplication().getSharedPreferences("spillty", Context.MODE_PRIVATE)
                .edit().putBoolean("block_screenshots", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
