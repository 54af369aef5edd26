/*
 * Builds Comment entities from JSON. createEntity makes a bare Comment for an id. parseFields
 * casts its entity to Comment, so it needs one of that kind, and fills in the message, the
 * creation time and the user and post the comment belongs to.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.entities.Comment;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import org.threeten.bp.Instant;

public final class CommentParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new Comment(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        Comment comment = (Comment) entity;

        // The message is assigned as read, with no fallback to the prior value, unlike the time
        // below.
        comment.message = jsonObject.getString("message");
        // "created" holds epoch seconds; without it the comment keeps its existing time.
        Long it = jsonObject.getLong("created");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = comment.time;
            }
        } else {
            temporal = comment.time;
        }
        comment.time = temporal;

        // Both links are looked up in the registry by parsed id and then cast, so an entity of
        // another kind under that id throws ClassCastException.
        comment.user = (User) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("user")), true);
        comment.post = (Post) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("post")), true);
    }
}
