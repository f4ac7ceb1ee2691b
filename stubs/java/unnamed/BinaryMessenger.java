// Stand-in for the Flutter embedding's BinaryMessenger: the Dart side's door. It routes a call to
// the handler of its channel and keeps what native code invoked on the Dart side.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    /** Each native invocation of the Dart side: {channel, method, arguments}. */
    public final List<Object[]> invoked = new ArrayList<>();

    /** Sends a call as the Dart side would; an exception in the handler answers an error. */
    public SuccessResult send(String channel, String method, Object arguments) {
        SuccessResult result = new SuccessResult();
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return result;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
        return result;
    }
}
