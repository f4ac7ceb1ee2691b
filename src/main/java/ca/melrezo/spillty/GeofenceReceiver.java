/*
 * Turns a geofence broadcast into one analytics hit per triggered geofence. onReceive reads the
 * error code and the transition, rebuilds each geofence from its parcelled bytes and wraps them in
 * a GeofenceEvent. An event with an error, or with a transition other than enter or exit, ends
 * there. Each remaining geofence sends a hit with its request id and "arrived" or "left". When
 * Analytics.send reports failure, the hit is appended to a JSON queue in shared preferences and a
 * reminder notification is posted.
 */
package ca.melrezo.spillty;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.GeofenceEvent;
import unnamed.KeyValue;
import unnamed.MapUtil;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.TriggeredGeofence;

/**
 * Fires when the device crosses a geofence boundary.
 *
 * Each triggered geofence becomes its own "arrived" / "left" hit. A hit that
 * cannot be sent is queued and the user is notified.
 */
public final class GeofenceReceiver extends BroadcastReceiver {

    // Queue of hits that could not be sent.
    private static final String QUEUE_PREFS = "spillty_geofence";
    private static final String QUEUE_KEY = "pending";

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means the broadcast carried no error code; any other value later drops the whole
        // broadcast.
        int errorCode = intent.getIntExtra("gms_error_code", -1);
        // Other values become -1. Dwell passes this check, but the switch below has no case for
        // it, so it produces no hits.
        int transition = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
        // Only enter (1), exit (2) and dwell (4) are known transitions.
        if (transition != 1 && transition != 2 && transition != 4) transition = -1;

        // Each entry in this list extra is a byte array rather than a parcelable, so each one is
        // unmarshalled by hand below.
        ArrayList<?> serialized = (ArrayList<?>) intent.getSerializableExtra(
                "com.google.android.location.intent.extra.geofence_list");
        List<TriggeredGeofence> parsed = null;
        if (serialized != null) {
            parsed = new ArrayList<>(serialized.size());
            int size = serialized.size();
            for (int i = 0; i < size; i++) {
                byte[] bytes = (byte[]) serialized.get(i);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it must go back
                // to 0 before createFromParcel can read.
                parcel.setDataPosition(0);
                TriggeredGeofence geofence = TriggeredGeofence.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                parsed.add(geofence);
            }
        }

        GeofenceEvent event = null;
        // An event exists only if the list extra was present or an error code was given; a
        // broadcast with neither does nothing.
        if (parsed != null || errorCode != -1) {
            event = new GeofenceEvent(errorCode, transition, parsed);
        }
        if (event == null || event.errorCode != -1) return;

        String what;
        switch (event.transition) {
            case 1: what = "arrived"; break;
            case 2: what = "left";    break;
            default: return;
        }

        List<?> geofences = (List<?>) event.geofences;
        // A null list becomes an empty one, so the loop runs zero times.
        if (geofences == null) geofences = EmptyList.INSTANCE;
        for (Object item : geofences) {
            TriggeredGeofence g = (TriggeredGeofence) item;
            KeyValue[] props = new KeyValue[2];
            props[0] = new KeyValue("id", g.requestId);
            props[1] = new KeyValue("ev", what);
            // Each geofence is sent on its own, so a failed one is queued even when others in the
            // same broadcast were sent.
            if (!Analytics.send("geofence", MapUtil.mapOf(props))) {
                try {
                    queue(context, g.requestId, what);
                } catch (JSONException e) {
                    // rethrow never returns; the throw here just makes the catch block end in a
                    // throw.
                    throw rethrow(e);
                }
                // Every failed hit posts under notification id 7442, so a later failure replaces
                // the earlier reminder instead of adding one.
                postReminder(context, what, PendingIntent.FLAG_IMMUTABLE);
            }
        }
    }

    private static void queue(Context c, String id, String ev) throws JSONException {
        SharedPreferences p = c.getSharedPreferences(QUEUE_PREFS, Context.MODE_PRIVATE);
        // Starts from an empty array when nothing is stored, then appends. For example, "[]" plus
        // id "work" and ev "left" becomes [{"id":"work","ev":"left"}]. A stored value that is not
        // a JSON array throws JSONException.
        JSONArray a = new JSONArray(p.getString(QUEUE_KEY, "[]"));
        a.put(new JSONObject().put("id", id).put("ev", ev));
        p.edit().putString(QUEUE_KEY, a.toString()).apply();
    }

    /**
     * Tells the user about a geofence transition that could not be reported.
     * Posted on the location channel.
     */
    private static void postReminder(Context c, String ev, int piFlags) {
        NotificationManager nm = c.getSystemService(NotificationManager.class);
        // With no notification manager the reminder is skipped, but the hit is already queued.
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepare();
            nm.createNotificationChannel(NotificationChannels.locationChannel());
        }

        PendingIntent open = PendingIntent.getActivity(c, 0,
                new Intent(c, MainActivity.class), piFlags);
        NotificationBuilder b = new NotificationBuilder(c, "location_sharing");
        b.notification.icon = R.drawable.ic_logo;
        // Any ev other than "arrived" gets the "left" title; the caller only passes those two
        // values.
        b.contentTitle = NotificationBuilder.limitLength("arrived".equals(ev)
                ? "You arrived at a saved place"
                : "You left a saved place");
        b.contentText = NotificationBuilder.limitLength("Open Spillty to let your people know.");
        b.contentIntent = open;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        nm.notify(7442, b.build());
    }

    // Lets a checked exception propagate unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T means the checked exception needs no throws clause and is
        // rethrown without wrapping.
        throw (T) thrown;
    }

}
