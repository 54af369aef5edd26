/*
 * Positive-button handler of the delete-post confirmation. It closes the dialog, then asks the
 * host's dialogs service to delete the post held by its PostMenuItemListener. It passes a
 * one-argument callback that refreshes the host once the deletion reports back.
 */
package dorrorex.app.feed2;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface di, int which) {
        // The dialog is closed before the deletion is started.
        di.dismiss();
        class RefreshAfterDelete extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object success) {
                invoke(((Boolean) success).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean success) {
                // The success flag is ignored, so the host is refreshed whether or not the
                // deletion succeeded.
                PostWidgetRenderer.access$getHost$p(itemListener.menuOpener.renderer).refresh();
            }

            RefreshAfterDelete() {
                super(1);
            }
        }

        PostWidgetRenderer.access$getHost$p(this.itemListener.menuOpener.renderer).getDialogs().deletePost(this.itemListener.post.id, PostWidgetRenderer.access$getHost$p(this.itemListener.menuOpener.renderer).getHostContext(), (Function1) (new RefreshAfterDelete()));
    }

    DeleteConfirmListener(PostMenuItemListener itemListener) {
        this.itemListener = itemListener;
    }

    final PostMenuItemListener itemListener;
}
