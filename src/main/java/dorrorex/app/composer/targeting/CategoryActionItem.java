/*
 * Immutable pair of a targeting category and the text shown for it in the category action list.
 */
package dorrorex.app.composer.targeting;

import dorrorex.app.model.datastructures.PostTargetingCategory;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryActionItem {
    final PostTargetingCategory category;
    final String message;

    /**
     * Both arguments must be non-null, or the Kotlin checks throw.
     */
    public CategoryActionItem(PostTargetingCategory postTargetingCategory, String message) {
        Intrinsics.checkParameterIsNotNull(postTargetingCategory, "category");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.category = postTargetingCategory;
        this.message = message;
    }
}
