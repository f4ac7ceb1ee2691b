/*
 * Being volatile makes a newly set or cleared channel visible to Analytics.send on any thread.
 */
package unnamed;

/** The "spillty.native/location" channel, set while the Flutter engine runs (MainActivity.configureFlutterEngine). */
public final class LocationChannels {
    public static volatile MethodChannel locationChannel;
}
