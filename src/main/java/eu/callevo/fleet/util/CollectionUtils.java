/*
 * Null-tolerant collection helpers that treat a null collection like an empty one. isNullOrEmpty
 * is the shared check behind lastOrNull and sizeOrZero, while addNonNull copies only non-null
 * elements and hands back the target, which stays null if it was null.
 */
package eu.callevo.fleet.util;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    public static <T> Collection<T> addNonNull(final Collection<T> collection, final Collection<T> addAll) {
        if (collection != null && addAll != null) {
            for (final T t : addAll)
                if (t != null)
                    collection.add(t);
        }
        return collection;
    }

    public static boolean isNullOrEmpty(final Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> T lastOrNull(final List<T> c) {
        return isNullOrEmpty(c) ? null : c.get(c.size() - 1);
    }

    public static int sizeOrZero(final Collection<?> c) {
        return isNullOrEmpty(c) ? 0 : c.size();
    }
}
