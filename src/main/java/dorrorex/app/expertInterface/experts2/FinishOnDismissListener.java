/*
 * Dialog button handler that dismisses the dialog, then finishes the fragment's activity. It skips
 * the finish when the fragment has no activity, and it is how the Stripe error alert closes the
 * screen.
 */
package dorrorex.app.expertInterface.experts2;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class FinishOnDismissListener implements DialogInterface.OnClickListener {
    final StripeConnectionFragment fragment;

    FinishOnDismissListener(StripeConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }
}
