/*
 * Rx success callback that ignores the emitted value and finishes the StripeConnectionFragment's
 * host activity. It does nothing when the fragment has no activity.
 */
package dorrorex.app.expertInterface.experts2;

import android.support.v4.app.FragmentActivity;

import rx.functions.Action1;

final class FinishActivityAction<T> implements Action1 {

    FinishActivityAction(StripeConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object it) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    final StripeConnectionFragment fragment;
}
