/*
 * Text watcher that hides a TextInputLayout's error as soon as the field's text changes, so a
 * shown validation message does not linger.
 */
package dorrorex.app.expertInterface.view;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.text.EmptyTextWatcher;

public final class TextInputErrorClearer extends EmptyTextWatcher {
    private final TextInputLayout textInputLayout;

    public TextInputErrorClearer(TextInputLayout textInputLayout) {
        super();

        Intrinsics.checkParameterIsNotNull(textInputLayout, "textInputLayout");
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        // It only acts when error display is enabled, so typing while no error is shown changes
        // nothing.
        if (this.textInputLayout.isErrorEnabled()) {
            this.textInputLayout.setError((CharSequence) null);
            this.textInputLayout.setErrorEnabled(false);
        }
    }
}
