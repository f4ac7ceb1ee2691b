/*
 * Reads back a room's lines stored under "lines_" plus the room id, the same key that
 * ClearLinesReceiver deletes.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The recent message lines of a room's notification, kept as a JSON array in "spillty_push". */
public final class LineStore {

    private LineStore() {}

    // Empty when nothing is stored or the stored text is not a JSON array.
    public static List<JSONObject> loadLines(Context ctx, String room) {
        List<JSONObject> lines = new ArrayList<>();
        String raw = ctx.getSharedPreferences("spillty_push", Context.MODE_PRIVATE)
                .getString("lines_" + room, null);
        if (raw == null) return lines;
        try {
            JSONArray arr = new JSONArray(raw);
            // Entries that are not JSON objects are skipped, so [{...}, 5] gives one line.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) lines.add(o);
            }
        } catch (JSONException e) {
            // A parse failure answers an empty list, never a partly filled one.
            lines.clear();
        }
        return lines;
    }
}
