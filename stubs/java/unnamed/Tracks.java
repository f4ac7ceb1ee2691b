// Stand-in for media player's Tracks: the current track groups.
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.List;

public final class Tracks {
    /** The groups as the library's immutable list. */
    public static final class Groups {
        final ImmutableList<TracksGroup> list;

        Groups(List<TracksGroup> list) {
            this.list = ImmutableList.copyOf(list);
        }

        public UnmodifiableListIterator<TracksGroup> listIterator(int index) {
            return list.listIterator(index);
        }
    }

    public final Groups a;

    public Tracks(List<TracksGroup> groups) {
        a = new Groups(groups);
    }

    /** isTypeSelected */
    public boolean a(int trackType) {
        for (TracksGroup group : a.list) {
            if (group.b.c != trackType) continue;
            for (boolean selected : group.e) if (selected) return true;
        }
        return false;
    }
}
