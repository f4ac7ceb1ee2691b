// Stand-in for Flutter's generated plugin registrant.
package unnamed;

public final class GeneratedPluginRegistrant {
    /** Registers the Dart plugins' native halves; none of them is part of this build. */
    public static void registerWith(FlutterEngine engine) {
    }
}
