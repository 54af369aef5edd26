/*
 * Reads an optional member of a JsonObject and converts it with a JsonValueParser only when a
 * value is there.
 */
package dorrorex.app.api;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.json.JsonObject;

public final class JsonObjectKt {
    public static final <Value> Value parseOptional(JsonObject receiver, String key, JsonValueParser<? extends Value> parser) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        // A null from get returns null without ever invoking the parser.
        Object it = receiver.get(key);
        return it != null ? parser.parse(it) : null;
    }
}
