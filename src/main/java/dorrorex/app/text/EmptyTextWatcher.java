package dorrorex.app.text;

import android.text.Editable;
import android.text.TextWatcher;

import e.f.b.j_2;

/**
 * No-op TextWatcher. Subclasses override only the callbacks they need, while the null checks on s
 * are kept.
 */
public class EmptyTextWatcher implements TextWatcher {
    public void afterTextChanged(Editable s) {
        j_2.b(s, "s");
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        j_2.b(s, "s");
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        j_2.b(s, "s");
    }
}
