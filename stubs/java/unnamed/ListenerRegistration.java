// Stand-in for Play services' RegistrationMethods: the register and unregister halves of a listener.
package unnamed;

public final class ListenerRegistration {
    public final RegisterTask registerTask;
    public final ListenerUnregister unregister;

    public ListenerRegistration(RegisterTask registerTask, ListenerUnregister unregister) {
        this.registerTask = registerTask;
        this.unregister = unregister;
    }
}
