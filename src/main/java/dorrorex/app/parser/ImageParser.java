/*
 * Maps an image entity to and from JSON, where "renditions" is an object keyed by each PictureSize
 * id. putId adds every rendition after the base id output, using each rendition's own toJson.
 * parseFields rebuilds the size-to-rendition map and keeps the old map when the key is absent.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageParser extends EntityParser<Image> {
    @Override // dorrorex.app.parser.EntityParser
    public Image createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new Image(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void putId(Image image, JsonObject jsonObject) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        super.putId(image, jsonObject);
        JsonObject jsonObject2 = new JsonObject();
        // Each entry becomes renditions[size id] = that rendition's JSON, so a map with two sizes
        // gives an object with two keys.
        for (Map.Entry<PictureSize, Image.Rendition> entry : image.renditions.entrySet()) {
            PictureSize key = entry.getKey();
            Image.Rendition value = entry.getValue();
            String id = key.getId();
            JsonObject jsonObject3 = new JsonObject();
            value.toJson(jsonObject3);
            jsonObject2.put(id, jsonObject3);
        }
        jsonObject.put("renditions", jsonObject2);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(Image image, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        Map map;
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        JsonObject jsonObject2 = jsonObject.getJsonObject("renditions");
        if (jsonObject2 != null) {
            map = new LinkedHashMap();
            // Because the loop runs over the enum and not over the JSON keys, unknown size keys
            // are ignored. The LinkedHashMap also keeps PictureSize declaration order.
            for (PictureSize pictureSize : PictureSize.values()) {
                JsonObject jsonObject3 = jsonObject2.getJsonObject(pictureSize.getId());
                if (jsonObject3 != null) {
                    // A rendition the context returns as null is dropped, so that size is simply
                    // absent from the new map.
                    Image.Rendition rendition = (Image.Rendition) parserContext.parse(Image.Rendition.class, jsonObject3);
                    if (rendition != null) {
                        map.put(pictureSize, rendition);
                    }
                }
            }
        } else {
            // Without "renditions" the existing map is kept. An empty object instead replaces the
            // map with an empty one.
            map = image.renditions;
        }
        image.renditions = map;
    }
}
