// Stand-in for AndroidX core's FileProvider: a read-only content provider for files under the cache
// or files dir, with the content uri of such a file for an authority that a declared provider serves.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    /** content://authority/cache/... or content://authority/files/...; other files are refused. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        try {
            String path = file.getCanonicalPath();
            String cache = context.getCacheDir().getCanonicalPath() + "/";
            String files = context.getFilesDir().getCanonicalPath() + "/";
            String root;
            String rest;
            // Roots here are fixed as cache and files; AndroidX reads root names and directories
            // from the provider's XML paths meta-data.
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

    /** Opens, read-only, the file whose uri getUriForFile makes. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) throw new IllegalArgumentException("Read-only: " + mode);
        Context context = getContext();
        String root = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        File dir = "cache".equals(root) ? context.getCacheDir() : "files".equals(root) ? context.getFilesDir() : null;
        File file = dir == null ? null : new File(dir, uri.getPath().substring(root.length() + 1));
        try {
            if (file == null || !uri.equals(getUriForFile(context, uri.getAuthority(), file))) {
                throw new SecurityException("Failed to find configured root for " + uri);
            }
        } catch (IllegalArgumentException e) {
            throw new SecurityException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public boolean onCreate() { return true; }
    /**
     * Returns null here; AndroidX returns a cursor with the file's display name and size.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    /**
     * Returns null here; AndroidX gives a MIME type from the file extension.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException(); }
    @Override public int delete(Uri uri, String s, String[] a) { throw new UnsupportedOperationException(); }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { throw new UnsupportedOperationException(); }
}
