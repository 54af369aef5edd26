/*
 * Builds the API requests that add a user to, or remove a user from, a follower's followee list.
 * The methods are static, and the singleton instance holds no state. Both methods address the
 * serialized follower id followed by "/followees" and send the followee's identifier as the "user"
 * parameter. Each reply is parsed by the same user parser that UserRequests exposes.
 */
package dorrorex.app.api.requests;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;
import kotlin.jvm.internal.Intrinsics;

public final class FolloweeRequests
{
    public static final FolloweeRequests INSTANCE;

    static
    {
        INSTANCE = new FolloweeRequests();
    }

    private FolloweeRequests()
    {
    }

    /**
     * Posts to the follower's followees path, adding followeeId to that
     * list, and returns the followed user.
     */
    public static ApiRequest<User> addFollowee(Id followeeId, Id followerId)
    {
        Intrinsics.checkParameterIsNotNull(followeeId, "followeeId");
        Intrinsics.checkParameterIsNotNull(followerId, "followerId");

        StandardApiCall.Factory factory = StandardApiCall.FACTORY;

        // Unlike the builders in the other request helpers, this chain ends in build(), so callers
        // get a finished ApiRequest and cannot add further parameters.
        return StandardApiCall.Factory.post(IdSerializer.format(followerId) + "/followees")
                .putParameter("user", followeeId.getIdentifier())
                .expectObject(UserRequests.getUserCache())
                .build();
    }

    /**
     * Same path and "user" parameter as addFollowee, but sent as DELETE; the reply is still parsed
     * as a single user.
     */
    public static ApiRequest<User> removeFollowee(Id followeeId, Id followerId)
    {
        Intrinsics.checkParameterIsNotNull(followeeId, "followeeId");
        Intrinsics.checkParameterIsNotNull(followerId, "followerId");

        StandardApiCall.Factory factory = StandardApiCall.FACTORY;

        return StandardApiCall.Factory.delete(IdSerializer.format(followerId) + "/followees")
                .putParameter("user", followeeId.getIdentifier())
                .expectObject(UserRequests.getUserCache())
                .build();
    }
}
