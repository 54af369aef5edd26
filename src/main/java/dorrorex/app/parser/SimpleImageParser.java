/*
 * Deserializes a SimpleImage from JSON with required integer height and width and a required url
 * parsed into an Android Uri. Keys are checked in the order height, url, width, and the first
 * failure throws IllegalStateException naming that key.
 */
package dorrorex.app.parser;

import android.net.Uri;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;
import dorrorex.app.model.datastructures.SimpleImage;
import dorrorex.app.o.extensions.StringKt;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleImageParser implements JsonSerializer {
    @Override // dorrorex.app.api2.JsonSerializer
    public String getTypeName() {
        return "SimpleImage";
    }

    @Override // dorrorex.app.api2.JsonSerializer
    public Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        // height is read first, so an object missing both height and url reports only height.
        Integer integer = jsonObject.getInteger("height");
        if (integer != null) {
            String string = jsonObject.getString("url");
            if (string != null) {
                // If emptyToNull or Uri.parse yields null, control falls through to the same "url
                // is required" error as a missing key.
                String url = StringKt.emptyToNull(string);
                if (url != null) {
                    Uri parse = Uri.parse(url);
                    if (parse != null) {
                        Integer integer2 = jsonObject.getInteger("width");
                        if (integer2 != null) {
                            SimpleImage.Companion companion = SimpleImage.Companion;
                            int intValue = integer.intValue();
                            Intrinsics.checkExpressionValueIsNotNull(integer2, "width");
                            // The constructor takes height, then the Uri, then width, which
                            // differs from the order in which the keys are checked.
                            return new SimpleImage(intValue, parse, integer2.intValue());
                        }
                        String obj = "width is required".toString();
                        throw new IllegalStateException(obj);
                    }
                }
            }
            String obj2 = "url is required".toString();
            throw new IllegalStateException(obj2);
        }
        String obj3 = "height is required".toString();
        throw new IllegalStateException(obj3);
    }
}
