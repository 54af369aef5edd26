/*
 * Toggles following of a user. It reads the user from the host's repository, picks unfollowUser
 * when isFollowing() is true and followUser otherwise, and calls it on the host's item action
 * handler with the host name and a completion callback. The host is refreshed by that callback and
 * also right after the call.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FollowUserCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        // Users not found in the repository are ignored.
        User localItemStore = (User) PostWidgetRenderer.access$getHost$p(this.renderer).getRepository().findEntity(userId, false);
        if (localItemStore != null) {
            class RefreshAfterFollow extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object success) {
                    invoke(((Boolean) success).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(boolean success) {
                    // Runs when the follow operation reports back; success is not examined, so a
                    // failure also just triggers a refresh.
                    PostWidgetRenderer.access$getHost$p(renderer).refresh();
                }

                RefreshAfterFollow() {
                    super(1);
                }
            }

            ((Function3) (localItemStore.isFollowing() ? new UnfollowUserRef(PostWidgetRenderer.access$getHost$p(this.renderer).getItemActionHandler()) : new FollowUserRef(PostWidgetRenderer.access$getHost$p(this.renderer).getItemActionHandler())))
                    .invoke(localItemStore.id, PostWidgetRenderer.access$getHost$p(this.renderer).getHostName(), new RefreshAfterFollow());
            // Refreshes straight after starting the operation as well as from the callback; bind
            // reads isFollowOperationPendingForUser, so a rebind here can show the follow button's
            // activity indicator.
            PostWidgetRenderer.access$getHost$p(this.renderer).refresh();
        }

    }

    FollowUserCallback(PostWidgetRenderer renderer) {
        // Arity 1 for the Lambda base class.
        super(1);
        this.renderer = renderer;
    }

    final PostWidgetRenderer renderer;
}
