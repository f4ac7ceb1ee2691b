// Stand-in for Play services' Continuation: runs when a task completes and gives the next task.
package unnamed;

public interface Continuation {
    Object then(Task task);
}
