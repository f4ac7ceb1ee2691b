// Stand-in for media analytics' ErrorInfo: a metrics error code and sub-code.
package unnamed;

public final class rf0 {
    public final int a;
    public final int b;

    public rf0(int errorCode, int subErrorCode, boolean unused) {
        a = errorCode;
        b = subErrorCode;
    }
}
