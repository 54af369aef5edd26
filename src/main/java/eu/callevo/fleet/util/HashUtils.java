package eu.callevo.fleet.util;

/**
 * XORs the hash codes of the non-null arguments, so argument order is irrelevant and two equal
 * arguments cancel out.
 */
public final class HashUtils {

    public static int hashOf(final Object... objects) {
        int hash = 0;

        for (int i = objects.length - 1; i >= 0; --i) {
            final Object o = objects[i];
            if (o != null)
                hash ^= o.hashCode();
        }

        return hash;
    }
}
