/*
 * Turns the progress step's success flag into user feedback for the verification email. On true it
 * shows a check-your-inbox alert and reports true to completion only after the user taps its
 * button. On false it calls completion with false at once, since runWithProgress has already shown
 * its failure dialog.
 */
package dorrorex.app.expertInterface;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

 final class VerificationEmailCallback extends Lambda implements Function1
{
   final Context presenter;
   final Function1 completion;

   @Override
   public Object invoke(Object var1) {
      // Unboxing throws NullPointerException if a null Boolean arrives.
      this.invoke(((Boolean)var1).booleanValue());
      return Unit.INSTANCE;
   }

   public final void invoke(boolean isSuccess) {
      if (isSuccess) {
         (new AlertDialog.Builder(this.presenter)).setTitle(R.string.ttl_check_your_inbox).setMessage(R.string.expert_email_verification_request_sent).setPositiveButton(17039370, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               completion.invoke(true);
            }
         })).show();
      } else {
         this.completion.invoke(false);
      }

   }

   VerificationEmailCallback(Context p, Function1 completion) {
      super(1);
      this.presenter = p;
      this.completion = completion;
   }


}
