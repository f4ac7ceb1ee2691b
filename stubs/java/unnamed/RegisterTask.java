// Stand-in for Play services' RegisterListenerMethod: the registration to run for a listener handle.
package unnamed;

public final class RegisterTask {
    public RegistrationBuilder registration;
    public ListenerHandle handle;
    public boolean autoResolve;
    public int methodKey;
}
