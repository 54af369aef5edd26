/*
 * Closes the "sending your review" progress dialog; used on both terminate and unsubscribe of a
 * new-review request.
 */
package dorrorex.app.expertInterface.rating;

import android.app.ProgressDialog;
import rx.functions.Action0;

final class SendDialogDismisser implements Action0 {
   final ProgressDialog send;

   @Override
   public final void call() {
      this.send.dismiss();
   }

   SendDialogDismisser(ProgressDialog dialog) {
      this.send = dialog;
   }
}
