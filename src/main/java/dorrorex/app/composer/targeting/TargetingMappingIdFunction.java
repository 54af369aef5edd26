/*
 * Gives mapping rows a list id taken from the item's id string.
 */
package dorrorex.app.composer.targeting;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.ItemIdProvider;

public final class TargetingMappingIdFunction implements ItemIdProvider {
    @Override
    public final long getId(Object item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        TargetingItemCategoryMapping mapping = (TargetingItemCategoryMapping) item;
        String id = mapping.item.getId();
        // A null item id falls back to the identity hash, so that id holds only for this mapping
        // instance.
        return id != null ? (long) id.hashCode() : (long) System.identityHashCode(mapping);
    }
}
