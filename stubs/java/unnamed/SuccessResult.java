// Stand-in for the Flutter embedding's reply to one method call: keeps the answer for the Dart side.
package unnamed;

public class SuccessResult implements ResultSink {
    public boolean answered;
    public boolean implemented = true;
    public Object value;
    public String errorCode;
    public String errorMessage;

    public void success(Object value) {
        this.value = value;
        answered = true;
    }

    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answered = true;
    }

    public void notImplemented() {
        implemented = false;
        answered = true;
    }
}
