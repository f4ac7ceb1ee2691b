// Stand-in for Play services' UnregisterListenerMethod: the registration and the key it removes.
package unnamed;

public final class ListenerUnregister {
    public final RegistrationBuilder registration;
    public final ListenerId key;

    public ListenerUnregister(RegistrationBuilder registration, ListenerId key) {
        this.registration = registration;
        this.key = key;
    }
}
