package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import org.threeten.bp.Instant;

/**
 * Parses an expert review; the rating is stored in the duration field and the message in the name.
 */
public final class ExpertReviewParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new ExpertReview(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        ExpertReview expertReview = (ExpertReview) entity;

        // Author and expert are optional lookups and are replaced on every call.
        expertReview.waveType = (User) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("author")), true);

        // Creation and modification times are epoch seconds, stored as start and end.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertReview.start;
            }
        } else {
            temporal = expertReview.start;
        }
        expertReview.start = temporal;

        expertReview.session = (Expert) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("expert")), true);

        String message = jsonObject.getString("message");
        // A missing message keeps the existing text.
        expertReview.name = message != null ? message : expertReview.name;

        it = jsonObject.getLong("modificationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertReview.end;
            }
        } else {
            temporal = expertReview.end;
        }
        expertReview.end = temporal;

        // A missing rating keeps the existing value.
        expertReview.duration = jsonObject.getInteger("rating", expertReview.duration);
    }
}
