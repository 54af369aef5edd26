package dorrorex.app.text;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import e.f.b.j_2;
import e.j.f_2;

/**
 * Drops every character that the regex does not match when tested one character at a time.
 */
public final class RegexInputFilter implements InputFilter {
    private final f_2 regex;

    public RegexInputFilter(f_2 regex) {
        j_2.b(regex, "regex");

        this.regex = regex;
    }

    // Editable sources lose non-matching characters in place; other sources are rebuilt from the matching ones.
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        j_2.b(source, "source");
        j_2.b(dest, "dest");
        CharSequence filtered;
        int i;
        String kept;
        if (source instanceof SpannableStringBuilder) {
            // Walks backwards so that deleting does not shift indices still to be visited.
            i = end - 1;
            if (i >= start) {
                while(true) {
                    char c = source.charAt(i);
                    SpannableStringBuilder builder = (SpannableStringBuilder)source;

                    if (!this.regex.a((CharSequence)String.valueOf(c))) {
                        builder.delete(i, i + 1);
                    }

                    if (i == start) {
                        break;
                    }

                    --i;
                }
            }

            // Returns the mutated source itself, possibly now shorter than end - start.
            filtered = source;
        } else {
            // An empty range yields "", which rejects the whole insertion.
            kept = "";
            i = end - 1;
            if (start <= i) {
                while(true) {
                    char c = source.charAt(start);

                    if (this.regex.a((CharSequence)String.valueOf(c))) {
                        // Spans on the original characters are not carried into the rebuilt
                        // string.
                        kept = kept + c;
                    }

                    if (start == i) {
                        break;
                    }

                    ++start;
                }
            }

            filtered = kept;
        }

        return filtered;
    }
}
