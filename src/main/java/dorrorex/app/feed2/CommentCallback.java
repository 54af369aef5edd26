/*
 * Two-argument Kotlin function object that looks a post up in the host's repository and, when it
 * is found, asks the host's sharing navigator to share it together with an optional comment id. It
 * reaches the renderer's private host through PostWidgetRenderer.access$getHost$p.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CommentCallback extends Lambda implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
        // Bridge from the erased Function2 signature: the casts throw ClassCastException unless
        // the arguments are an Id and an Integer or null.
        invoke((Id) o, (Integer) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(Id postId, Integer focusedCommentId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Entity localItemStore = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(postId, false);
        // A post missing from the repository is ignored, and focusedCommentId is passed on
        // unchecked, so it may be null.
        if (localItemStore != null) {
            PostWidgetRenderer.access$getHost$p(this.renderer).getSharingNavigator().sharePost(localItemStore.id, focusedCommentId, PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext());
        }

    }

    CommentCallback(PostWidgetRenderer renderer) {
        // 2 is the arity reported to Kotlin's Lambda base class.
        super(2);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
