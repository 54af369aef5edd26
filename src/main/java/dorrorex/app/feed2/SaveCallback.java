/*
 * Saves a post's video. It looks the post up in the host's repository and, when the post has a
 * non-null video, hands that video with the host context to the host's item source. Posts that are
 * missing or have no video are ignored.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Video;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SaveCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Post post = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(postId, false);
        if (post != null) {
            Video tag = post.video;
            if (tag != null) {
                PostWidgetRenderer.access$getHost$p(this.renderer).getItemSource().save(PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext(), tag);
            }
        }

    }

    SaveCallback(PostWidgetRenderer renderer) {
        // Arity 1 for the Lambda base class.
        super(1);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
