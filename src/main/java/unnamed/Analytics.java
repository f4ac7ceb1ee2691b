/*
 * Forwards a method name and its arguments to the Dart side over LocationChannels.locationChannel
 * and reports whether a channel was there to take them; no reply is awaited.
 */
package unnamed;

/** Hands location events to the Dart side over the location channel. */
public final class Analytics {
    /** False when there is no location channel (the app is not running). */
    public static boolean send(String method, Object args) {
        MethodChannel channel = LocationChannels.locationChannel;
        if (channel == null) return false;
        channel.invokeMethod(method, args, null);
        return true;
    }
}
