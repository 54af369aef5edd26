/*
 * Populates an ExpertReview entity from JSON. createEntity makes an empty review for an id, and
 * parseFields casts its entity to ExpertReview and fills the author and expert links, message,
 * rating and the creation and modification times. The links are assigned straight from the
 * registry lookup. The message, rating and the two times keep their current values when their keys
 * are absent.
 */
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
 * Parses an expert review.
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

        // The author is cast to User as found, with no fallback to the current author, so whatever
        // the lookup returns replaces it.
        expertReview.author = (User) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("author")), true);

        // Creation and modification times are epoch seconds.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertReview.creationDate;
            }
        } else {
            temporal = expertReview.creationDate;
        }
        expertReview.creationDate = temporal;

        expertReview.expert = (Expert) entityRegistry.findEntity(IdParsingKt.parseId(jsonObject.getString("expert")), true);

        String message = jsonObject.getString("message");
        expertReview.message = message != null ? message : expertReview.message;

        it = jsonObject.getLong("modificationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertReview.modificationDate;
            }
        } else {
            temporal = expertReview.modificationDate;
        }
        expertReview.modificationDate = temporal;

        // The current rating is passed as the fallback, so a payload without "rating" leaves it
        // unchanged.
        expertReview.rating = jsonObject.getInteger("rating", expertReview.rating);
    }
}
