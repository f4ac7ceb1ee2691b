// Stand-in for the event store's guarded work: runs a critical section in one transaction.
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;

public final class EventStoreGuard {
    public final SQLiteEventStore eventStore;
    /** The store that records dropped events: the same store. */
    public final SQLiteEventStore droppedEventStore;

    public EventStoreGuard(SQLiteEventStore store) {
        eventStore = store;
        droppedEventStore = store;
    }

    public Object runCriticalSection(CriticalSection section) {
        SQLiteDatabase db = eventStore.getDb();
        db.beginTransaction();
        try {
            Object result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the events with these ids. */
    public void deleteEvents(ArrayList<Long> ids) {
        runCriticalSection(new MethodCallRouter(11, this, ids));
    }

    /** Records dropped-event counts by log source. */
    public void recordDroppedEvents(HashMap<String, Integer> dropped) {
        runCriticalSection(new MethodCallRouter(12, this, dropped));
    }
}
