/*
 * Orders media by ascending selection index and throws if either index is null.
 */
package dorrorex.app.composer;

import java.util.Comparator;

import dorrorex.app.model.datastructures.MediaItem;
import kotlin.jvm.internal.Intrinsics;

final class SelectionIndexComparator<T> implements Comparator<MediaItem> {
    public static final SelectionIndexComparator INSTANCE = new SelectionIndexComparator();

    @Override
    public final int compare(MediaItem m1, MediaItem m2) {
        Integer index = m1.getSelectionIndex();
        if(index == null) {
            Intrinsics.throwNpe();
        }

        int firstIndex = index.intValue();
        index = m2.getSelectionIndex();
        if(index == null) {
            Intrinsics.throwNpe();
        }

        // Example: indices 3 and 1 give 2, so the item with index 1 sorts first.
        return firstIndex - index.intValue();
    }
}
