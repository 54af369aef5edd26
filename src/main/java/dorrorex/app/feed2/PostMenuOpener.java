/*
 * Opens a popup menu for a post, anchored on the tapped view. It loads the post from the host's
 * repository and inflates the own-post menu when the author's relationship is SELF, and the
 * foreign-post menu otherwise. It then installs a PostMenuItemListener to act on the chosen item
 * and shows the menu.
 */
package dorrorex.app.feed2;

import android.view.View;
import android.widget.PopupMenu;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.profile.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostMenuOpener extends Lambda implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
        // Bridge from Function2: the arguments must be an Id and a View, else the casts throw.
        invoke((Id) o, (View) o1);
        return Unit.INSTANCE;
    }

    public final void invoke(Id postId, View view) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Post localItemStore = (Post) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(postId, false);
        // Nothing is shown for a post missing from the repository.
        if (localItemStore != null) {
            PopupMenu menu = new PopupMenu(PostWidgetRenderer.access$getHost$p(this.renderer).getHostContext(), view);
            User author = localItemStore.user;
            // A post with no user, or a user whose relationship is null, compares unequal to SELF
            // and gets the foreign menu.
            if (Intrinsics.areEqual(author != null ? author.relationship : null, User.UserRelationship.SELF)) {
                PostWidgetRenderer.access$getHost$p(this.renderer).getHostMenuInflater().inflate(R.menu.own_post, menu.getMenu());
            } else {
                PostWidgetRenderer.access$getHost$p(this.renderer).getHostMenuInflater().inflate(R.menu.foreign_post, menu.getMenu());
            }

            // The listener keeps the Post fetched now, so menu actions act on this snapshot.
            menu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) (new PostMenuItemListener(this, localItemStore)));
            menu.show();
        }

    }

    PostMenuOpener(PostWidgetRenderer renderer) {
        // Arity 2 for the Lambda base class.
        super(2);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
