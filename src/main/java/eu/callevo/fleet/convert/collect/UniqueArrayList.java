/*
 * Keeps list order while refusing duplicates, by shadowing the elements in a HashSet that each
 * mutating override updates together with the list. Adds of an element already present are
 * silently ignored, and contains answers from the set instead of scanning the list. Elements need
 * consistent equals and hashCode, since the set decides what counts as a duplicate.
 */
package eu.callevo.fleet.convert.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class UniqueArrayList<T> extends ArrayList<T> {

    /**
     * Holds exactly the elements of the list; any change to the list must be mirrored here or
     * contains and the duplicate checks go out of step.
     */
    protected Set<T> set = new HashSet<>();

    public UniqueArrayList() {
        super();
    }

    public UniqueArrayList(final int initialCapacity) {
        super(initialCapacity);
    }

    public UniqueArrayList(final UniqueArrayList<? extends T> other) {
        super(other);
        if (other != null)
            set.addAll(new HashSet<>(other));
    }

    @Override
    public final boolean add(final T e) {
        // A duplicate leaves the list unchanged and reports false, as Collection.add does for an
        // unmodified collection.
        if (set.contains(e))
            return false;
        set.add(e);
        return super.add(e);
    }

    @Override
    public final void add(final int index, final T e) {
        if (!set.contains(e)) {
            set.add(e);
            super.add(index, e);
        }
    }

    @Override
    public final boolean addAll(final Collection<? extends T> c) {
        for (final T t : c)
            add(t);
        // Returns true even when every element was a duplicate and nothing changed.
        return true;
    }

    @Override
    public final boolean addAll(final int index, final Collection<? extends T> c) {
        // Duplicates inside c are also dropped, keeping their first occurrence, because each
        // accepted element enters the set before the next is checked.
        final ArrayList<T> list = new ArrayList<>(c.size());
        for (final T t : c)
            if (!set.contains(t)) {
                set.add(t);
                list.add(t);
            }
        return super.addAll(index, list);
    }

    @Override
    public final T set(final int index, final T e) {
        // A value held elsewhere in the list is ignored, as add ignores it; the set follows the
        // replaced element.
        if (set.contains(e))
            return get(index);
        T old = super.set(index, e);
        set.remove(old);
        set.add(e);
        return old;
    }

    @Override
    public final void clear() {
        super.clear();
        set.clear();
    }

    @Override
    public final boolean contains(final Object o) {
        return set.contains(o);
    }

    @Override
    public final T remove(final int index) {
        T o = super.remove(index);
        set.remove(o);
        return o;
    }

    @Override
    public final boolean remove(final Object o) {
        set.remove(o);
        return super.remove(o);
    }

    @Override
    public final boolean removeAll(final Collection<?> c) {
        set.removeAll(c);
        return super.removeAll(c);
    }

    @Override
    protected final void removeRange(final int fromIndex, final int toIndex) {
        // Later elements shift left after each removal, so the element at fromIndex is removed
        // toIndex - fromIndex times; removing 2 to 5 takes index 2 three times, each via
        // remove(int) so the set is updated.
        for (int i = fromIndex; i < toIndex; i++)
            remove(fromIndex);
    }
}
