/*
 * Hosts the Flutter UI and bridges it to Android: it supplies one engine cached under "main",
 * registers the native method channels on it, and on create sets up notification channels, the
 * incoming-call handling and the screenshot block. Several channels are published through static
 * fields (LocationChannels.locationChannel, NotifyJobs.notifyChannel), and the call channel is
 * kept on this activity so lifecycle events can be reported back to Dart. Result callbacks from
 * the permission and picker flows are held until the system answers, then cleared so each is
 * answered once. onResume clears message notifications and the stored per-room lines in the
 * "spillty_push" preferences.
 */
package ca.melrezo.spillty;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Rational;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;

import unnamed.ActivityHooks;
import unnamed.BinaryMessenger;
import unnamed.CallScreenHelper;
import unnamed.ChannelSpec;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.FlutterFragment;
import unnamed.FlutterFragmentActivity;
import unnamed.GeneratedPluginRegistrant;
import unnamed.ImageResultTask;
import unnamed.LocationChannels;
import unnamed.MethodCallRouter;
import unnamed.MethodChannel;
import unnamed.NotificationChannels;
import unnamed.NotificationIntents;
import unnamed.NotificationManagerCompat;
import unnamed.PickerState;
import unnamed.PluginMethodHandler;
import unnamed.PrivacyHandler;
import unnamed.PushHandler;
import unnamed.SuccessResult;

public final class MainActivity extends FlutterFragmentActivity {
	/**
	 * Set from the "call_action" extra of an incoming-call intent; an intent without that extra
	 * leaves the earlier value in place.
	 */
	public String pendingIncomingCallAction;
	/**
	 * Read by onUserLeaveHint; picture-in-picture is entered only while this is true.
	 */
	public boolean pipEnabled;
	/**
	 * Released in onDestroy, and only if it is still held.
	 */
	public PowerManager.WakeLock wakeLock;
	/**
	 * Static and volatile so code on other threads sees whether an activity is in the foreground;
	 * true between onResume and onPause.
	 */
	public static volatile boolean isResumed;
	/**
	 * Pending answer for a request with code 7421; onRequestPermissionsResult replies to it once
	 * and then drops it.
	 */
	public SuccessResult permissionCallback;
	/**
	 * Assigned in configureFlutterEngine; stays null until then, which
	 * onPictureInPictureModeChanged checks before sending.
	 */
	public MethodChannel callChannel;

