/*
 * Closes the "updating your review" progress dialog; used on both terminate and unsubscribe of an
 * update request.
 */
package dorrorex.app.expertInterface.rating;

import android.app.ProgressDialog;
import rx.functions.Action0;

final class UpdateDialogDismisser implements Action0 {
   final ProgressDialog send;

   @Override
   public final void call() {
      this.send.dismiss();
   }

   UpdateDialogDismisser(ProgressDialog dialog) {
      this.send = dialog;
   }
}
