// Stand-in for Play services' API call message: the call, the sign-out count it was sent at, its client.
package unnamed;

public final class ApiMessage {
    public final RegisterCall call;
    public final int signOutCount;
    public final ApiClient client;

    public ApiMessage(RegisterCall call, int signOutCount, ApiClient client) {
        this.call = call;
        this.signOutCount = signOutCount;
        this.client = client;
    }
}
