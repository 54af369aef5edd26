package dorrorex.app.media;

import dorrorex.app.model.entities.Video;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for choosing which stored rendition of a post to play.
 */
public final class VideoSources {
    // Prefers the mobile rendition and falls back to the master one.
    public static final Video.Transformation findVideoSource(Video post) {
        Intrinsics.checkParameterIsNotNull(post, "$receiver");
        // Returns null when the post has neither rendition.
        return (Video.Transformation) (post.transformations.get((Object) "video.mobile") != null ? post.transformations.get((Object) "video.mobile") : post.transformations.get((Object) "video.master"));
    }
}
