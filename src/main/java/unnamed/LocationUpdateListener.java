/*
 * Turns each update from LocationService into the {lat, lng, acc, t} map and forwards it with
 * Analytics.send; LocationResultListener reuses toMap for single fixes.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ca.melrezo.spillty.LocationService;

/** Receives LocationService's updates and sends each to the Dart side as "location". */
public final class LocationUpdateListener implements LocationListener {
    private final LocationService service;

    public LocationUpdateListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        // While paused is set, updates are dropped, not queued; the result of send is ignored, so
        // updates with no channel are dropped too.
        if (!service.paused) Analytics.send("location", toMap(location));
    }

    // Called below API 30, where these are not default methods.
    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override public void onProviderEnabled(String provider) {}
    @Override public void onProviderDisabled(String provider) {}

    /** {lat, lng, acc, t}: degrees, accuracy in metres, time in ms since the epoch. */
    static Map<String, Object> toMap(Location location) {
        Map<String, Object> map = new HashMap<>();
        map.put("lat", location.getLatitude());
        map.put("lng", location.getLongitude());
        // The float accuracy is widened so that lat, lng and acc all reach Dart as doubles.
        map.put("acc", (double) location.getAccuracy());
        map.put("t", location.getTime());
        return map;
    }
}
