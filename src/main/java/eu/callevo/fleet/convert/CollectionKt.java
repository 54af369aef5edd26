package eu.callevo.fleet.convert;

import java.util.Collection;

public final class CollectionKt {
    /**
     * A null receiver is not allowed; isEmpty is called on it directly.
     */
    public static final <CollectionType extends Collection<?>> CollectionType nullIfEmpty(CollectionType receiver) {
        // an empty collection yields null, any other is returned as is
        return (!receiver.isEmpty() ? 1 : 0) == 0 ? null : receiver;
    }
}
