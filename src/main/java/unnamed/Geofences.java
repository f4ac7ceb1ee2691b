/*
 * Registers geofences for the saved places through GeofencingClient with a PendingIntent to
 * GeofenceReceiver, and drains hits queued under "pending" in the "spillty_geofence" preferences.
 * setGeofences always removes the old set first, so the registered fences follow the last list
 * given.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ca.melrezo.spillty.GeofenceReceiver;

/** The saved places' geofences and the queue of hits that GeofenceReceiver could not send. */
public final class Geofences {
    private static final int REQUEST_CODE = 7441;

    /**
     * Replaces the geofences with one per place {id, lat, lng, radius} for enter and exit, fired to
     * GeofenceReceiver; an empty list only removes them. The listener gets the task's outcome.
     */
    public static void setGeofences(Context context, List places, OnCompleteListener listener) {
        Intent intent = new Intent(context, GeofenceReceiver.class);
        // Mutable: Play services adds the transition and geofence extras when it fires.
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        GeofencingClient client = new GeofencingClient(context);
        // When places exist, the add task takes the place of the remove task, so the listener
        // hears only the add's outcome.
        Task task = client.removeGeofences(pi);
        if (!places.isEmpty()) {
            List<GeofencingClient.Geofence> list = new ArrayList<>();
            for (Object item : places) {
                // Each place must be a map whose lat, lng and radius are numbers; a missing or
                // non-numeric value throws here, before anything is added.
                Map<?, ?> place = (Map<?, ?>) item;
                list.add(new GeofencingClient.Geofence(String.valueOf(place.get("id")),
                        ((Number) place.get("lat")).doubleValue(), ((Number) place.get("lng")).doubleValue(),
                        ((Number) place.get("radius")).floatValue(), 1 | 2));
            }
            task = client.addGeofences(list, pi);
        }
        task.addOnCompleteListener(listener);
    }

    /** The queued hits ({id, ev}) in the order they came; the queue is then emptied. */
    public static ArrayList takePending(Context context) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences("spillty_geofence", Context.MODE_PRIVATE);
        JSONArray queued = new JSONArray(prefs.getString("pending", "[]"));
        ArrayList<Map<String, Object>> hits = new ArrayList<>();
        for (int i = 0; i < queued.length(); i++) {
            JSONObject hit = queued.getJSONObject(i);
            Map<String, Object> map = new HashMap<>();
            map.put("id", hit.getString("id"));
            map.put("ev", hit.getString("ev"));
            hits.add(map);
        }
        // Removed only after every hit parsed; a malformed entry throws JSONException and leaves
        // the queue in place.
        prefs.edit().remove("pending").apply();
        return hits;
    }
}
