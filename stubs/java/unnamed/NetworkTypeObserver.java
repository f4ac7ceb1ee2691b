// Stand-in for media player's NetworkTypeObserver: the network type from ConnectivityManager.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkTypeObserver {
    private final Context context;

    private NetworkTypeObserver(Context context) {
        this.context = context;
    }

    public static NetworkTypeObserver getInstance(Context context) {
        // A new observer on each call; the library shares one instance that caches the type from
        // connectivity broadcasts.
        return new NetworkTypeObserver(context);
    }

    /** 0 unknown, 1 offline, 2 wifi, 3 2G, 4 3G, 5 4G, 6 mobile other, 7 ethernet, 8 other, 9 5G. */
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return 0;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 1;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 5;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 9;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return 6;
                    default:
                        return 4;
                }
            default:
                return 8;
        }
    }
}
