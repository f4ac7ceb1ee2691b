// Stand-in for the Kotlin standard library's Result.Failure: holds the exception of a failed call.
package unnamed;

public final class ca1 {
    public final Throwable exception;

    public ca1(Throwable exception) {
        this.exception = exception;
    }
}
