// Stand-in for Play services' TaskCompletionSource: completes its task.
package unnamed;

public final class TaskSource {
    public final um1 task = new um1();
}
