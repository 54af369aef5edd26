/*
 * An Rx callback that casts each emitted item to User and passes it to the profile view's setUser.
 * A null item fails the Kotlin intrinsic check and throws before the view is touched.
 */
package dorrorex.app.expertInterface.experts.booking;

import dorrorex.app.model.entities.User;
import rx.functions.Action1;
import kotlin.jvm.internal.Intrinsics;

final class ProfileLoadAction<T> implements Action1 {

    private final BookingProfileView profileView;

    @Override
    public final void call(Object o) {
        final BookingProfileView bookingProfileView = profileView;
        final User it = (User) o;
        Intrinsics.checkExpressionValueIsNotNull(it, "user");
        bookingProfileView.setUser(it);
    }

    ProfileLoadAction(BookingProfileView bookingProfileView) {
        this.profileView = bookingProfileView;
    }

}
