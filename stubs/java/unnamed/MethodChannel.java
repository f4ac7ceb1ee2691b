// Stand-in for the Flutter embedding's MethodChannel: one named channel on a messenger.
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** setMethodCallHandler */
    public void b(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /** invokeMethod on the Dart side. */
    public void a(String method, Object arguments, ResultSink callback) {
        messenger.invoked.add(new Object[]{name, method, arguments});
    }
}
