/*
 * Routes calls from several method channels into the main activity: each handler instance is bound
 * to one channel by its kind number and dispatches on the call's method name. Audio playback and
 * recording go through static state in AudioBridge, window and wake-lock settings go through
 * fields on MainActivity, and picks and permission requests park the result object in shared state
 * so it can be answered later. Most branches answer with true or false, and unknown method names
 * get notImplemented.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;

import androidx.core.content.FileProvider;

import ca.melrezo.spillty.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** Handles the method calls of one channel, chosen by {@code kind}. */
public final class PluginMethodHandler implements MethodCallHandler {
    /**
     * Picks the handler family in onMethodCall, where 0 to 5 map to fixed families and every other
     * value falls to the picker.
     */
    public final int kind;
    public final MainActivity activity;

    public PluginMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultSink result) throws PackageManager.NameNotFoundException, IOException {
        // Every branch casts the sink to SuccessResult, so a sink of any other type fails here
        // with ClassCastException before any handler runs.
        switch (this.kind) {
        case 0:
            PluginMethodHandler.handleExtrasCall(this.activity, call, (SuccessResult) result);
            return;
        case 1:
            PluginMethodHandler.handleWindowCall(this.activity, call, (SuccessResult) result);
            return;
        case 2:
            PluginMethodHandler.handleShareCall(this.activity, call, (SuccessResult) result);
            return;
        case 3:
            PluginMethodHandler.handleSaveCall(this.activity, call, (SuccessResult) result);
            return;
        case 4:
            PluginMethodHandler.handleAppCall(this.activity, call, (SuccessResult) result);
            return;
        case 5:
            PluginMethodHandler.handlePermissionCall(this.activity, call, (SuccessResult) result);
            return;
        default:
            PluginMethodHandler.handlePickerCall(this.activity, call, (SuccessResult) result);
        }
    }

    /**
     * Missing arguments fall back to defaults instead of failing, and any exception thrown inside
     * becomes an "extras" error whose message is only the exception's simple class name.
     */
    private static void handleExtrasCall(MainActivity self, MethodCall call, SuccessResult result) {
        try {
            String path;
            switch (call.method) {
                case "homeShortcut" -> {
                    Boolean on = call.argument("on");
                    // A missing "on" argument counts as true, so a call with no arguments turns
                    // the shortcut on.
                    AudioBridge.setHomeShortcut(self, on != null ? on : true);
                    Boolean b2 = true;
                    result.success(b2);
                    return;
                }
                case "homeReminder" -> {
                    Number minute = call.argument("minute");
                    // A missing minute is sent as -1.
                    AudioBridge.setHomeReminder((Context) self, (minute != null ? minute : Integer.valueOf((int) -1)).intValue());
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "play" -> {
                    path = call.argument("path");
                    AudioBridge.play((String) (path != null ? path : ""));
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "playAt" -> {
                    path = call.argument("path");
                    // A missing path becomes the empty string. For example, {path:"a.m4a",
                    // speed:1.5} with no "from" plays from 0 at speed 1.5f, and a missing speed
                    // means 1.0.
                    String string = path != null ? path : "";
                    Number number = call.argument("from");
                    if (number == null) {
                        number = 0;
                    }
                    int n = number.intValue();
                    Number number2 = call.argument("speed");
                    if (number2 == null) {
                        number2 = Double.valueOf(1.0);
                    }
                    AudioBridge.playAt(string, n, number2.floatValue());
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "pause" -> {
                    PluginMethodHandler.pause();
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "stop" -> {
                    PluginMethodHandler.stop();
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "playState" -> {
                    Map<String, Object> map = AudioBridge.playState();
                    result.success(map);
                    return;
                }
                case "location" -> {
                    // Nothing is answered here. The listener holds the result and answers it when
                    // the location request completes.
                    LocationResultListener sink = new LocationResultListener(result, 0);
                    AudioBridge.requestLocation((Context) self, sink);
                    return;
                }
                case "recordStart" -> {
                    Number maxMs = call.argument("maxMs");
                    // Without maxMs the recording limit passed is 10000.
                    AudioBridge.startRecording((Context) self, (maxMs != null ? maxMs : Integer.valueOf((int) 10000)).intValue());
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "recordStop" -> {
                    // The value from stopRecording is returned as the result, and it can be null.
                    var file = AudioBridge.stopRecording();
                    result.success(file);
                    return;
                }
                case "recordCancel" -> {
                    var file = AudioBridge.stopRecording();
                    // Stops the recording the same way as recordStop, then deletes the produced
                    // file so nothing is kept.
                    if (file != null) new java.io.File(file).delete();
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                case "recordAmp" -> {
                    // Reports 0 when no recorder exists or getMaxAmplitude throws, so polling
                    // never turns into an error.
                    int amp = 0;
                    try { 
                        MediaRecorder recorder = AudioBridge.recorder;
                        if (recorder != null) amp = recorder.getMaxAmplitude(); 
                    } catch (Exception ignored) {}
                    Integer n = amp;
                    result.success(n);
                    return;
                }
                case "pendingAction" -> {
                    // The pending action is handed out once and then cleared.
                    String pa = AudioBridge.pendingAction;
                    // The action is sent before the field is cleared, so a second call gets null.
                    result.success(pa);
                    AudioBridge.pendingAction = null;
                    return;
                }
            };
            result.notImplemented();
        } catch (Exception e) {
            String detail = e.getClass().getSimpleName();
            result.error("extras", detail, null);
        }
    }

    /**
     * Does nothing when no player exists, and any exception from pause is swallowed.
     */
    private static void pause() {
        try {
            var mp = AudioBridge.player;
            if (mp != null) mp.pause();
        } catch (Exception ignored) {}
    }

    /**
     * After release the shared player field is cleared, so later pause and stop calls find null
     * and skip the player.
     */
    private static void stop() {
        var mp = AudioBridge.player;
        if (mp != null) mp.release();
        AudioBridge.player = null;
    }

    private static void handleWindowCall(MainActivity self, MethodCall call, SuccessResult result) {
        boolean isResumed = MainActivity.isResumed;
        Object object = call.argument("enabled");
        // The same "enabled" flag drives keepAwake, allowPip and proximity, with true passed as
        // the fallback when the argument is absent.
        var bl = ValueUtil.asBoolean(object, true);
        switch (call.method) {
            case "keepAwake": {
                if (bl) {
                    // 128 is the window flag that keeps the screen on while this window is
                    // visible.
                    self.getWindow().addFlags(128);
                } else {
                    self.getWindow().clearFlags(128);
                }
                Boolean bl2 = true;
                result.success(bl2);
                return;
            }
            case "allowPip": {
                self.pipEnabled = bl;
                Boolean bl3 = true;
                result.success(bl3);
                return;
            }
            case "moveToBack": {
                self.moveTaskToBack(true);
                Boolean bl4 = true;
                result.success(bl4);
                return;
            }
            case "proximity": {
                // Proximity wake lock turns the screen off while the phone is held to the ear.
                PowerManager.WakeLock wakeLock = self.wakeLock;
                if (bl) {
                    // The wake lock is created lazily, once per activity, and only if the device
                    // supports this level, so unsupported devices leave the field null.
                    if (wakeLock == null) {
                        Object powerService = self.getSystemService("power");
                        PowerManager powerManager = (PowerManager)powerService;
                        if (powerManager.isWakeLockLevelSupported(32)) {
                            self.wakeLock = powerManager.newWakeLock(32, "spillty:call");
                        }
                    }
                    var wl = self.wakeLock;
                    if (wl != null && !wl.isHeld()) {
                        wl = self.wakeLock;
                        // Acquires with a one-hour timeout (3600000 ms), so the lock lapses on its
                        // own if it is never released. Acquiring only when not held avoids
                        // stacking counted acquires.
                        if (wl != null) wl.acquire(3600000L);
                    }
                } else if (wakeLock != null && wakeLock.isHeld()) {
                    var wl = self.wakeLock;
                    if (wl != null) wl.release();
                }
                // Reports whether a wake lock object exists, not whether it is held. After
                // enabling and then disabling, the result is still true.
                var byValue = self.wakeLock == null ? false : true;
                result.success(byValue);
                return;
            }
            case "takeAction": {
                String action = self.pendingIncomingCallAction;
                // Read-and-clear, so the pending incoming-call action is delivered at most once.
                // It is null when none is waiting.
                self.pendingIncomingCallAction = null;
                result.success(action);
                return;
            }
        };
        result.notImplemented();
    }

    private static void handleShareCall(Context self, MethodCall call, SuccessResult result) {
        boolean isResumed = MainActivity.isResumed;
        String text;
        block6: {
            block5: {
                Intent intent;
                // Only shareText is handled. Any other name breaks to notImplemented.
                if (!call.method.equals("shareText")) break block5;
                text = call.argument("text");
                // Null, empty or over-2000-character text skips the share and answers false.
                if (text == null || text.length() == 0 || text.length() > 2000) break block6;
                intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", text);
                // Opens a system chooser for the send intent. The new-task flag (268435456) allows
                // starting it from a Context.
                self.startActivity(Intent.createChooser(intent, null).addFlags(268435456));
                Boolean bl = true;
                result.success(bl);
                return;
            }
            result.notImplemented();
            return;
        }
        Boolean bl = false;
        result.success(bl);
    }

    /**
     * Only "save" is handled, and the result is answered by the background task, not by this
     * method.
     */
    private static void handleSaveCall(MainActivity self, final MethodCall call, final SuccessResult result) {
        boolean isResumed = MainActivity.isResumed;
        if (!call.method.equals("save")) {
            result.notImplemented();
            return;
        }

        String string2 = call.argument("path");
        String string3 = call.argument("name");
        // A missing name becomes "SpillTY" and a missing mime becomes "image/jpeg". The path is
        // passed on as given, even if it is null.
        if (string3 == null) {
            string3 = "SpillTY";
        }
        String string4 = call.argument("mime");
        if (string4 == null) {
            string4 = "image/jpeg";
        }
        final String path = string2;
        final String name = string3;
        final String mime = string4;
        // Saving runs on a new thread so the calling thread is not blocked. The task receives the
        // result sink and is responsible for answering it.
        new Thread(new ImageSaveTask(path, self, mime, name, result)).start();
    }

    private static void handlePickerCall(MainActivity self, MethodCall call, SuccessResult result) {
        // A pick still waiting for its result is answered with null before a new one starts.
        SuccessResult previous = PickerState.pendingResult;
        if (previous != null) {
            previous.success(null);
        }
        // The new result is stored before the intent starts, so the activity result can find it in
        // PickerState.
        PickerState.pendingResult = result;
        try {
            String method = call.method;
            if (method.equals("document")) {
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", PickerState.mimeTypes);
                // The picked document comes back to the activity under request code 7301, and a
                // contact pick uses 7302.
                self.startActivityForResult(intent, 7301);
            } else if (method.equals("contact")) {
                Intent intent = new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                self.startActivityForResult(intent, 7302);
            } else {
                // Unknown names clear the pending slot so a stale sink is not answered by a later
                // pick.
                PickerState.pendingResult = null;
                result.notImplemented();
            }
        } catch (Exception e) {
            // If the intent cannot be started, the pick is answered with null and the slot is
            // cleared, the same as a cancelled pick.
            PickerState.pendingResult = null;
            result.success(null);
        }
    }

    private static void handleAppCall(MainActivity self, MethodCall call, SuccessResult result)
            throws PackageManager.NameNotFoundException, IOException {
        boolean isResumed = MainActivity.isResumed;
        switch (call.method) {
            case "openUrl": {
                String url = call.argument("url");
                // Only https URLs of at most 300 characters are opened. Anything else, or a start
                // failure, answers false.
                if (url != null && url.startsWith("https://") && url.length() <= 300) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent = intent.addFlags(268435456);
                        self.startActivity(intent);
                        Boolean bl = true;
                        result.success(bl);
                        return;
                    }
                    catch (Exception exception) {
                        Boolean bl = false;
                        result.success(bl);
                        return;
                    }
                }
                Boolean bl = false;
                result.success(bl);
                return;
            }
            case "canInstall": {
                boolean canInstall = true;
                // Before API 26 there is no per-app install-unknown-apps check, so true is
                // reported.
                if (Build.VERSION.SDK_INT >= 26) {
                    PackageManager packageManager = self.getPackageManager();
                    canInstall = packageManager.canRequestPackageInstalls();
                }
                Boolean bl = canInstall;
                result.success(bl);
                return;
            }
            case "installSettings": {
                try {
                    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + self.getPackageName()));
                    self.startActivity(intent);
                    Boolean bl = true;
                    result.success(bl);
                    return;
                }
                catch (Exception exception) {
                    Boolean bl = false;
                    result.success(bl);
                    return;
                }
            }
            case "version": {
                PackageInfo packageInfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
                long versionCode;
                // getLongVersionCode exists from API 28. Older devices read the int field, which
                // widens to long.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                String versionName = packageInfo.versionName;
                if (versionName == null) {
                    versionName = "";
                }
                // Answers a map with keys "name" (empty if unset) and "code".
                Map<String, Object> map = MapUtil.mapOf(new KeyValue("name", versionName), new KeyValue("code", (Object) versionCode));
                result.success(map);
                return;
            }
            case "updateDir": {
                // Returns an emptied cache directory for downloaded updates.
                File updatesDir = new File(self.getCacheDir(), "updates");
                // Creates the directory if missing, then deletes its files so each update download
                // starts empty. A non-empty subdirectory is left in place, because File.delete
                // fails on it.
                updatesDir.mkdirs();
                File[] files = updatesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                String updatesPath = updatesDir.getAbsolutePath();
                result.success(updatesPath);
                return;
            }
            case "installApk": {
                String path = call.argument("path");
                // Canonical paths resolve ".." and symbolic links. For example,
                // ".../updates/../x.apk" canonicalizes outside updates and is refused with false.
                String updatesPath = new File(self.getCacheDir(), "updates").getCanonicalPath();
                File file = null;
                if (path != null) {
                    file = new File(path);
                }
                // Only files inside the updates directory may be installed.
                if (file != null && file.exists()) {
                    String filePath = file.getCanonicalPath();
                    // Appending the separator keeps a sibling such as "updates2/a.apk" from
                    // passing the prefix test.
                    if (filePath.startsWith(updatesPath + File.separator)) {
                        try {
                            // The FileProvider authority is the package name plus ".updates". The
                            // flags grant the installer read access to the URI (1) and start it in
                            // a new task.
                            Uri uri = FileProvider.getUriForFile(self, self.getPackageName() + ".updates", file);
                            Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive");
                            intent = intent.addFlags(1).addFlags(268435456);
                            self.startActivity(intent);
                            Boolean bl = true;
                            result.success(bl);
                            return;
                        }
                        catch (Exception exception) {
                            Boolean bl = false;
                            result.success(bl);
                            return;
                        }
                    }
                }
                Boolean bl = false;
                result.success(bl);
                return;
            }
            case "setScreenshotsBlocked": {
                Object block = call.argument("block");
                var blocked = ValueUtil.asBoolean(block, true);
                // The setting is saved under "block_screenshots" and applied immediately with the
                // 8192 window flag, which blocks screenshots of the window. A missing "block"
                // argument means true.
                self.getSharedPreferences("spillty", 0).edit().putBoolean("block_screenshots", blocked).apply();
                if (blocked) {
                    self.getWindow().addFlags(8192);
                } else {
                    self.getWindow().clearFlags(8192);
                }
                Boolean bl = true;
                result.success(bl);
                return;
            }
            case "screenshotsBlocked": {
                // Reads only the stored setting, with a default of false, and does not inspect the
                // current window flags.
                Boolean bl = self.getSharedPreferences("spillty", 0).getBoolean("block_screenshots", false);
                result.success(bl);
                return;
            }
        }
        result.notImplemented();
    }

    private static void handlePermissionCall(MainActivity self, MethodCall call, SuccessResult result) {
        boolean isResumed = MainActivity.isResumed;
        String string = call.method;
        // Dispatches on the name's hash, and each case rechecks the name with equals. A different
        // name with the same hash breaks out to notImplemented.
        switch (string.hashCode()) {
            case 1095692943: {
                if (!string.equals("request")) break;
                String string2 = call.argument("name");
                String string3 = MainActivity.toAndroidPermission(string2);
                // A permission that is already granted answers true at once without prompting.
                if (string2 != null && !self.hasPermission(string2)) {
                    // Only one permission request may be pending at a time.
                    if (string3 == null || self.permissionCallback != null) {
                        // Answers false when the name has no Android permission mapping or another
                        // request is still waiting.
                        Boolean bl = false;
                        result.success(bl);
                        return;
                    }
                    // The result is stored and answered later when the permission outcome arrives
                    // for request code 7421, so nothing is sent here.
                    self.permissionCallback = result;
                    ActivityHooks.requestPermissions(self, new String[]{string3}, 7421);
                    return;
                }
                Boolean bl = true;
                result.success(bl);
                return;
            }
            case -372024179: {
                if (!string.equals("openSettings")) break;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", self.getPackageName(), null));
                intent = intent.addFlags(268435456);
                self.startActivity((Intent)intent);
                Boolean bl = true;
                result.success(bl);
                return;
            }
            case -892481550: {
                if (!string.equals("status")) break;
                // Reports the four permission states by name, each checked through hasPermission.
                Map<String, Object> map = MapUtil.mapOf(new KeyValue("camera", (Object)self.hasPermission("camera")), new KeyValue("microphone", (Object)self.hasPermission("microphone")), new KeyValue("notifications", (Object)self.hasPermission("notifications")), new KeyValue("location", (Object)self.hasPermission("location")));
                result.success(map);
                return;
            }
        }
        result.notImplemented();
    }



}
