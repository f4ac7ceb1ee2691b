// Stand-in for the event store's SQLiteEventStore: events and dropped-event counts in SQLite.
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public final class SQLiteEventStore extends SQLiteOpenHelper {
    public SQLiteEventStore(Context context) {
        super(context, "event_store.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, payload BLOB)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    /**
     * Empty, so an older database is kept as it is; the library's schema manager migrates between
     * versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    /** The ids as an SQL list: "(1, 2)". */
    public static String toInClause(Iterable<?> ids) {
        return "(" + TextUtils.join(", ", ids) + ")";
    }

    /** Adds count dropped events of the log source for the reason. */
    public void recordLogEventDropped(int count, LogEventDroppedReason reason, String logSource) {
        Object[] key = {logSource, reason.number};
        getDb().execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", key);
        getDb().execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                + " WHERE log_source = ? AND reason = ?", new Object[]{count, logSource, reason.number});
    }
}
