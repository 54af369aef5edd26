/*
 * Derives a RecyclerView item id from the hash of the media item's URI, so items sharing a URI
 * share an id.
 */
package dorrorex.app.composer;

import eu.callevo.fleet.list.ItemIdProvider;

import dorrorex.app.model.datastructures.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public final class PostImageIdProvider implements ItemIdProvider {
	@Override
	public long getId(Object item) {
		Intrinsics.checkParameterIsNotNull(item, "item");
		return (long) ((MediaItem) item).getUri().hashCode();
	}
}
