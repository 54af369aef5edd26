/*
 * Builds finished ApiRequests keyed by post id: sharing a post to an Android component, deleting
 * it, and liking or unliking it. Like and unlike share the "/likes" path and differ only by POST
 * versus DELETE. Both resolve the reply through the Post parser shared with PostActionRequests.
 */
package dorrorex.app.api.requests;

import android.content.ComponentName;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.model.datastructures.SharingData;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;

public final class PostRequests {
    public static PostRequests instance = null;

    // Creates the singleton instance when the class is loaded.
    static {
        new PostRequests();
    }

    {
        instance = this;
    }

    private PostRequests() {
    }

    /**
     * imageIndex may be null and is passed to putParameter as it is. The reply becomes SharingData
     * tagged with the destination app's package name.
     */
    public static ApiRequest<SharingData> externalShares(Id postId, Integer imageIndex, ComponentName destination) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        return StandardApiCall.FACTORY.post(IdSerializer.format(postId) + "/externalShares")
                .putParameter("clientPlatform", "android")
                .putParameter("destination", destination.flattenToShortString())
                .putParameter("imageIndex", imageIndex)
                .withObjectFactory(new SharingDataParser(destination.getPackageName()))
                .build();
    }

    public static ApiRequest<Void> delete(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        // The path here is postId.getIdentifier() rather than IdSerializer.format, and the reply
        // is not parsed, which is why the type is Void.
        return StandardApiCall.FACTORY.delete(postId.getIdentifier()).build();
    }

    /**
     * Like and unlike both reply with the updated Post, resolved from the registry.
     */
    public static ApiRequest<Post> likes(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        return StandardApiCall.FACTORY.post(IdSerializer.format(postId) + "/likes")
                .expectObject(PostActionRequests.parser()).build();
    }

    public static ApiRequest<Post> unlike(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        return StandardApiCall.FACTORY.delete(IdSerializer.format(postId) + "/likes")
                .expectObject(PostActionRequests.parser()).build();
    }
}
