/*
 * An ItemSource that opens media screens and keeps video playback positions in memory. save and
 * saveAt launch GenericFragmentActivity with the fragment class to show and an arguments bundle of
 * entity ids, which VideoFragment and ImageFragment read. setId and findId store and look up a
 * millisecond position per video. SavePositionOnBack writes that position on back navigation, and
 * ResumeOnPrepared reads it once playback is prepared.
 */
package dorrorex.app.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;

import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.ItemSource;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Video;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlaybackNavigator implements ItemSource {
    /**
     * Positions live only as long as this object; refresh does not clear them.
     */
    private final Map<Video, Long> positions = new LinkedHashMap();

    @Override
    public void refresh() {
    }

    @Override
    public Long findId(Video video) {
        Intrinsics.checkParameterIsNotNull(video, "video");
        // Returns null when no position has been stored for this video; ResumeOnPrepared then
        // starts without seeking.
        return this.positions.get(video);
    }

    @Override
    public void save(Context context, Video post) {
        Intrinsics.checkParameterIsNotNull(context, "presenter");
        Intrinsics.checkParameterIsNotNull(post, "video");
        // A video with neither a mobile nor a master rendition opens nothing, and the call returns
        // silently.
        Video.Transformation videoSource = VideoSources.findVideoSource(post);
        if (videoSource != null) {
            Bundle bundle = new Bundle();
            // Only the id goes into the bundle; SetupAction reloads the full Video from it under
            // the same key.
            bundle.putParcelable("video", (Parcelable) post.id);
            // 1 (portrait) when the video is taller than wide, else 0 (landscape)
            context.startActivity(new Intent(context, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable) VideoFragment.class).putExtra("orientation", videoSource.height > videoSource.width ? 1 : 0).putExtra("arguments", bundle));
        }
    }

    @Override
    public void setId(Video video, long j) {
        Intrinsics.checkParameterIsNotNull(video, "video");
        // A later call for an equal video overwrites the earlier position, so lookups depend on
        // Video's equals and hashCode.
        this.positions.put(video, Long.valueOf(j));
    }

    @Override
    public void saveAt(Context presenter, List<Image> images, int position) {
        Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        Intrinsics.checkParameterIsNotNull(images, "images");
        Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable) ImageFragment.class);
        Bundle bundle = new Bundle();
        Iterable list = (Iterable) images;
        // The list is presized to the input's size (10 if it is not a Collection), then filled
        // with each image's id in order.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((Image) it.next()).id);
        }
        bundle.putParcelableArrayList("images", new ArrayList((List) arrayList));
        // The index of the page to open first in the id list, e.g. 2 opens the third image.
        bundle.putInt("position", position);
        presenter.startActivity(intent.putExtra("arguments", bundle));
    }

}
