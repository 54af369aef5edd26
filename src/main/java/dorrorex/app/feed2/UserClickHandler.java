/*
 * Kotlin lambda that PagedWidgetPresenter gives the follow carousel as its user-click callback.
 * Given a user id, it looks up the user in the host's registry. It then calls unfollowUser when
 * the user is followed and followUser otherwise, passing the host name and a callback. An unknown
 * user is ignored.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserClickHandler extends Lambda implements Function1 {

    /**
     * Used only to reach its host for the registry, action handler, host name and refresh.
     */
    final PagedWidgetPresenter presenter;

    UserClickHandler(PagedWidgetPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object o) {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Id userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        User user = (User) presenter.host.getRepository().requireEntity(userId);
        // A null lookup means no action is started and no refresh happens.
        if (user != null) {
            // Toggles the follow state; the host refreshes now and again once the action reports back.
            ((Function3) (user.isFollowing()
                    ? new UnfollowUserReference(presenter.host.getItemActionHandler())
                    : new FollowUserReference(presenter.host.getItemActionHandler())))
                    .invoke(user.id, presenter.host.getHostName(), new FollowCallback());

            presenter.host.refresh();
        }
    }


    /**
     * Callback passed with each follow or unfollow call; it ignores the Boolean result, so success
     * and failure both refresh the host.
     */
    final class FollowCallback extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object o) {
            invoke(((Boolean) o).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean it) {
            presenter.host.refresh();
        }

        FollowCallback() {
            super(1);
        }
    }

}
