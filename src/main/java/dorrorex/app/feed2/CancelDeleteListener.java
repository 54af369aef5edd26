/*
 * Stateless dialog button handler that only dismisses the dialog; one shared INSTANCE serves every
 * use.
 */
package dorrorex.app.feed2;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    public static final CancelDeleteListener INSTANCE = new CancelDeleteListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
