/*
 * Handles taps in a post's popup menu, acting on the Post captured when the menu opened. The flag
 * item opens the report dialog. The delete item first asks for confirmation in an AlertDialog
 * wired to DeleteConfirmListener and CancelDeleteListener. The share item shares the post with no
 * comment id. Host services are reached through the opening PostMenuOpener's renderer.
 */
package dorrorex.app.feed2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import dorrorex.app.model.entities.Post;
import dorrorex.app.profile.R;

final class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Source of the renderer, and so of the host, for this listener and for DeleteConfirmListener.
     */
    final PostMenuOpener menuOpener;
    final Post post;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int n = item.getItemId();
        boolean handled;
        if (n == R.id.act_flag) {
            PostWidgetRenderer.access$getHost$p(this.menuOpener.renderer).getDialogs().showReportPost(this.post, PostWidgetRenderer.access$getHost$p(this.menuOpener.renderer).getFragmentManager());
            handled = true;
        } else if (n == R.id.menu_delete) {
            (new AlertDialog.Builder(PostWidgetRenderer.access$getHost$p(this.menuOpener.renderer).getHostContext())).setTitle(R.string.ttl_discardPost).setMessage(R.string.msg_deletePost).setPositiveButton(R.string.btn_deletePost, (DialogInterface.OnClickListener) (new DeleteConfirmListener(this))).setNegativeButton(R.string.btn_keepIt, (DialogInterface.OnClickListener) CancelDeleteListener.INSTANCE).show();
            // Returns true once the dialog is shown; the post is deleted only later, if the
            // positive button is pressed.
            handled = true;
        } else if (n == R.id.menu_share) {
            // Passes null as the comment id, unlike CommentCallback, which forwards one.
            PostWidgetRenderer.access$getHost$p(this.menuOpener.renderer).getSharingNavigator().sharePost(this.post.id, null, PostWidgetRenderer.access$getHost$p(this.menuOpener.renderer).getHostContext());
            handled = true;
        } else {
            // Unknown ids return false so the PopupMenu treats the click as not handled.
            handled = false;
        }

        return handled;
    }

    PostMenuItemListener(PostMenuOpener menuOpener, Post post) {
        this.menuOpener = menuOpener;
        this.post = post;
    }
}
