// Stand-in for media player's Tracks: the current track groups.
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.List;

public final class zp1 {
    /** The groups as the library's immutable list. */
    public static final class Groups {
        final ImmutableList<yp1> list;

        Groups(List<yp1> list) {
            this.list = ImmutableList.copyOf(list);
        }

        public UnmodifiableListIterator<yp1> listIterator(int index) {
            return list.listIterator(index);
        }
    }

    public final Groups a;

    public zp1(List<yp1> groups) {
        a = new Groups(groups);
    }

    /** isTypeSelected */
    public boolean a(int trackType) {
        for (yp1 group : a.list) {
            if (group.b.c != trackType) continue;
            for (boolean selected : group.e) if (selected) return true;
        }
        return false;
    }
}
