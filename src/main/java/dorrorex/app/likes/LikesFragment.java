/*
 * Lists the users who liked a post, whose Id comes in the "post" argument. onViewCreated sets up
 * the white background, up navigation, swipe refresh, a user adapter with follow buttons and a
 * preference store from the host's account settings. It then calls loadPost, which fetches the
 * post through the entity loader. When the post arrives, the title shows its like count, the data
 * sources switch to the post's likes request and a refetch is flagged. On error, the handler's
 * retry action runs loadPost again with the same id.
 */
package dorrorex.app.likes;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dorrorex.app.api.requests.PostActionRequests;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.interfaces.datascreen.FollowButtonBinder;
import dorrorex.app.interfaces.datascreen.ObjectDataSource;
import dorrorex.app.interfaces.datascreen.SwipeRefreshKt;
import dorrorex.app.interfaces.datascreen.UserListAdapter;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.post.R;
import dorrorex.app.o.extensions.ContextKt;

import rx.functions.Action1;

public final class LikesFragment extends DataScreenFragment {
    /**
     * Assigned in onViewCreated. onStart and onStop throw an uninitialized-property error if it is
     * still null.
     */
    private PreferenceStore screenTracker;

    /**
     * Static entry so the local retry class can reach the private loadPost.
     */
    public static final void reloadPost(LikesFragment fragment, Id id) {
        fragment.loadPost(id);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The fragment lifecycle runs onViewCreated before onStart, so the field is normally set
        // by now.
        PreferenceStore screenTracker = this.screenTracker;
        if (screenTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
        }
        // Cleared each time the screen starts; onStop calls remove in turn.
        screenTracker.clear();
    }

    @Override
    public final void onStop() {
        super.onStop();
        PreferenceStore screenTracker = this.screenTracker;
        if (screenTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
        }
        screenTracker.remove();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextKt.getColorRes(getContext(), android.R.color.white));
        // Must be set before putPreference below, which stores this same errorMessage value.
        this.subscriptions.setErrorMessage("Post: Likes");
        this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
        PreferenceStore screenTracker = this.screenTracker;
        if (screenTracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
        }
        screenTracker.putPreference(this.subscriptions.errorMessage);
        FragmentToolbarsKt.setNavigationUp(this, R.string.ttl_likes);
        SwipeRefreshKt.setupSwipeRefresh(this);
        SwipeRefreshKt.setupScrollListener((Fragment) this);
        UserListAdapter adapter = new UserListAdapter((Fragment) this);
        FollowButtonBinder.bind(adapter, this);
        // Registers the adapter as the item binder for User items only.
        registerItemBinders((List) CollectionsKt.listOf(new Pair(User.class, adapter)));
        Parcelable parcelable = getArguments().getParcelable("post");
        // A missing "post" argument fails here with an exception instead of loading nothing; the
        // value is then cast to Id.
        Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(Extras.POST)");
        loadPost((Id) parcelable);
    }

    private final void loadPost(final Id id) {
        // Retry action for the error handler. Each invocation reruns loadPost with the same id, so
        // each retry adds a new subscription to the composite.
        final class ReloadPostAction extends Lambda implements Function0 {
            ReloadPostAction() {
                super(0);
            }

            private final void reload() {
                LikesFragment.reloadPost(LikesFragment.this, id);
            }

            @Override
            public final Object invoke() {
                reload();
                return Unit.INSTANCE;
            }
        }
        // Subscription is kept in the fragment's composite, and results are observed on the main
        // thread.
        this.subscriptions.errorSubject.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), id)).subscribe((Action1) new Action1() {
            @Override
            public final void call(Object o) {
                Post post = (Post) o;
                // The plural form is picked by likeCount, and the same count is the format
                // argument. For example, 1 selects the "one" quantity string and 5 the "other"
                // one.
                LikesFragment.this.getActivity().setTitle((CharSequence) LikesFragment.this.getResources().getQuantityString(R.plurals.tpl_likes, post.likeCount, Integer.valueOf(post.likeCount)));
                LikesFragment fragment = LikesFragment.this;
                ObjectDataSource.Factory companion = ObjectDataSource.Factory;
                // Replaces the data sources with a single object source built from the post's
                // likes request. The listed users come from that request, not from the post
                // entity.
                fragment.setDataSources(CollectionsKt.listOf(ObjectDataSource.Factory.create((AppComponent) FragmentToolbarsKt.getToolbarHost(LikesFragment.this), PostActionRequests.likes(post).build())));
                // Called after the source swap, so the refetch applies to the likes request.
                LikesFragment.this.setNeedsRefetch();
            }
        }, DialogsKt.errorHandler(getContext(), null, null, null, (Function0) new ReloadPostAction())));
    }
}
