/*
 * Prints, for a first look, the method channels MainActivity registers on the main engine, the
 * notification channels it creates and its answer to the version call. It asserts nothing, so it
 * fails only if setup or a call throws.
 */
package ca.melrezo.spillty;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BinaryMessenger;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;

/**
 * The start example (mvn -q test -Dtest=Start): Robolectric hosts MainActivity, and the engine
 * stand-in's messenger plays the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup caches the engine under main; its messenger's handlers map holds one entry per
        // registered channel name.
        BinaryMessenger dart = (BinaryMessenger) ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main")).dartExecutor.binaryMessenger;
        System.out.println("Method channels: " + new java.util.TreeSet<>(dart.handlers.keySet()));
        for (NotificationChannel channel : activity.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("Notification channel: " + channel.getId() + " (" + channel.getName() + ")");
        }
        System.out.println("talkcombo.native/app version: " + dart.send("talkcombo.native/app", "version", null).value);
    }
}
