/*
 * Holds a Post together with an optional PostSharingRequest, and supplies the JsonParser that
 * builds one from a create-post reply. The parser resolves the "object" id through the
 * EntityRegistry and then reads caption, intent and title under "ui" and "sharing".
 * PostActionRequests.createPost attaches it to its builder through parser().
 */
package dorrorex.app.api.requests;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.datastructures.PostSharingRequest;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.o.extensions.StringKt;

public final class SharingPostParser {

    public final Post post;
    /**
     * Null when the reply lacked any of the three sharing strings.
     */
    private final PostSharingRequest request;

    /**
     * Marker type used only for the Companion field. The byte constructor just delegates to the
     * private one.
     */
    public static final class SharingPostParserMarker {
        private SharingPostParserMarker() {
        }

        public SharingPostParserMarker(byte b) {
            this();
        }
    }


    /**
     * Created through the byte constructor and holds no state.
     */
    public static final SharingPostParserMarker Companion = new SharingPostParserMarker((byte) 0);
    /**
     * The post must already be in the registry. A null from findEntity throws
     * NullPointerException, and an entity that is not a Post throws ClassCastException.
     */
    private static final JsonParser<SharingPostParser> parser = new JsonParser<SharingPostParser>() {
        @Override
        public final SharingPostParser parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
            Post post;
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            Intrinsics.checkParameterIsNotNull(repository, "repository");
            Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
            PostSharingRequest postSharingRequest = null;
            Entity findEntity = repository.findEntity(IdParsingKt.parseId(jsonObject.getString("object")), true);
            if (findEntity == null) {
                Intrinsics.throwNpe();
            }
            post = (Post) findEntity;
            JsonObject uiObj = jsonObject.getJsonObject("ui");
            if (uiObj != null) {
                JsonObject sharingObj = uiObj.getJsonObject("sharing");
                if (sharingObj != null) {
                    // A request is built only when caption, intent and title are all present and
                    // each survives StringKt.emptyToNull. If any lookup or conversion yields null,
                    // postSharingRequest stays null and only the post is returned.
                    String caption = sharingObj.getString("caption");
                    if (caption != null) {
                        String caption2 = StringKt.emptyToNull(caption);
                        if (caption2 != null) {
                            String intent = sharingObj.getString("intent");
                            if (intent != null) {
                                String intent2 = StringKt.emptyToNull(intent);
                                if (intent2 != null) {
                                    String title = sharingObj.getString("title");
                                    if (title != null) {
                                        String title2 = StringKt.emptyToNull(title);
                                        if (title2 != null) {
                                            postSharingRequest = new PostSharingRequest(caption2, intent2, title2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            PostSharingRequest request = postSharingRequest;
            return new SharingPostParser(post, request);
        }
    };

    /**
     * post must be non-null, while request may be null.
     */
    public SharingPostParser(Post post, PostSharingRequest request) {
        Intrinsics.checkParameterIsNotNull(post, "post");
        this.post = post;
        this.request = request;
    }

    /**
     * Returns the raw JsonParser type, so callers get no compile-time result type.
     */
    public static final JsonParser parser() {
        return parser;
    }
}
