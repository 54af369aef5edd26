/*
 * Orders media items by their created value, ascending, through Kotlin's Intrinsics.compare; the
 * shared INSTANCE is the one used for sorting.
 */
package dorrorex.app.composer;

import java.util.Comparator;

import dorrorex.app.model.datastructures.MediaItem;
import kotlin.jvm.internal.Intrinsics;

final class CreatedComparator<T> implements Comparator<MediaItem> {
    public static final CreatedComparator INSTANCE = new CreatedComparator<>();

    CreatedComparator() {
    }

    @Override
    public final int compare(MediaItem first, MediaItem second) {
        return Intrinsics.compare(first.getCreated(), second.getCreated());
    }
}
