/*
 * Handles a save tap on the contact form once the current user has been fetched. It logs the tap,
 * queues a keyboard hide, and compares the form's email with the user's effective email. If the
 * account has a password and the email changed, a password dialog opens and
 * PasswordEnteredCallback submits the update with the entered password. Otherwise the update is
 * submitted at once with email, phone and name only.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.view.View;

import eu.callevo.fleet.android.KeyboardUtils;
import dorrorex.app.expertInterface.AppResourceIds.StringResources;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.model.datastructures.ProfileUpdate;
import dorrorex.app.model.entities.User;
import kotlin.Unit;
import rx.functions.Action1;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SaveProfileAction<T> implements Action1 {

    private final Action1 loadAction;
    private final BookingProfileView profileView;
    private final BookingContactFragment fragment;

    @Override
    public final void call(Object o) {
        final User it = (User) o;
        final BookingContactFragment bookingContactFragment = fragment;
        bookingContactFragment.getScreenTracker().trackScreen("Save tapped");

        // Posted to the view's message queue, so the keyboard is hidden after the current event
        // dispatch finishes rather than during it.
        profileView.post(new Runnable() {
            @Override
            public final void run() {
                final View view = (View) profileView;
                KeyboardUtils.INSTANCE.hideKeyboard(view);
            }
        });

        // A pending email, when set, is the one compared. For example, with email A and pending
        // email B, typing B counts as unchanged and skips the password prompt.
        final String currentEmail = it.pendingEmail == null ? it.email : it.pendingEmail;
        // areEqual treats two nulls as equal, and a user without a password never sees the dialog,
        // whatever the email.
        final boolean it2 = it.hasPassword && !Intrinsics.areEqual((Object) currentEmail, (Object) profileView.getEmail());
        if (it2) {
            final Context context = bookingContactFragment.getContext();
            DialogsKt.showPasswordDialog(context, StringResources.msg_enterPasswordForEmailChange, (Function1) new PasswordEnteredCallback());
        } else {
            // The delegate is looked up at tap time, so a detached fragment drops the submission
            // silently.
            final BookExpertSessionUiDelegate uiDelegate = fragment.getUiDelegate();
            if (uiDelegate != null) {
                uiDelegate.submitContactInfo(new ProfileUpdate(profileView.getEmail(), profileView.getMobilePhoneNumber(), profileView.getName()));
            }
        }

    }

    SaveProfileAction(BookingContactFragment fragment,
                      Action1 loadAction,
                      BookingProfileView profileView) {
        this.fragment = fragment;
        this.loadAction = loadAction;
        this.profileView = profileView;
    }

    /**
     * Submits the contact information together with the password entered by the user.
     */
    private final class PasswordEnteredCallback extends Lambda implements Function1 {

        PasswordEnteredCallback() {
            super(1);
        }

        /**
         * This is the generic Function1 entry point: it casts the argument to String and returns
         * Unit as Kotlin expects.
         */
        @Override
        public final Object invoke(Object o) {
            invoke((String) o);
            return Unit.INSTANCE;
        }

        /**
         * Reads the form fields again when the password arrives, rather than reusing values
         * captured at the save tap. Like the direct path, it skips submission if no delegate is
         * attached.
         */
        public final void invoke(String password) {
            final BookExpertSessionUiDelegate uiDelegate = fragment.getUiDelegate();
            if (uiDelegate != null) {
                uiDelegate.submitContactInfo(new ProfileUpdate(profileView.getEmail(), profileView.getMobilePhoneNumber(), profileView.getName(), password));
            }
        }
    }

}
