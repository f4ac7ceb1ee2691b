// Stand-in for the event store's SynchronizationGuard.CriticalSection: work run inside a transaction.
package unnamed;

public interface CriticalSection {
    Object execute();
}
