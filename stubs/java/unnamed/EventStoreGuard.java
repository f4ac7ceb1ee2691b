// Stand-in for the event store's guarded work: runs a critical section in one transaction.
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.HashMap;

public final class EventStoreGuard {
    public final SQLiteEventStore c;
    public final SQLiteEventStore i;

    public EventStoreGuard(SQLiteEventStore store) {
        c = store;
        i = store;
    }

    /** runCriticalSection */
    public Object a(CriticalSection section) {
        SQLiteDatabase db = c.a();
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
    public void d(ArrayList<Long> ids) {
        a(new MethodCallRouter(11, this, ids));
    }

    /** Records dropped-event counts by log source. */
    public void e(HashMap<String, Integer> dropped) {
        a(new MethodCallRouter(12, this, dropped));
    }
}
