// Stand-in for AndroidX core's FileProvider: only the content uri of a file under the cache or files dir.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class FileProvider {
    /** content://authority/cache/... or content://authority/files/...; other files are refused. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            String cache = context.getCacheDir().getCanonicalPath() + "/";
            String files = context.getFilesDir().getCanonicalPath() + "/";
            String root;
            String rest;
            if (path.startsWith(cache)) {
                root = "cache";
                rest = path.substring(cache.length());
            } else if (path.startsWith(files)) {
                root = "files";
                rest = path.substring(files.length());
            } else {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            Uri.Builder b = new Uri.Builder().scheme("content").authority(authority).appendPath(root);
            for (String part : rest.split("/")) b.appendPath(part);
            return b.build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }
}
