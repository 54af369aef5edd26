/*
 * Takes a post id and asks the host's dialogs service to open that post in the host context. The
 * id is null-checked but, unlike in the other callbacks here, not looked up in the repository
 * first.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShareCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        PostWidgetRenderer.access$getHost$p(this.renderer).getDialogs().openPost(it, PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext());
    }

    ShareCallback(PostWidgetRenderer renderer) {
        super(1);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
