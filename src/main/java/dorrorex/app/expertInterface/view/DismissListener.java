/*
 * A stateless, shared dialog button handler that only dismisses the dialog; the birth-date dialog
 * uses INSTANCE for its cancel button.
 */
package dorrorex.app.expertInterface.view;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	public static final DismissListener INSTANCE;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	DismissListener() {
	}
	
	static {
		INSTANCE = new DismissListener();
	}
}
