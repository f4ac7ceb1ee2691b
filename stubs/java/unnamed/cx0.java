// Stand-in for the Flutter embedding's MethodChannel: one named channel on a messenger.
package unnamed;

public final class cx0 {
    public final rb0 messenger;
    public final String name;

    public cx0(rb0 messenger, String name) {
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
