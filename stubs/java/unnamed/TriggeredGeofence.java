// Stand-in for Play services' ParcelableGeofence: one triggered geofence of the geofence list extra.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TriggeredGeofence implements Parcelable {
    public final String requestId;

    public TriggeredGeofence(String requestId) {
        this.requestId = requestId;
    }

    public static final Parcelable.Creator<TriggeredGeofence> CREATOR = new Parcelable.Creator<>() {
        public TriggeredGeofence createFromParcel(Parcel in) { return new TriggeredGeofence(in.readString()); }
        public TriggeredGeofence[] newArray(int size) { return new TriggeredGeofence[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes only requestId; the Play services parcel also holds region fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(requestId); }
}
