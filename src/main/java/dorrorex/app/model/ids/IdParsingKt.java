/*
 * Turns a possibly null or empty string into an Id; null or empty input gives null, and any other
 * text goes to IdSerializer.parse, which can also return null.
 */
package dorrorex.app.model.ids;

import dorrorex.app.o.extensions.StringKt;

public final class IdParsingKt {

    public static final Id parseId(String value) {
        Object intermediateRet;
        if (value != null) {
            String receiver = value;
            String emptyToNull = StringKt.emptyToNull(receiver);
            if (emptyToNull != null) {
                value = emptyToNull;
                intermediateRet = IdSerializer.parse(value);
                return (Id) intermediateRet;
            }
        }
        intermediateRet = null;
        return (Id) intermediateRet;
    }
}
