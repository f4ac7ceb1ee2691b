// Stand-in for media player's FlagSet: the event flags of one iteration.
package unnamed;

import android.util.SparseBooleanArray;

public final class y70 {
    public final SparseBooleanArray a = new SparseBooleanArray();
}
