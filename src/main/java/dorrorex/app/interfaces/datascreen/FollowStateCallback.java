/*
 * Completion callback for a follow or unfollow request that takes the button out of its
 * indeterminate state and marks it selected when the user is followed.
 */
package dorrorex.app.interfaces.datascreen;

import dorrorex.app.model.entities.User;
import dorrorex.app.platform.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FollowStateCallback extends Lambda implements Function1 {
    final FollowButton followingButton;
    final User user;

    public final void invoke(Result<User> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.followingButton.setIndeterminate(false);
        // Selection is read from the User captured at click time, not from the Result, which is
        // only null-checked.
        this.followingButton.setSelected(this.user.isFollowing());
    }

    FollowStateCallback(FollowButton followingButton, User user) {
        super(1);
        this.followingButton = followingButton;
        this.user = user;
    }

    @Override
    public final Object invoke(Object o) {
        invoke((Result) o);
        return Unit.INSTANCE;
    }
}
