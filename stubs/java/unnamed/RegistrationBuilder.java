// Stand-in for Play services' RegistrationMethods.Builder: register / unregister functions of a listener.
package unnamed;

public final class RegistrationBuilder {
    public RequestFunction registerFunction;
    public ListenerCallback unregisterFunction;
    public ListenerHandle handle;
    public int methodKey;
}
