/*
 * Value object linking a targeting item to the category it is listed under. Equality, hash and
 * text form cover both fields, so two mappings compare by content rather than by identity.
 */
package dorrorex.app.composer.targeting;

import dorrorex.app.model.datastructures.PostTargetingCategory;
import dorrorex.app.model.datastructures.PostTargetingItem;

import kotlin.jvm.internal.Intrinsics;

public final class TargetingItemCategoryMapping {
    final PostTargetingCategory category;
    final PostTargetingItem item;

    public TargetingItemCategoryMapping(PostTargetingCategory category, PostTargetingItem item) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.category = category;
        this.item = item;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance returns true at once; otherwise both fields must be equal.
        if (this != o) {
            if (o instanceof TargetingItemCategoryMapping) {
                TargetingItemCategoryMapping other = (TargetingItemCategoryMapping) o;
                if (Intrinsics.areEqual(category, other.category) && Intrinsics.areEqual(item, other.item)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PostTargetingCategory category = this.category;
        // Category hash times 31 plus item hash, so equal mappings always hash equally.
        int result = (category != null ? category.hashCode() : 0) * 31;
        PostTargetingItem item = this.item;
        return result + (item != null ? item.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TargetingItemCategoryMapping(category=" + category + ", item=" + item + ")";
    }
}
