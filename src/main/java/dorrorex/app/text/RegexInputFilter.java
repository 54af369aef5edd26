/*
 * Limits typed or pasted text to characters that each match the regex on their own. Every
 * character from start to end is tested as a one-character string, so a pattern spanning several
 * characters never matches.
 */
package dorrorex.app.text;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class RegexInputFilter implements InputFilter {
    private final Regex regex;

    public RegexInputFilter(Regex regex) {
        Intrinsics.checkParameterIsNotNull(regex, "regex");

        this.regex = regex;
    }

    // Editable sources lose non-matching characters in place; other sources are rebuilt from the matching ones.
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        CharSequence filtered;
        int i;
        String kept;
        if (source instanceof SpannableStringBuilder) {
            // Walks backwards so that a deletion never shifts an index still to be visited.
            // Example: for "a1b" and [a-z], index 2 stays, index 1 is deleted and index 0 stays,
            // leaving "ab". When start equals end, nothing is tested.
            i = end - 1;
            if (i >= start) {
                while(true) {
                    char c = source.charAt(i);
                    SpannableStringBuilder builder = (SpannableStringBuilder)source;

                    if (!this.regex.matches((CharSequence)String.valueOf(c))) {
                        builder.delete(i, i + 1);
                    }

                    if (i == start) {
                        break;
                    }

                    --i;
                }
            }

            filtered = source;
        } else {
            // Builds a plain String from the matching characters, so any spans on the source are
            // not carried over.
            kept = "";
            i = end - 1;
            if (start <= i) {
                while(true) {
                    char c = source.charAt(start);

                    if (this.regex.matches((CharSequence)String.valueOf(c))) {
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

        // The result is never null, so it always replaces the inserted range; an empty result
        // blocks the insertion.
        return filtered;
    }
}
