/*
 * Builds requests that act on posts: commenting, flagging, listing likes and creating a post at a
 * spot. Each request method returns an unbuilt RequestBuilder for the caller to finish. Post and
 * Comment replies resolve through ObjectReferenceParser, likes through the user parser from
 * UserRequests, and a created post through SharingPostParser. createPost gathers targeting ids,
 * media ids, a rating and conditions from CreatePostData into parameters.
 */
package dorrorex.app.api.requests;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.SerializerRegistry;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.format.Formatter;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.condition.ConditionEnum;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.model.datastructures.CreatePostData;
import dorrorex.app.model.datastructures.PostConfiguration;
import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.entities.Comment;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class PostActionRequests {

    /**
     * Also used by PostRequests for like and unlike replies.
     */
    private static final ObjectReferenceParser<Post> parser = new ObjectReferenceParser<>();

    public static final ObjectReferenceParser<Post> parser() {
        return parser;
    }

    /**
     * Returns an unbuilt builder. The reply is resolved as a Comment.
     */
    public static final ApiRequest.RequestBuilder<Comment> comment(Post receiver,
                                               String message) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // postEntity targets the "comments" path under this post, and the message is the only
        // parameter.
        return (ApiRequest.RequestBuilder) StandardApiCall.FACTORY
                .postEntity(receiver, "comments")
                .putParameter("message", message)
                .expectObject((JsonParser) CommentParsers.parser());
    }

    /**
     * The result type is SharingPostParser, which wraps the created Post and its optional sharing
     * prompt.
     */
    public static final ApiRequest.RequestBuilder<SharingPostParser> createPost(
            Post.ConstructorMarker receiver,
            Spot spot,
            CreatePostData createPostData,
            String facebookToken) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(spot, "spot");
        Intrinsics.checkParameterIsNotNull(createPostData, "createPostData");
        // If there is no configuration, no targeting item or a null id set, list falls back to an
        // empty set. The joined parameter then becomes an empty string rather than being left out.
        PostConfiguration postConfiguration = createPostData.getPostConfiguration();
        Collection<String> list;
        if (postConfiguration != null) {
            PostTargetingItem dataItem = postConfiguration.getFacebook();
            if (dataItem != null) {
                list = dataItem.getSelectedItemIdsIncludingSubsections();
                if (list == null) list = (Set) EmptySet.INSTANCE;
            } else {
                list = (Set) EmptySet.INSTANCE;
            }
        } else {
            list = (Set) EmptySet.INSTANCE;
        }
        // withObjectFactory attaches the parser that turns the reply into a SharingPostParser. All
        // parameters added below go onto this same builder.
        StandardApiCall.Builder builderB = StandardApiCall.FACTORY.postEntity(spot, "posts")
                .withLocation(createPostData.getCoordinates())
                .putParameter("activity", createPostData.getSport(), (Formatter) SportMapper.INSTANCE)
                .putParameter("facebook", (Object) CollectionsKt.joinToString((Iterable) list, (CharSequence) ",", "", "", -1, "...", null))
                .putParameter("facebookToken", facebookToken)
                .putParameter("message", createPostData.getMessage())
                .withObjectFactory(SharingPostParser.parser());

        // collectionSizeOrDefault sizes the list to the collection's size, or to 10 when the
        // iterable is not a Collection.
        Collection imageIdList = new ArrayList(CollectionsKt.collectionSizeOrDefault(createPostData.getSelectedImages(), 10));
        for (Object item : createPostData.getSelectedImages()) {
            // A selected image without an entity id throws NullPointerException, so every selected
            // image needs an id before createPost is called.
            Id entityId = ((PostCreationImage) item).getEntityId();
            if (entityId == null) Intrinsics.throwNpe();
            imageIdList.add(entityId);
        }
        imageIdList = (List) imageIdList;

        Collection videoIdList = new ArrayList(CollectionsKt.collectionSizeOrDefault(createPostData.getSelectedVideos(), 10));
        // Videos follow the same rule, and all their ids are collected even though at most one is
        // sent.
        for (Object item : createPostData.getSelectedVideos()) {
            Id entityId = ((PostCreationVideo) item).getEntityId();
            if (entityId == null) Intrinsics.throwNpe();
            videoIdList.add(entityId);
        }
        videoIdList = (List) videoIdList;

        // Images take precedence; only the first video is sent when there are no images.
        if (!((Collection) imageIdList).isEmpty()) {
            // All image ids go into one "images" parameter, each formatted by IdSerializer.
            builderB.putParameter("images", (Collection) imageIdList, (Formatter) IdSerializer.INSTANCE);
        } else if (!((Collection) videoIdList).isEmpty()) {
            builderB.putParameter("video", CollectionsKt.first((List) videoIdList), (Formatter) IdSerializer.INSTANCE);
        }
        Rating rating = createPostData.getRating();
        if (rating != null) {
            // The rating is sent like a condition, under "conditions." plus its condition class
            // id, so a class id of x gives the key "conditions.x". Its value is written by the
            // serializer that SerializerRegistry returns for it.
            builderB.putParameter(
                    "conditions." + rating.getConditionClassId(),
                    rating,
                    SerializerRegistry.getSerializer((ConditionEnum) rating)
            );
        }
        // Conditions are added after the rating, so a condition with the same class id targets the
        // same key.
        Collection<ConditionEnum<?>> conditions = createPostData.getConditions();
        for (ConditionEnum<?> condition : conditions) {
            builderB.putParameter("conditions." + condition.getConditionClassId(), condition, SerializerRegistry.getSerializer(condition));
        }
        return (ApiRequest.RequestBuilder) builderB;
    }

    public static final ApiRequest.RequestBuilder<Post> flag(Post receiver,
                                            String reason) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // The server replies with the flagged Post, resolved from the registry.
        return (ApiRequest.RequestBuilder) StandardApiCall.FACTORY.postEntity(receiver, "flags")
                .putParameter("reason", reason)
                .expectObject((JsonParser) parser);
    }

    public static final ApiRequest.RequestBuilder<List<User>> likes(Post receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // GETs the post's likes and parses the reply as a list with the parser from
        // UserRequests.getUserCache.
        return (ApiRequest.RequestBuilder) StandardApiCall.FACTORY.getEntity(receiver, "likes")
                .expectList((JsonParser) UserRequests.getUserCache());
    }
}
