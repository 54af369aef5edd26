/*
 * Looks a post up in the host's repository and passes its user's id and the host context to the
 * item action handler's openItem. A missing post, or a post without a user, does nothing.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Opens the author of the given post.
final class ToggleLikeCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Post post = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(postId, false);
        if (post != null) {
            // post.user is read as a plain Entity, since only its id is needed.
            Entity author = post.user;
            if (author != null) {
                PostWidgetRenderer.access$getHost$p(this.renderer).getItemActionHandler().openItem(author.id, PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext());
            }
        }

    }

    ToggleLikeCallback(PostWidgetRenderer renderer) {
        // Arity 1 for the Lambda base class.
        super(1);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
