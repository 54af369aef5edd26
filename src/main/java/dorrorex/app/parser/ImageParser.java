package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Media;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps an image JSON object onto a Media entity, writing and reading renditions keyed by
 * PictureSize id.
 */
public final class ImageParser extends EntityParser<Media> {
    @Override // dorrorex.app.parser.EntityParser
    public Media createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new Media(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void putId(Media image, JsonObject jsonObject) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        super.putId(image, jsonObject);
        JsonObject jsonObject2 = new JsonObject();
        for (Map.Entry<PictureSize, Media.Rendition> entry : image.renditions.entrySet()) {
            PictureSize key = entry.getKey();
            Media.Rendition value = entry.getValue();
            String id = key.getId();
            JsonObject jsonObject3 = new JsonObject();
            value.toJson(jsonObject3);
            jsonObject2.put(id, jsonObject3);
        }
        jsonObject.put("renditions", jsonObject2);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(Media image, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        Map map;
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        JsonObject jsonObject2 = jsonObject.getJsonObject("renditions");
        // A present "renditions" object replaces the whole map; an absent one keeps the existing
        // renditions.
        if (jsonObject2 != null) {
            map = new LinkedHashMap();
            // Only known PictureSize ids are read, so unknown keys in the JSON are ignored; the
            // map follows enum order.
            for (PictureSize pictureSize : PictureSize.values()) {
                JsonObject jsonObject3 = jsonObject2.getJsonObject(pictureSize.getId());
                if (jsonObject3 != null) {
                    Media.Rendition rendition = (Media.Rendition) parserContext.parse(Media.Rendition.class, jsonObject3);
                    // A rendition the context returns as null is skipped rather than stored.
                    if (rendition != null) {
                        map.put(pictureSize, rendition);
                    }
                }
            }
        } else {
            map = image.renditions;
        }
        image.renditions = map;
    }
}
