/*
 * Does the blocking content-resolver work for a finished pick and posts the answer back through
 * result.success on the UI thread. Any request code other than 7301 reads a contact.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;

import ca.melrezo.spillty.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a pick's result off the main thread: 7301 copies the document into the cache dir and
 * answers its path, 7302 answers the contact's name and number. Any failure answers null.
 */
public final class ImageResultTask implements Runnable {
    private final int requestCode;
    private final MainActivity activity;
    private final Uri uri;
    private final SuccessResult result;

    public ImageResultTask(int requestCode, MainActivity activity, Uri uri, SuccessResult result) {
        this.requestCode = requestCode;
        this.activity = activity;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public void run() {
        Object answer;
        try {
            answer = requestCode == 7301 ? copyDocument() : readContact();
        } catch (Exception e) {
            answer = null;
        }
        final Object value = answer;
        // answer is copied into a final local because the lambda can only capture effectively
        // final variables.
        activity.runOnUiThread(() -> result.success(value));
    }

    private String copyDocument() throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        // Only the display name is queried; a null cursor or no row leaves name null.
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        }
        // Only the last path segment of the name is kept, so the copy stays in the cache dir.
        if (name != null) name = new File(name).getName();
        // Without a usable display name, the file is named pick_ followed by the current time in
        // ms.
        if (name == null || name.isEmpty()) name = "pick_" + System.currentTimeMillis();
        // A cache file of the same name is overwritten.
        File out = new File(activity.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // try-with-resources closes both streams even when the copy fails; if openInputStream
            // returns null, this throws and run answers null.
            in.transferTo(os);
        }
        return out.getAbsolutePath();
    }

    private Object readContact() {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Only the first row is read; the map keeps name before number.
        try (Cursor c = activity.getContentResolver().query(uri, columns, null, null, null)) {
            if (c == null || !c.moveToFirst()) return null;
            return MapUtil.mapOf(new KeyValue("name", c.getString(0)), new KeyValue("number", c.getString(1)));
        }
    }
}
