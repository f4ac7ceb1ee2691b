/*
 * Inserts a new MediaStore image row with the given name and mime type, copies the file at path
 * into it, and posts true or false to result.success on the UI thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import ca.melrezo.spillty.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves a file into the gallery (MediaStore images); answers true, or false when it cannot. */
public final class ImageSaveTask implements Runnable {
    private final String path;
    private final MainActivity activity;
    private final String mime;
    private final String name;
    private final SuccessResult result;

    public ImageSaveTask(String path, MainActivity activity, String mime, String name, SuccessResult result) {
        this.path = path;
        this.activity = activity;
        this.mime = mime;
        this.name = name;
        this.result = result;
    }

    @Override
    public void run() {
        boolean saved = false;
        try {
            // A null path, or one that is not a regular file, answers false without touching
            // MediaStore.
            if (path != null && new File(path).isFile()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                ContentResolver resolver = activity.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null uri means the insert was refused, and the answer stays false.
                if (uri != null) {
                    try (InputStream in = new FileInputStream(path);
                         OutputStream out = resolver.openOutputStream(uri)) {
                        in.transferTo(out);
                    }
                    // Set only after the copy finished and both streams closed; any exception
                    // before this answers false.
                    saved = true;
                }
            }
        } catch (Exception e) {
            saved = false;
        }
        final boolean answer = saved;
        activity.runOnUiThread(() -> result.success(answer));
    }
}
