// Stand-in for media analytics' ErrorInfo: a metrics error code and sub-code.
package unnamed;

public final class rf0 {
    public final int errorCode;
    public final int subErrorCode;

    public rf0(int errorCode, int subErrorCode, boolean unused) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
    }
}
