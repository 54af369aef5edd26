/*
 * Resolves country flag drawables by resource name at runtime through a companion object.
 */
package dorrorex.app.interfaces.flags;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class CountryFlags {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; the public static instance is built with it.
         */
        public Companion(byte b) {
            this();
        }

        /** Resolves the drawable named "flag_" plus the lower-cased country code, or null if there is none. */
        public static Drawable getFlagDrawable(Context context, String str) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(str, "countryCode");
            try {
                Resources resources = context.getResources();
                StringBuilder stringBuilder = new StringBuilder("flag_");
                // Lower-casing uses the default locale; for example, "DE" becomes flag_de.
                String toLowerCase = str.toLowerCase();
                Intrinsics.checkExpressionValueIsNotNull(toLowerCase, "(this as java.lang.String).toLowerCase()");
                stringBuilder.append(toLowerCase);
                // getIdentifier returns 0 when no such drawable exists, and getDrawable(0) then
                // throws Resources.NotFoundException, which the catch turns into null.
                return context.getDrawable(resources.getIdentifier(stringBuilder.toString(), "drawable", context.getPackageName()));
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

}
