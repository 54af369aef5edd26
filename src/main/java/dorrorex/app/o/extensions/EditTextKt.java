/*
 * Enables or disables an EditText and switches its text to the matching colour resource.
 */
package dorrorex.app.o.extensions;

import android.support.annotation.NonNull;
import android.widget.EditText;

import dorrorex.app.ui.R.Colors;

public final class EditTextKt {

    /**
     * Sets the state of the EditText besides its theme colors.
     */
    public static final void setEnabledStyled(@NonNull EditText receiver, boolean value) {
        receiver.setEnabled(value);
        // The colour is resolved from the view's own context on every call.
        receiver.setTextColor(value ? ContextKt.getColorRes(receiver.getContext(), Colors.text) : ContextKt.getColorRes(receiver.getContext(),Colors.textDisabled));
        // Focus is cleared whether enabling or disabling.
        receiver.clearFocus();
    }
}
