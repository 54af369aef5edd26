/*
 * Two-argument callback that looks a post up in the host's repository. It then asks the host's
 * item source to save the image at the given index of the post's images, using the host context.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class VoteCallback extends Lambda implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
        // The index may arrive as any boxed Number and is narrowed with intValue().
        invoke((Id) o, ((Number) o1).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Id post, int index) {
        Intrinsics.checkParameterIsNotNull(post, "postId");
        Post localItemStore = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(post, false);
        // Missing posts are ignored, and the index is passed on without a range check here.
        if (localItemStore != null) {
            PostWidgetRenderer.access$getHost$p(this.renderer).getItemSource().saveAt(PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext(), localItemStore.images, index);
        }

    }

    VoteCallback(PostWidgetRenderer renderer) {
        // Arity 2 for the Lambda base class.
        super(2);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
