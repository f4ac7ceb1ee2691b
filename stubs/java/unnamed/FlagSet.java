// Stand-in for media player's FlagSet: the event flags of one iteration.
package unnamed;

import android.util.SparseBooleanArray;

public final class FlagSet {
    public final SparseBooleanArray a = new SparseBooleanArray();
}
