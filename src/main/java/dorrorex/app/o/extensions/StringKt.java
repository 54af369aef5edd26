/*
 * Small String conversions that return null in place of empty or unparsable values.
 */
package dorrorex.app.o.extensions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class StringKt {

    @Nullable
    public static final String emptyToNull(@NonNull String receiver) {
        return receiver.length() > 0 ? receiver : null;
    }

    @Nullable
    public static final Integer toIntOrNull(@Nullable String receiver) {
        // "42" gives 42, while null, "4.2" and "3000000000" (past the int range) all give null.
        try {
            return receiver != null ? Integer.parseInt(receiver) : null;
        } catch (Exception ex) {
            return null;
        }
    }
}
