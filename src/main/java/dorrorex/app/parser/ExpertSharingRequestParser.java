/*
 * Builds an ExpertSharingRequest value from JSON. The body and intent strings are optional,
 * caption and title are required, and the nested image is handed to the parser context. A missing
 * required key throws IllegalStateException naming it, and caption is checked before title.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.datastructures.SimpleImage;

import kotlin.jvm.internal.Intrinsics;

public final class ExpertSharingRequestParser implements JsonSerializer {
    @Override // dorrorex.app.api2.JsonSerializer
    public String getTypeName() {
        return "ExpertSharingRequest";
    }

    @Override // dorrorex.app.api2.JsonSerializer
    public Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        // body may be null; it is passed to the constructor as is.
        String string = jsonObject.getString("body");
        String string2 = jsonObject.getString("caption");
        if (string2 != null) {
            // The nested "image" key is parsed by the context as a SimpleImage field, and whatever
            // comes back goes into the request without a null check.
            SimpleImage image = parserContext.parseField(SimpleImage.class, jsonObject, "image");
            String string3 = jsonObject.getString("intent");
            String string4 = jsonObject.getString("title");
            if (string4 != null) {
                ExpertSharingRequest.Companion companion = ExpertSharingRequest.Companion;
                Intrinsics.checkExpressionValueIsNotNull(string2, "caption");
                Intrinsics.checkExpressionValueIsNotNull(string4, "title");
                return new ExpertSharingRequest(string, string2, image, string3, string4);
            }
            String obj = "title is required".toString();
            throw new IllegalStateException(obj);
        }
        String obj2 = "caption is required".toString();
        throw new IllegalStateException(obj2);
    }
}
