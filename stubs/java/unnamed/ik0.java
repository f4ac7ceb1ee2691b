// Stand-in for Guava's UnmodifiableListIterator.
package unnamed;

import java.util.ListIterator;

public final class ik0 {
    private final ListIterator<?> it;

    ik0(ListIterator<?> it) {
        this.it = it;
    }

    public boolean hasNext() {
        return it.hasNext();
    }

    public Object next() {
        return it.next();
    }
}
