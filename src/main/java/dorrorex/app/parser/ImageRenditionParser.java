/*
 * Deserializes one image rendition from JSON for the parser context. "url" is required, while
 * height and width are optional integers.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;
import dorrorex.app.model.entities.Image;

import kotlin.jvm.internal.Intrinsics;

public final class ImageRenditionParser implements JsonSerializer {
    @Override // dorrorex.app.api2.JsonSerializer
    public String getTypeName() {
        return "Image.Rendition";
    }

    @Override // dorrorex.app.api2.JsonSerializer
    public Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        String string = jsonObject.getString("url");
        if (string != null) {
            // height and width may be null and are passed through unchanged; the constructor takes
            // width before height.
            Integer height = jsonObject.getInteger("height");
            Integer width = jsonObject.getInteger("width");
            return new Image.Rendition(width, height, string);
        }
        // A missing url throws IllegalStateException with a message naming the key.
        String obj = "url is required".toString();
        throw new IllegalStateException(obj);
    }
}
