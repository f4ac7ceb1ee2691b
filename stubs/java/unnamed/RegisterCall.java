// Stand-in for Play services' register-listener call: runs the registration and completes its task.
package unnamed;

public final class RegisterCall {
    public final ListenerRegistration listenerRegistration;
    public final TaskSource taskSource;

    public RegisterCall(ListenerRegistration listenerRegistration, TaskSource taskSource) {
        this.listenerRegistration = listenerRegistration;
        this.taskSource = taskSource;
    }

    public void run() {
        listenerRegistration.registerTask.registration.registerFunction.run(taskSource);
    }
}
