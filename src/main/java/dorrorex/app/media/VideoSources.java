package dorrorex.app.media;

import dorrorex.app.model.entities.Post;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for choosing which stored rendition of a post to play.
 */
public final class VideoSources {
    // Prefers the mobile rendition and falls back to the master one.
    public static final Post.Transformation findVideoSource(Post post) {
        Intrinsics.checkParameterIsNotNull(post, "$receiver");
        // Returns null when the post has neither rendition.
        return (Post.Transformation) (post.transformations.get((Object) "video.mobile") != null ? post.transformations.get((Object) "video.mobile") : post.transformations.get((Object) "video.master"));
    }
}
