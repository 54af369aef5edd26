/*
 * Fills a Notification entity from JSON one field at a time: created comes from epoch seconds,
 * highlights go through the parser context, relatedEntities are parsed into Ids, and the strings
 * and read flag are copied over. Fields are written in order, so a failure part way leaves the
 * earlier ones already set.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Notification;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.threeten.bp.Instant;

/**
 * Maps a notification JSON object onto a Notification entity; most missing keys keep the existing
 * field value.
 */
public final class NotificationParser extends EntityParser<Notification> {
    @Override // dorrorex.app.parser.EntityParser
    public Notification createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new Notification(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(Notification entity, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        List list;
        List list2;
        Instant instant;
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        Long l = jsonObject.getLong("created");
        // created is whole epoch seconds, e.g. 1600000000 becomes that Instant; when the key is
        // absent, the previous created value survives.
        entity.created = (l == null || (instant = Instant.ofEpochSecond(l.longValue())) == null) ? entity.created : instant;
        List<JsonObject> list3 = jsonObject.getList("highlights", JsonObject.class);
        if (list3 != null) {
            ArrayList arrayList = new ArrayList();
            for (JsonObject jsonObject2 : list3) {
                // Each highlight object goes through the context, and items returned as null are
                // skipped, so the list can be shorter than the JSON array.
                Notification.Highlight highlight = (Notification.Highlight) parserContext.parse(Notification.Highlight.class, jsonObject2);
                if (highlight != null) {
                    arrayList.add(highlight);
                }
            }
            list = arrayList;
        } else {
            // Absent highlights become an empty list rather than the previous value, so an update
            // without this key clears them.
            list = EmptyList.INSTANCE;
        }
        entity.highlights = list;
        String string = jsonObject.getString("imageUrl");
        entity.imageUrl = string != null ? string : entity.imageUrl;
        Boolean bool = jsonObject.getBoolean("read");
        // read is unboxed only when present, so a missing key keeps the old flag instead of
        // defaulting to false.
        entity.read = bool != null ? bool.booleanValue() : entity.read;
        List<String> list4 = jsonObject.getList("relatedEntities", String.class);
        if (list4 != null) {
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list4, 10));
            for (String str : list4) {
                // An id string that parseId cannot turn into an Id throws NullPointerException,
                // which ends the parse after created, highlights, imageUrl and read are already
                // written.
                Id parseId = IdParsingKt.parseId(str);
                if (parseId == null) {
                    Intrinsics.throwNpe();
                }
                arrayList2.add(parseId);
            }
            list2 = arrayList2;
        } else {
            // The JSON key relatedEntities feeds the referencedIds field; when the key is absent,
            // the old list is kept.
            list2 = entity.referencedIds;
        }
        entity.referencedIds = list2;
        String string2 = jsonObject.getString("text");
        entity.text = string2 != null ? string2 : entity.text;
        String string3 = jsonObject.getString("url");
        entity.url = string3 != null ? string3 : entity.url;
    }
}
