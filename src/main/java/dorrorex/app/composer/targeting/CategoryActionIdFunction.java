/*
 * Gives category rows a list id built from the category id and the message.
 */
package dorrorex.app.composer.targeting;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.ItemIdProvider;

public final class CategoryActionIdFunction implements ItemIdProvider {
    @Override
    public final long getId(Object item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        CategoryActionItem action = (CategoryActionItem) item;
        // For example, category id "5" with message "Connect" hashes "5/Connect", and the int hash
        // is widened to long.
        return (action.category.getId() + "/" + action.message).hashCode();
    }
}
