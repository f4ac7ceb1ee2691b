/*
 * An immutable record of one geofence broadcast; the geofence list is kept as the raw untyped List
 * it is given, so readers must cast its items.
 */
package unnamed;

import java.util.List;

/** One geofence broadcast: its error code (-1 none), transition and triggered geofences. */
public final class GeofenceEvent {
    public final int errorCode;
    public final int transition;
    public final List geofences;

    public GeofenceEvent(int errorCode, int transition, List geofences) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
    }
}
