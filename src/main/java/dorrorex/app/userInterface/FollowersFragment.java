/*
 * Shows the users who follow one user, using the same flow as the followees screen. The "user"
 * argument gives the id, the entity loader returns the User, the activity title is set from the
 * user's name, and one data source is installed from the followers request. The account settings
 * PreferenceStore is given the screen's error message in onViewCreated, cleared in onStart and
 * removed in onStop. A failed lookup can be retried with the same id through the error handler.
 */
package dorrorex.app.userInterface;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import dorrorex.app.api.requests.UserRequests;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.interfaces.datascreen.FollowButtonBinder;
import dorrorex.app.interfaces.datascreen.ObjectDataSource;
import dorrorex.app.interfaces.datascreen.SwipeRefreshKt;
import dorrorex.app.interfaces.datascreen.UserListAdapter;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.functions.Action1;

public final class FollowersFragment extends DataScreenFragment {
   /**
    * Set in onViewCreated. The lifecycle callbacks below throw the uninitialized-property
    * exception if they run while it is still null.
    */
   private PreferenceStore screenTracker;

   @Override
   public void onStart() {
      super.onStart();
      PreferenceStore tracker = this.screenTracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      tracker.clear();
   }

   @Override
   public void onStop() {
      super.onStop();
      PreferenceStore tracker = this.screenTracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      tracker.remove();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      view.setBackgroundColor(ContextKt.getColorRes(view.getContext(), android.R.color.white));
      // The error message must be set before the tracker is given subscriptions.errorMessage on
      // the line below.
      this.subscriptions.setErrorMessage("User: Followers");
      this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
      PreferenceStore tracker = this.screenTracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      tracker.putPreference(this.subscriptions.errorMessage);
      FragmentToolbarsKt.setNavigationUp(this, UserResources.StringResources.ttl_followers);
      SwipeRefreshKt.setupSwipeRefresh(this);
      SwipeRefreshKt.setupScrollListener((Fragment)this);
      UserListAdapter adapter = new UserListAdapter((Fragment)this);
      // Follow buttons are attached to the adapter before it is registered as the binder for User
      // items.
      FollowButtonBinder.bind(adapter, (DataScreenFragment)this);
      this.registerItemBinders(kotlin.collections.CollectionsKt.listOf(new Pair<>(User.class, adapter)));
      // A missing "user" argument fails the not-null check, and a Parcelable that is not an Id
      // fails the cast.
      Parcelable user = this.getArguments().getParcelable("user");
      Intrinsics.checkExpressionValueIsNotNull(user, "arguments.getParcelable(Extras.USER)");
      this.loadFollowers((dorrorex.app.model.ids.Id)user);
   }

   /**
    * Two steps run in order: the User is loaded from the id, and then the followers request is
    * built from that User object.
    */
   private final void loadFollowers(final dorrorex.app.model.ids.Id userId) {
      // Error-handler retry that captures the id, so a retry repeats this exact load.
      final class RetryFollowersAction extends Lambda implements Function0 {
         final dorrorex.app.model.ids.Id $userId;

         @Override
         public final Object invoke() {
            this.retry();
            return Unit.INSTANCE;
         }

         public final void retry() {
            FollowersFragment.loadFollowersOf(FollowersFragment.this, this.$userId);
         }

         RetryFollowersAction(dorrorex.app.model.ids.Id id) {
            super(0);
            this.$userId = id;
         }
      }

      // observeOnMain delivers the User on the main thread before the callback changes the title
      // and the list. The subscription goes into subscriptions.errorSubject.
      this.subscriptions.errorSubject.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), userId)).subscribe(new Action1() {
         @Override
         public final void call(Object value) {
            User user = (User)value;
            // Fills the followers title template with the user's name.
            FollowersFragment.this.getActivity().setTitle((CharSequence)FollowersFragment.this.getString(UserResources.StringResources.tpl_ttl_followersOf, user.name));
            FollowersFragment fragment = FollowersFragment.this;
            ObjectDataSource.Factory companion = ObjectDataSource.Factory;
            // Swaps the data sources for a single source built from the followers request.
            fragment.setDataSources(kotlin.collections.CollectionsKt.listOf(ObjectDataSource.Factory.create(FragmentToolbarsKt.getToolbarHost(FollowersFragment.this), UserRequests.getFollowers(user).build())));
            // Asks for a refetch so the list is filled from the source that was just installed.
            FollowersFragment.this.setNeedsRefetch();
         }
      }, DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)(new RetryFollowersAction(userId)))));
   }

   /**
    * The retry action calls this to rerun loadFollowers. Every call opens a new lookup
    * subscription.
    */
   public static final void loadFollowersOf(FollowersFragment followers, dorrorex.app.model.ids.Id userId) {
      followers.loadFollowers(userId);
   }
}
