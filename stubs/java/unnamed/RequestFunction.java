// Stand-in for Play services' remote call that requests location updates for a listener.
package unnamed;

import com.google.android.gms.location.LocationRequest;

public final class RequestFunction {
    public final ListenerCallback callback;
    public final LocationRequest request;
    public final int kind;

    public RequestFunction(ListenerCallback callback, LocationRequest request, int kind) {
        this.callback = callback;
        this.request = request;
        this.kind = kind;
    }

    public void run(TaskSource source) {
        ((FusedLocationClient) callback.client).requestLocationUpdates(request, callback.handle, source);
    }
}
