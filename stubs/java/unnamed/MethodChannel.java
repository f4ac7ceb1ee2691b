// Stand-in for the Flutter embedding's MethodChannel: one named channel on a messenger.
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /** Invokes the method on the Dart side. */
    public void invokeMethod(String method, Object arguments, ResultSink callback) {
        // Only recorded; Flutter sends it to Dart and answers callback.
        messenger.invoked.add(new Object[]{name, method, arguments});
    }
}
