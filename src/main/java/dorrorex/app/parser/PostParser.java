/*
 * Fills a Post from JSON and resolves id strings through the entity registry for the spot, user,
 * video, images and both excerpts. Only created and sport keep their previous values when their
 * key is absent; every other field is assigned on each call. List keys are parsed into Ids one by
 * one and then looked up in a single findEntities call.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.widget.WidgetStringParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.entities.Video;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.threeten.bp.Instant;

/**
 * Maps a post JSON object onto a Post entity, resolving referenced ids through the entity
 * registry.
 */
public final class PostParser extends EntityParser<Post> {
    @Override // dorrorex.app.parser.EntityParser
    public Post createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new Post(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(Post post, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        Sport sport;
        Instant instant;
        Intrinsics.checkParameterIsNotNull(post, "post");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        // "created" is read as whole epoch seconds; when absent, created keeps its previous value.
        Long l = jsonObject.getLong("created");
        if (l == null || (instant = Instant.ofEpochSecond(l.longValue())) == null) {
            instant = post.created;
        }
        post.created = instant;
        post.formattedLikes = (WidgetString) JsonObjectKt.parseOptional(jsonObject, "formattedLikes", WidgetStringParser.instance);
        post.message = jsonObject.getString("message");
        // liked and likeCount are primitives, and false and 0 are passed as the defaults for
        // missing keys.
        post.liked = jsonObject.getBoolean("liked", false);
        post.likeCount = jsonObject.getInteger("likeCount", 0);
        List<String> list = jsonObject.getList("likesExcerpt", String.class);
        // When likesExcerpt is absent, arrayList stays null, and findEntities receives that null
        // rather than an empty list.
        ArrayList arrayList = null;
        if (list != null) {
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (String str : list) {
                // Every id string must parse, because a null from parseId throws
                // NullPointerException and stops the parse with the earlier fields already set.
                Id parseId = IdParsingKt.parseId(str);
                if (parseId == null) {
                    Intrinsics.throwNpe();
                }
                arrayList2.add(parseId);
            }
            arrayList = arrayList2;
        }
        // true is passed to every registry lookup in this method, for the excerpts, images, spot,
        // user and video alike.
        post.likesExcerpt = entityRepository.findEntities((Collection) arrayList, true);
        post.webUrl = jsonObject.getString("webUrl");
        post.commentCount = jsonObject.getInteger("commentCount", 0);
        // Unlike list items, the spot id goes to findEntity without a null check. The result is
        // cast to Spot, so an id that resolves to another entity type throws ClassCastException.
        post.spot = (Spot) entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("spot")), true);
        String string = jsonObject.getString("activity");
        if (string != null) {
            SportMapper sportMapper = SportMapper.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(string, "it");
            // An activity name that SportMapper does not recognise keeps the old sport rather than
            // clearing it.
            sport = SportMapper.fromName(string);
            if (sport == null) {
                sport = post.sport;
            }
        } else {
            sport = post.sport;
        }
        post.sport = sport;
        post.user = (User) entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("user")), true);
        // commentsExcerpt and images below follow the likesExcerpt pattern, including null being
        // passed to findEntities when the key is absent.
        List<String> list2 = jsonObject.getList("commentsExcerpt", String.class);
        ArrayList arrayList3 = null;
        if (list2 != null) {
            ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            for (String str2 : list2) {
                Id parseId2 = IdParsingKt.parseId(str2);
                if (parseId2 == null) {
                    Intrinsics.throwNpe();
                }
                arrayList4.add(parseId2);
            }
            arrayList3 = arrayList4;
        }
        post.commentsExcerpt = entityRepository.findEntities((Collection) arrayList3, true);
        List<String> list3 = jsonObject.getList("images", String.class);
        ArrayList arrayList5 = null;
        if (list3 != null) {
            ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list3, 10));
            for (String str3 : list3) {
                Id parseId3 = IdParsingKt.parseId(str3);
                if (parseId3 == null) {
                    Intrinsics.throwNpe();
                }
                arrayList6.add(parseId3);
            }
            arrayList5 = arrayList6;
        }
        post.images = entityRepository.findEntities((Collection) arrayList5, true);
        // video, like spot and user, is a single id resolved through findEntity and cast to its
        // entity type.
        post.video = (Video) entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("video")), true);
    }
}
