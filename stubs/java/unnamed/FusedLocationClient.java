// Stand-in for Play services' FusedLocationProviderClient: hands location requests on to LocationManager.
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

public final class FusedLocationClient extends ApiClient {
    private final LocationManager locationManager;

    public FusedLocationClient(Context context) {
        locationManager = context.getSystemService(LocationManager.class);
    }

    /**
     * Registers the handle's listener (an android LocationListener) at the request's interval and
     * distance, called on the handle's looper: high accuracy from GPS, balanced from the network.
     */
    void requestLocationUpdates(LocationRequest request, ListenerHandle handle, TaskSource source) {
        // Picks one platform provider by priority, unlike the fused provider, which blends
        // sources; any priority other than high accuracy uses the network provider.
        String provider = request.priority == Priority.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, request.intervalMillis,
                    request.minUpdateDistanceMeters, (LocationListener) handle.listener, handle.looper);
        } catch (RuntimeException e) {
            source.task.setException(e);
            return;
        }
        source.task.setResult(null);
    }

    public void removeLocationUpdates(Object listener) {
        locationManager.removeUpdates((LocationListener) listener);
    }

    /** One current location: the newest last known one of the providers, else a single update. */
    public Task getCurrentLocation() {
        Task task = new Task();
        try {
            Location best = null;
            // A last known fix of any age is returned, unlike Play services' getCurrentLocation,
            // which computes a fresh location.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) {
                task.setResult(best);
                return task;
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestSingleUpdate(provider, task::setResult, Looper.getMainLooper());
                    return task;
                }
            }
            task.setResult(null);
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }
}
