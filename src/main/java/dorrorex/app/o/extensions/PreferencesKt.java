/*
 * Reads a string from a JsonObject and parses it as a Uri, passing a null string through as null.
 */
package dorrorex.app.o.extensions;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.callevo.fleet.json.JsonObject;

public final class PreferencesKt {


    @Nullable
    public static final Uri getUri(@NonNull JsonObject receiver, @NonNull String key) {
        String res = receiver.getString(key);
        return res == null ? null : Uri.parse(res);
    }
}
