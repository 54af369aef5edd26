/*
 * Deserializes a notification highlight from JSON as two required integers, start and end. start
 * is checked first, and the first missing key throws IllegalStateException naming it.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;
import dorrorex.app.model.entities.Notification;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationHighlightParser implements JsonSerializer {
    @Override // dorrorex.app.api2.JsonSerializer
    public String getTypeName() {
        return "Notification.Highlight";
    }

    @Override // dorrorex.app.api2.JsonSerializer
    public Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        Integer integer = jsonObject.getInteger("start");
        if (integer != null) {
            Integer integer2 = jsonObject.getInteger("end");
            if (integer2 != null) {
                Intrinsics.checkExpressionValueIsNotNull(integer, "start");
                // Both values are unboxed to int and passed in start, end order with no further
                // checks, so start 3 and end 8 give Highlight(3, 8).
                int intValue = integer.intValue();
                Intrinsics.checkExpressionValueIsNotNull(integer2, "end");
                return new Notification.Highlight(intValue, integer2.intValue());
            }
            String obj = "end is required".toString();
            throw new IllegalStateException(obj);
        }
        String obj2 = "start is required".toString();
        throw new IllegalStateException(obj2);
    }
}
