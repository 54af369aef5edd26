/*
 * Implements SharingService for posts by sending each action as a request on the component's
 * ApiClient. Delete, share, like and unlike wrap the response in a Result for the caller's
 * completion, while comment and report return Observables mapped to the response body. Successful
 * deletions go into an in-memory set that isPostDeleted checks. The explore and feed lists are
 * built lazily once per repository and shared, but each post widget list is a new loader per call.
 */
package dorrorex.app.post.comments;

import android.content.ComponentName;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api.requests.PostActionRequests;
import dorrorex.app.api.requests.PostRequests;
import dorrorex.app.widget.WidgetListLoader;
import dorrorex.app.widget.WidgetListParser;
import dorrorex.app.model.datastructures.SharingData;
import dorrorex.app.model.entities.Comment;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.platform.ActionCallback;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.SharingService;
import dorrorex.app.platform.Result;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.ApiResponse;
import dorrorex.app.api2.JsonParser;

import rx.Observable;
import rx.functions.Func1;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PostRepository implements SharingService {
    private final AppComponent context;
    /**
     * Kotlin's lazy runs ExploreSourceLazy on the first getValue and returns the same
     * ReloadableSource after that.
     */
    private final Lazy exploreWidgetList;
    /**
     * Holds ids only after the server confirms a delete, in insertion order. Nothing in this class
     * removes them, and they do not outlive the instance.
     */
    private final Set<Id> deletedPostIds = new LinkedHashSet();
    private final Lazy feedWidgetList;

    public PostRepository(AppComponent context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // The initializers keep a reference to this repository and read its context through the
        // static accessor when first evaluated.
        this.exploreWidgetList = LazyKt.lazy((Function0) new ExploreSourceLazy(this));
        this.feedWidgetList = LazyKt.lazy((Function0) new FeedSourceLazy(this));
    }

    /**
     * Static accessors let the helper classes read private state.
     */
    public static final Set getDeletedPostIds(PostRepository repository) {
        return repository.deletedPostIds;
    }

    public static final AppComponent getContext(PostRepository repository) {
        return repository.context;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void deletePost(Id postId, Function1<? super Result<Unit>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        // On success it records the id before calling completion, so isPostDeleted already returns
        // true inside the completion.
        final class DeleteCallback extends Lambda implements Function1 {
            final Function1 completion;
            final Id postId;

            DeleteCallback(Function1 completion, Id postId) {
                super(1);
                this.completion = completion;
                this.postId = postId;
            }

            public final void invoke(ApiResponse<Void> apiResponse) {
                Intrinsics.checkParameterIsNotNull(apiResponse, "result");
                // A failed delete leaves deletedPostIds unchanged.
                if (apiResponse instanceof ApiResponse.ApiFailure) {
                    this.completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) apiResponse).exception));
                } else if (apiResponse instanceof ApiResponse.ApiSuccess) {
                    PostRepository.getDeletedPostIds(PostRepository.this).add(this.postId);
                    this.completion.invoke(new Result.Success<>(Unit.INSTANCE));
                }
            }

            @Override
            public final Object invoke(Object obj) {
                invoke((ApiResponse) obj);
                return Unit.INSTANCE;
            }
        }
        PostRequests postRequests = PostRequests.instance;
        this.context.getApiClient().execute(PostRequests.delete(postId), (Function1) new DeleteCallback(completion, postId));
    }

    @Override
    public final ActionCallback shareSession(Id postId, Integer sessionId, ComponentName destination, Function1<? super Result<SharingData>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        ApiClient api = this.context.getApiClient();
        PostRequests postRequests = PostRequests.instance;
        // Returns the ActionCallback from execute. sessionId is not null-checked, unlike the other
        // parameters.
        return api.execute(PostRequests.externalShares(postId, sessionId, destination), (Function1) new SharingDataCallback(completion));
    }

    @Override
    public final Observable<Comment> commentOnPost(Post post, String comment) {
        Intrinsics.checkParameterIsNotNull(post, "post");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        // The Observable emits the created Comment taken from the response body.
        Observable map = this.context.getApiClient().observe(PostActionRequests.comment(post, comment).build()).map((Func1) ResponseMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "context.api.call(post.ad\u2026)\n\t\t\t.map { it.response }");
        return map;
    }

    @Override
    public final Observable<Post> reportPost(Post post, String reason) {
        Intrinsics.checkParameterIsNotNull(post, "post");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // When the server returns no body, the post that was passed in is emitted instead.
        Observable map = this.context.getApiClient().observe(PostActionRequests.flag(post, reason).build()).map((Func1) new PostOrFallbackMapper(post));
        Intrinsics.checkExpressionValueIsNotNull(map, "context.api.call(post.fl\u2026p { it.response ?: post }");
        return map;
    }

    @Override
    public final void likePost(Id postId, Function1<? super Result<Post>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        // Needs a signed-in user; otherwise setLiked throws IllegalStateException to this caller
        // and the completion never runs.
        setLiked(true, postId, completion);
    }

    @Override
    public final boolean isPostDeleted(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        return this.deletedPostIds.contains(postId);
    }

    @Override
    public final void unlikePost(Id postId, Function1<? super Result<Post>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        setLiked(false, postId, completion);
    }

    /**
     * Unlike explore and feed, nothing is cached: each call returns a new loader.
     */
    @Override
    public final WidgetListController getPostWidgetList(Id postId) {
        Intrinsics.checkParameterIsNotNull(postId, "postId");
        Object companion = WidgetListLoader.Companion;
        AppComponent appComponent = this.context;
        StandardApiCall.Factory factory = StandardApiCall.FACTORY;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ui/posts/");
        // Appends the id's string form; an id printing as "42" gives the path "ui/posts/42".
        stringBuilder.append(postId);
        StandardApiCall.Builder builder = factory.get(stringBuilder.toString());
        Context appContext = this.context.getAppContext();
        ApiRequest request = (ApiRequest) builder.withObjectFactory((JsonParser) new WidgetListParser(appContext)).build();
        return (WidgetListController) new WidgetListLoader(appComponent, request);
    }

    @Override
    public final WidgetListController getExploreWidgetList() {
        // Returns the same instance on every call, created on the first one.
        return (WidgetListController) (ReloadableSource) this.exploreWidgetList.getValue();
    }

    @Override
    public final WidgetListController getFeedWidgetList() {
        return (WidgetListController) (ReloadableSource) this.feedWidgetList.getValue();
    }

    private final void setLiked(boolean liked, Id id, Function1<? super Result<Post>, Unit> function1) {
        ApiRequest like;
        // Checked before any request is built, so nothing is sent without a user.
        if (this.context.getUserService().getUser() != null) {
            if (liked) {
                PostRequests postRequests = PostRequests.instance;
                like = PostRequests.likes(id);
            } else {
                PostRequests postRequests = PostRequests.instance;
                like = PostRequests.unlike(id);
            }
            // The outcome reaches the caller only through PostCallback's Result.
            this.context.getApiClient().execute(like, (Function1) new PostCallback(function1));
            return;
        }
        throw new IllegalStateException("There is no user signed in.".toString());
    }
}
