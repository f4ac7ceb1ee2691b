// Stand-in for Play services' TaskCompletionSource: completes its task.
package unnamed;

public final class TaskSource {
    public final Task task = new Task();
}
