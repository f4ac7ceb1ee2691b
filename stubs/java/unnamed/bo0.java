// Stand-in for Firebase's LibraryVersionComponent.VersionExtractor.
package unnamed;

import android.content.Context;

public interface bo0 {
    String d(Context context);
}
