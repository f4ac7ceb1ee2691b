/*
 * Method handler whose every call is answered as not implemented. Neither kind nor context is read
 * here; they are only stored.
 */
package unnamed;

import android.content.Context;

/** Handler of "talkcombo.native/privacy"; it serves no method yet. */
public final class PrivacyHandler implements MethodCallHandler {
    public final int kind;
    public final Context context;

    public PrivacyHandler(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultSink result) {
        ((SuccessResult) result).notImplemented();
    }
}