	@Nullable
	public static String toAndroidPermission(@Nullable final String permission) {
		if (permission == null) {
			return null;
		}
		switch (permission) {
			case "camera":
				return Manifest.permission.CAMERA;
			case "microphone":
				return Manifest.permission.RECORD_AUDIO;
			case "location":
				return Manifest.permission.ACCESS_FINE_LOCATION;
			case "bluetooth":
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					return Manifest.permission.BLUETOOTH_CONNECT;
				}
				return null;
			case "notifications":
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					return Manifest.permission.POST_NOTIFICATIONS;
				}
				return null;
			default:
				return null;
		}
	}

	@Override
	public final void configureFlutterEngine(@NonNull final FlutterEngine flutterEngine) {
		FlutterFragment engineFragment = flutterFragment;
		if (engineFragment == null) {
			engineFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
		}
		// Plugins are registered here unless the fragment reports the engine as coming from the
		// host.
		if (engineFragment == null || !engineFragment.delegate.isFlutterEngineFromHost) {
			GeneratedPluginRegistrant.registerWith(flutterEngine);
		}
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "spillty.native/extras").setMethodCallHandler(
				new PluginMethodHandler(this, 0)
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "spillty.native/pick").setMethodCallHandler(
				new PluginMethodHandler(this, 6)
		);
		final Context applicationContext = getApplicationContext();
		// Kept in a static field as well as given a handler, so it can be reached without this
		// activity.
		LocationChannels.locationChannel = new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger,
				"spillty.native/location"
		);
		LocationChannels.locationChannel.setMethodCallHandler(
				new MethodCallRouter(6, applicationContext, this)
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/push").setMethodCallHandler(
				new MethodCallRouter(1, this, new PushHandler(3, this))
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/privacy").setMethodCallHandler(
				new PrivacyHandler(4, this)
		);
		// Only stored here, with no handler set on it in this activity.
		NotifyJobs.notifyChannel = new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger,
				"talkcombo.native/notify"
		);
		// Kept in a field because onPictureInPictureModeChanged sends "pip" over this same
		// channel.
		callChannel = new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/call");
		callChannel.setMethodCallHandler(new PluginMethodHandler(this, 1));
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/share").setMethodCallHandler(
				new PluginMethodHandler(this, 2)
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/gallery").setMethodCallHandler(
				new PluginMethodHandler(this, 3)
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/app").setMethodCallHandler(
				new PluginMethodHandler(this, 4)
		);
		new MethodChannel((BinaryMessenger) flutterEngine.dartExecutor.binaryMessenger, "talkcombo.native/permissions").setMethodCallHandler(
				new PluginMethodHandler(this, 5)
		);
	}

	@Override
	@NonNull
	public final FlutterEngine provideFlutterEngine(@NonNull final Context context) {
		final FlutterEngineCache cache = FlutterEngineCache.getInstance();
		final FlutterEngine existing = (FlutterEngine) cache.cachedEngines.get("main");
		if (existing != null) return existing;
		final FlutterEngine engine = new FlutterEngine(context.getApplicationContext());
		cache.put("main", engine);
		return engine;
	}

	@Override
	public final void onActivityResult(
			final int requestCode,
			final int resultCode,
			@Nullable final Intent data
	) {
		// Only request codes 7301 and 7302 belong to the picker flow; every other result goes to
		// the superclass.
		if (requestCode != 7301
				&& requestCode != 7302) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// The pending result is taken and cleared before any reply, so a repeated or late result
		// cannot answer the same Dart call twice; with no pending result the activity result is
		// ignored.
		final SuccessResult result = PickerState.pendingResult;
		if (result == null) return;
		PickerState.pendingResult = null;
		final Uri uri =
				data != null ? data.getData() : null;
		// A cancelled pick, or one that returned no URI, answers Dart with null rather than an
		// error.
		if (resultCode != Activity.RESULT_OK || uri == null) {
			result.success(null);
			return;
		}
		// The URI is handled by ImageResultTask on a new thread, off the main thread, together
		// with the request code and the pending result.
		new Thread(
				new ImageResultTask(requestCode, this, uri, result)
		).start();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The native library must be loaded before initializeMatrixTls is called; a native method
		// called without its library fails with UnsatisfiedLinkError.
		System.loadLibrary("talkcombo_client");
		initializeMatrixTls(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Notification channels exist only from Android 8.0; older versions skip this block.
		// Calling createNotificationChannel again for an id that already exists does not change
		// that channel's sound, vibration or importance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final NotificationManager manager =
					getSystemService(NotificationManager.class);
			if (manager != null) {
				NotificationChannels.prepare();
				final NotificationChannel defaultChannel = NotificationChannels.newDefaultChannel();
				NotificationChannels.setDefaultOptions(defaultChannel);
				NotificationChannels.applyCommonOptions(defaultChannel);
				manager.createNotificationChannel(defaultChannel);
				NotificationChannels.prepare();
				final NotificationChannel messagesChannel = NotificationChannels.newMessagesChannel();
				NotificationChannels.setMessagesImportance(messagesChannel);
				NotificationChannels.setMessagesBadge(messagesChannel);
				NotificationChannels.setVibration(messagesChannel);
				NotificationChannels.applyCommonOptions(messagesChannel);
				manager.createNotificationChannel(messagesChannel);
				NotificationChannels.prepare();
				final NotificationChannel soundChannel = NotificationChannels.newSoundChannel();
				NotificationChannels.setSoundOptions(soundChannel);
				final Uri notificationSound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_RINGTONE);
				// The sound channel plays the default ringtone but under the notification usage.
				final AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				soundChannel.setSound(notificationSound, audioAttributes);
				NotificationChannels.applyCommonOptions(soundChannel);
				manager.createNotificationChannel(soundChannel);
				NotificationChannels.prepare();
				final NotificationChannel ringChannel = NotificationChannels.newRingChannel();
				NotificationChannels.setRingOptions(ringChannel);
				// The ring channel plays the default alarm sound, also under the notification
				// usage.
				final Uri ringSound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_ALARM);
				final AudioAttributes ringAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				ringChannel.setSound(ringSound, ringAttributes);
				NotificationChannels.applyCommonOptions(ringChannel);
				manager.createNotificationChannel(ringChannel);
				final AudioAttributes messageAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				final AudioAttributes callAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build();
				// Each message channel plays its own bundled sound, loaded from a raw resource
				// through getRawResourceUri.
				for (final ChannelSpec spec : (List<ChannelSpec>) (List<?>)
						ArraysKt.asList(new ChannelSpec[]{
								new ChannelSpec(
										"spillty_msg_v1",
										"Messages (SpillTY tea drop)",
										"spillty_message_tea_drop"
								),
								new ChannelSpec(
										"spillty_msg_min_v1",
										"Messages (SpillTY minimal)",
										"spillty_status_secret"
								),
								new ChannelSpec(
										"spillty_group_v1",
										"Group messages (SpillTY)",
										"spillty_group_tea_duo"
								)
						})) {
					NotificationChannels.prepare();
					final NotificationChannel channel =
							NotificationChannels.newNamedChannel(spec.id, spec.name);
					channel.setSound(getRawResourceUri(spec.soundName), messageAttributes);
					NotificationChannels.applyCommonOptions(channel);
					manager.createNotificationChannel(channel);
				}
				// Call channels use the ringtone usage and a vibration pattern of an initial 0 ms
				// wait, then three 800 ms pulses separated by 600 ms pauses.
				for (final ChannelSpec spec : (List<ChannelSpec>) (List<?>)
						ArraysKt.asList(new ChannelSpec[]{
								new ChannelSpec(
										"spillty_call_signature_v1",
										"Calls (SpillTY signature)",
										"spillty_call_signature"
								),
								new ChannelSpec(
										"spillty_call_whisper_v1",
										"Calls (SpillTY whisper)",
										"spillty_call_whisper"
								),
								new ChannelSpec(
										"spillty_call_aurora_v1",
										"Calls (SpillTY aurora)",
										"spillty_call_aurora"
								)
						})) {
					NotificationChannels.prepare();
					final NotificationChannel channel =
							NotificationChannels.newNamedChannel(spec.id, spec.name);
					NotificationChannels.setVibration(channel);
					channel.setVibrationPattern(new long[]{0L, 800L, 600L, 800L, 600L, 800L});
					channel.setSound(getRawResourceUri(spec.soundName), callAttributes);
					NotificationChannels.applyCommonOptions(channel);
					manager.createNotificationChannel(channel);
				}
				NotificationChannels.prepare();
				final NotificationChannel callChannel = NotificationChannels.newPushChannel();
				NotificationChannels.setPushOptions(callChannel);
				NotificationChannels.setVibration(callChannel);
				callChannel.setVibrationPattern(new long[]{0L, 800L, 600L, 800L, 600L, 800L});
				final Uri callSound = RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_RINGTONE);
				final AudioAttributes callSoundAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build();
				callChannel.setSound(callSound, callSoundAttributes);
				NotificationChannels.applyCommonOptions(callChannel);
				manager.createNotificationChannel(callChannel);
			}
		}
		// The launch intent gets the same handling as later intents in onNewIntent, so a cold
		// start from an incoming-call notification behaves like a warm one.
		ActivityHooks.keepHomeAction(getIntent());
		handleIncomingCall(getIntent());
		// The screenshot preference is read only here, so a change takes effect when the activity
		// is next created; FLAG_SECURE blocks screenshots and hides the window in the recents
		// view.
		final boolean blockScreenshots = getSharedPreferences("spillty", MODE_PRIVATE).getBoolean(
				"block_screenshots",
				false
		);
		if (blockScreenshots) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public final void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		super.onDestroy();
	}

	@Override
	public final void onNewIntent(@NonNull final Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the new one rather than the
		// launch intent.
		setIntent(intent);
		ActivityHooks.keepHomeAction(intent);
		handleIncomingCall(intent);
	}

	@Override
	public final void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	public final void onPictureInPictureModeChanged(
			final boolean isInPictureInPictureMode,
			@NonNull final Configuration newConfig
	) {
		super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
		if (callChannel != null) {
			// Tells Dart whether the window is now in picture-in-picture mode, as a Boolean
			// argument to "pip".
			callChannel.invokeMethod("pip", Boolean.valueOf(isInPictureInPictureMode), null);
		}
	}

	@Override
	public final void onRequestPermissionsResult(
			final int requestCode,
			@NonNull final String[] permissions,
			@NonNull final int[] grantResults
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked, so a request is expected to carry one
		// permission; an empty array, as from an interrupted request, counts as denied. The
		// callback is cleared either way, so it is answered at most once.
		if (requestCode == 7421) {
			if (permissionCallback != null) {
				final boolean granted = !(grantResults.length == 0)
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
				permissionCallback.success(Boolean.valueOf(granted));
			}
			permissionCallback = null;
		}
	}

	@Override
	public final void onResume() {
		// Used as the fallback when no room set is stored.
		final Set emptyRooms = EmptySet.INSTANCE;
		super.onResume();
		isResumed = true;
		final NotificationManager manager =
				getSystemService(NotificationManager.class);
		if (manager != null) {
			// Returning to the foreground clears the notification with id 4242, each stored room's
			// notification, and the one with id 1, which NotifyActionReceiver treats as the
			// summary.
			manager.cancel(4242);
		}
		final SharedPreferences prefs = getSharedPreferences("spillty_push", MODE_PRIVATE);
		final Set<String> storedRooms = prefs.getStringSet("rooms", emptyRooms);
		final Set<String> rooms = storedRooms != null ? storedRooms : emptyRooms;
		for (final String room : rooms) {
			if (manager != null) {
				// Touches SpilltyMessagingService so its static state is initialized.
				final int reserved = SpilltyMessagingService.RESERVED;
				manager.cancel(NotificationIntents.notificationId(room));
			}
		}
		if (manager != null) {
			manager.cancel(1);
		}
		final SharedPreferences.Editor prefEditor =
				prefs.edit();
		// The room set is read again for the cleanup: each room's "lines_<room>" entry is removed,
		// then "rooms" itself. With rooms {"a"}, "lines_a" and "rooms" are removed in one apply.
		final Set<String> storedSnapshot = prefs.getStringSet("rooms", emptyRooms);
		final Set<String> roomsSnapshot = storedSnapshot != null ? storedSnapshot : emptyRooms;
		for (final String room : roomsSnapshot) {
			prefEditor.remove("lines_" + room);
		}
		prefEditor.remove("rooms").apply();
	}

	@Override
	public final void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Picture-in-picture is attempted only when enabled and on Android 8.0 or later; any
		// exception is swallowed, so failing to enter it leaves the activity as it is.
		if (!pipEnabled) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				NotificationChannels.ensurePipSupport();
				// A 9:16 ratio gives a portrait window.
				final Rational aspectRatio = new Rational(9, 16);
				final PictureInPictureParams params = NotificationChannels.newPipParamsBuilder()
						.setAspectRatio(aspectRatio)
						.build();
				NotificationChannels.enterPipMode(this, params);
			} catch (final Exception ignored) {
			}
		}
	}

	/**
	 * Answers for the same names as toAndroidPermission. Below Android 13, "notifications" is
	 * answered by whether notifications are enabled for the app, since there is no runtime
	 * permission to check; an unmapped name is reported as not granted.
	 */
	public final boolean hasPermission(@NonNull final String permission) {
		switch (permission) {
			case "bluetooth":
				// Bluetooth needs no runtime permission below Android 12.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
				break;
			case "notifications":
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
					return new NotificationManagerCompat(this).notificationManager.areNotificationsEnabled();
				}
				break;
		}
		final String androidPermission = toAndroidPermission(permission);
		if (androidPermission == null) return false;
		return ActivityHooks.checkSelfPermission(this, androidPermission)
				== PackageManager.PERMISSION_GRANTED;
	}

	@NonNull
	public final Uri getRawResourceUri(@NonNull final String soundName) {
		final StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append("android.resource://").append(getPackageName()).append("/raw/").append(
				soundName
		);
		return Uri.parse(uriBuilder.toString());
	}

	/**
	 * Acts only on intents whose "incoming_call" extra is true. From Android 8.1 the activity is
	 * also shown over the lock screen and the keyguard is dismissed, so the call screen appears on
	 * a locked device.
	 */
	public final void handleIncomingCall(@Nullable final Intent intent) {
		if (intent == null) return;
		final boolean isIncomingCall = intent.getBooleanExtra("incoming_call", false);
		if (isIncomingCall) {
			final String action = intent.getStringExtra("call_action");
			if (action != null) {
				pendingIncomingCallAction = action;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				CallScreenHelper.showOverLockscreen(this);
				CallScreenHelper.dismissKeyguard(this);
			}
		}
	}

	private native void initializeMatrixTls(@NonNull Context context);
}
