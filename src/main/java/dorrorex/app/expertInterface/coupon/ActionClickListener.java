/*
 * Click listener for the redemption success button. Each click pushes the stored Uri into the
 * shared subject, or null when forBooking is set, so the subscriber only closes the screen.
 */
package dorrorex.app.expertInterface.coupon;

import android.net.Uri;
import android.view.View;

import rx.subjects.PublishSubject;

final class ActionClickListener implements View.OnClickListener {
    final PublishSubject actionSubject;
    final boolean forBooking;
    final Uri uri;

    @Override
    public void onClick(View it) {
        this.actionSubject.onNext(this.forBooking?null:this.uri);
    }

    ActionClickListener(PublishSubject actionSubject, boolean forBooking, Uri uri) {
        this.actionSubject = actionSubject;
        this.forBooking = forBooking;
        this.uri = uri;
    }
}
