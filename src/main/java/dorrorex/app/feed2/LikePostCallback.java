/*
 * Toggles the like on a post. It reads the post from the host's repository, then calls unlikePost
 * on the host's dialogs service when post.liked is set and likePost otherwise. The call gets the
 * post id, the host name and a callback. The host is refreshed right after the call and again when
 * the callback runs.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LikePostCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Post localItemStore = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(postId, false);
        // A post missing from the repository is ignored.
        if (localItemStore != null) {
            class RefreshAfterLike extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object success) {
                    invoke(((Boolean) success).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean success) {
                    // The success flag is not checked; every completion refreshes.
                    PostWidgetRenderer.access$getHost$p(renderer).refresh();
                }

                RefreshAfterLike() {
                    super(1);
                }
            }

            ((Function3) (localItemStore.liked ? new UnlikePostRef(PostWidgetRenderer.access$getHost$p(this.renderer).getDialogs()) : new LikePostRef(PostWidgetRenderer.access$getHost$p(this.renderer).getDialogs())))
                    .invoke(localItemStore.id, PostWidgetRenderer.access$getHost$p(this.renderer).getHostName(), new RefreshAfterLike());
            // Refresh right after the like or unlike call; bind reads isLikeOperationPending, so a
            // rebind here can show the progress bar in place of the like icon.
            PostWidgetRenderer.access$getHost$p(this.renderer).refresh();
        }

    }

    LikePostCallback(PostWidgetRenderer renderer) {
        super(1);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
