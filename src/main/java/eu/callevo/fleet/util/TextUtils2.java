/*
 * Shared charset constants plus null-safe text checks in which two nulls count as equal and a null
 * never equals a non-null value.
 */
package eu.callevo.fleet.util;

import java.nio.charset.Charset;

public final class TextUtils2 {
    public static final Charset LATIN_1 = Charset.forName("ISO-8859-1");

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Compares content rather than type, so a String and a StringBuilder holding the same
     * characters are equal; lengths are compared first to skip the character loop.
     */
    public static boolean equalsChars(
            final CharSequence charSequence1,
            final CharSequence charSequence2) {
        if (charSequence1 == null || charSequence2 == null)
            return charSequence1 == charSequence2;

        final int length = charSequence1.length();
        if (length != charSequence2.length())
            return false;

        for (int i = 0; i < length; i++)
            if (charSequence1.charAt(i) != charSequence2.charAt(i))
                return false;

        return true;
    }

    public static boolean equalsNullable(final String str1, final String str2) {
        return str1 == str2 || (str1 != null && str2 != null && str1.equals(str2));
    }

    public static boolean isNullOrEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }
}
