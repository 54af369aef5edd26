/*
 * Shows the users that one user follows. The user id arrives as the "user" Parcelable argument.
 * The fragment loads that user through the host's entity loader, titles the activity with the
 * user's name, and then installs a single data source built from the followees request. Rows are
 * bound by a UserListAdapter with follow buttons attached. The account settings PreferenceStore is
 * given the screen's error message when the view is created, cleared on start and removed on stop.
 * A failed user lookup offers a retry that reruns the whole load with the same id.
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

public final class FolloweesFragment extends DataScreenFragment {
   /**
    * Assigned in onViewCreated. onStart and onStop read it and throw the uninitialized-property
    * exception if it is still null.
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
      // The error message is set before it is passed to the tracker, so the store receives this
      // screen's label and not the previous one.
      this.subscriptions.setErrorMessage("User: Following");
      this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
      PreferenceStore tracker = this.screenTracker;
      if (tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      // The screen label is stored in the account settings once per view creation.
      tracker.putPreference(this.subscriptions.errorMessage);
      FragmentToolbarsKt.setNavigationUp(this, UserResources.StringResources.ttl_followees);
      SwipeRefreshKt.setupSwipeRefresh(this);
      SwipeRefreshKt.setupScrollListener((Fragment)this);
      UserListAdapter adapter = new UserListAdapter((Fragment)this);
      // Follow buttons are bound before the adapter is registered for User items, so rows bound
      // afterwards have them.
      FollowButtonBinder.bind(adapter, (DataScreenFragment)this);
      this.registerItemBinders(kotlin.collections.CollectionsKt.listOf(new Pair<>(User.class, adapter)));
      // The argument must be present and be an Id. A missing value fails the not-null check, and
      // another Parcelable type fails the cast.
      Parcelable user = this.getArguments().getParcelable("user");
      Intrinsics.checkExpressionValueIsNotNull(user, "arguments.getParcelable(\u2026ow.app.utils.Extras.USER)");
      this.loadFollowees((dorrorex.app.model.ids.Id)user);
   }

   /**
    * Fetches the user first and only then builds the followees request, because the request is
    * made from the loaded User rather than from the bare id.
    */
   private final void loadFollowees(final dorrorex.app.model.ids.Id userId) {
      // Retry action passed to the error handler. It keeps the id so that a retry looks up the
      // same user again.
      final class RetryFolloweesAction extends Lambda implements Function0 {
         final dorrorex.app.model.ids.Id $userId;

         @Override
         public final Object invoke() {
            this.retry();
            return Unit.INSTANCE;
         }

         public final void retry() {
            FolloweesFragment.loadFolloweesOf(FolloweesFragment.this, this.$userId);
         }

         RetryFolloweesAction(dorrorex.app.model.ids.Id id) {
            super(0);
            this.$userId = id;
         }
      }

      // The lookup result is observed on the main thread, so the callback below can set the title
      // and data sources directly. The subscription is handed to subscriptions.errorSubject.
      this.subscriptions.errorSubject.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), userId)).subscribe(new Action1() {
         @Override
         public final void call(Object value) {
            User user = (User)value;
            // Formats the followees title template with the loaded user's name.
            FolloweesFragment.this.getActivity().setTitle((CharSequence)FolloweesFragment.this.getString(UserResources.StringResources.tpl_ttl_followeesOf, user.name));
            FolloweesFragment fragment = FolloweesFragment.this;
            ObjectDataSource.Factory companion = ObjectDataSource.Factory;
            // Replaces every data source with a one-element list holding only the followees
            // request for this user.
            fragment.setDataSources(kotlin.collections.CollectionsKt.listOf(ObjectDataSource.Factory.create(FragmentToolbarsKt.getToolbarHost(FolloweesFragment.this), UserRequests.getFollowees(user).build())));
            // A refetch is requested after the sources change, so the list loads from the new
            // request.
            FolloweesFragment.this.setNeedsRefetch();
         }
      }, DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)(new RetryFolloweesAction(userId)))));
   }

   /**
    * The retry action calls this to run loadFollowees again with the same id. Each call starts a
    * new lookup and a new subscription.
    */
   public static final void loadFolloweesOf(FolloweesFragment followees, dorrorex.app.model.ids.Id userId) {
      followees.loadFollowees(userId);
   }
}
