/*
 * Promotes the service to the foreground with the given notification under a fixed id, declaring
 * the location service type that the API 29 overload takes.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts the location service in the foreground (API 29+, typed). */
public final class ForegroundHelper {

    private ForegroundHelper() {}

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(7440, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
