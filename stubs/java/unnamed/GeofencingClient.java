// Stand-in for Play services' GeofencingClient: keeps the registered geofences and their PendingIntent.
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingClient {
    /** A circle around lat/lng; transitions is a mask of enter (1), exit (2) and dwell (4). */
    public static final class Geofence {
        public final String requestId;
        public final double lat;
        public final double lng;
        public final float radius;
        public final int transitions;
        public PendingIntent pendingIntent;

        public Geofence(String requestId, double lat, double lng, float radius, int transitions) {
            this.requestId = requestId;
            this.lat = lat;
            this.lng = lng;
            this.radius = radius;
            this.transitions = transitions;
        }
    }

    /** The registered geofences by request id, as Play services holds them for the device. */
    public static final Map<String, Geofence> geofences = new LinkedHashMap<>();

    private final Context context;

    public GeofencingClient(Context context) {
        this.context = context;
    }

    /** Adds (or replaces by request id) the geofences, fired through pendingIntent; needs fine location. */
    public Task addGeofences(List<Geofence> list, PendingIntent pendingIntent) {
        Task task = new Task();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            task.setException(new SecurityException("Geofencing needs ACCESS_FINE_LOCATION"));
            return task;
        }
        synchronized (geofences) {
            for (Geofence g : list) {
                // Geofences are only stored here, and nothing tracks location or sends the
                // PendingIntent on a transition, as Play services does.
                g.pendingIntent = pendingIntent;
                geofences.put(g.requestId, g);
            }
        }
        task.setResult(null);
        return task;
    }

    /** Removes every geofence that fires through pendingIntent. */
    public Task removeGeofences(PendingIntent pendingIntent) {
        synchronized (geofences) {
            geofences.values().removeIf(g -> pendingIntent.equals(g.pendingIntent));
        }
        Task task = new Task();
        task.setResult(null);
        return task;
    }
}
