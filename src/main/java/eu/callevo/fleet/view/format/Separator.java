/*
 * Single-character separators usable wherever a CharSequence is accepted: a no-break space and a
 * middle dot.
 */
package eu.callevo.fleet.view.format;

import android.support.annotation.NonNull;

public enum Separator implements CharSequence {
    NO_BREAK_SPACE('\u00a0'),
    MIDDLE_DOT('\u00b7');
    
    private final char _char;

    public final char getChar() {
        return this._char;
    }

    private Separator(char c) {
        this._char = c;
    }

    @Override
    public final int length() {
        return 1;
    }

    @Override
    public final char charAt(int i) {
        // Ignores the index and returns the one character, matching a length of 1.
        return this._char;
    }

    @Override
    public final CharSequence subSequence(int i, int i2) {
        // Goes through the one-character String, so ranges past index 1 throw as
        // String.subSequence does.
        return toString().subSequence(i, i2);
    }

    @Override
    @NonNull
    public final String toString() {
        return String.valueOf(this._char);
    }
}
