/*
 * Implements ItemActionHandler on top of one AppComponent. Five item actions start
 * GenericFragmentActivity with a fragment class and the user id under "user", and showHelp opens
 * EditProfileActivity. Following and unfollowing both go through changeFollowState. It marks the
 * id in pendingFollowOperations, calls the matching DataService method through a Function2
 * wrapper, and lets a callback clear the mark, post a tracking event on success and report true or
 * false to the caller. Callers must check isFollowOperationPendingForUser before starting another
 * request for the same id.
 */
package dorrorex.app.userInterface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.DataService;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.userInterface.tabs.MeTabController;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the user screens and runs follow and unfollow requests, remembering which users
 * have a request still pending.
 */
public final class UserNavigation implements ItemActionHandler {
   private final AppComponent appComponent;
   /**
    * Ids with a follow or unfollow request still in flight. An id is added when a request starts
    * and removed when its callback runs.
    */
   private final Set<Id> pendingFollowOperations;

   @Override
   public final HomeTab.TabContent createTabContent(TabContext tab) {
      Intrinsics.checkParameterIsNotNull(tab, "context");
      // A new MeTabController is created for each tab context, sharing this handler's
      // AppComponent.
      return (HomeTab.TabContent)(new MeTabController(appComponent, tab));
   }

   @Override
   public final FragmentScreen createProfileTab() {
      // Requires a signed-in user that has an id. Otherwise it throws IllegalStateException; with
      // one, the tab is built for that user's own id.
      Entity user = appComponent.getUserService().getUser();

      Id follower = user != null ? user.id : null;
      if (follower == null) {
         throw new IllegalStateException("A user must be signed in in order to create their profile tab.".toString());
      } else {
         return (FragmentScreen)(new ProfileTab(follower));
      }
   }

   @Override
   public final void followUser(Id followeeId, String screenTitleForTracking, Function1<? super Boolean, Unit> completion) {
      Intrinsics.checkParameterIsNotNull(followeeId, "followeeId");
      Intrinsics.checkParameterIsNotNull(screenTitleForTracking, "screenTitleForTracking");
      Intrinsics.checkParameterIsNotNull(completion, "completion");
      this.changeFollowState(true, followeeId, screenTitleForTracking, completion);
   }

   @Override
   public final boolean isFollowOperationPendingForUser(Id followeeId) {
      Intrinsics.checkParameterIsNotNull(followeeId, "followeeId");
      // Matches by Id equality against the ids still waiting for their callback.
      return this.pendingFollowOperations.contains(followeeId);
   }

   private final void changeFollowState(boolean shouldFollow, Id followeeId, final String screenTitleForTracking, final Function1<? super Boolean, Unit> completion) {
      // Example: calling followUser twice for the same id before the first callback runs gives
      // false here on the second call.
      boolean noOperationPending = !this.isFollowOperationPendingForUser(followeeId);
      // The duplicate check throws only when Kotlin assertions are enabled. With them off, the
      // request proceeds even though one is already pending.
      if (_Assertions.ENABLED && !noOperationPending) {
         throw new AssertionError("There is already a follow or unfollow operation pending for this user. Check with isFollowOperationPendingForUser().");
      } else {
         // The id is marked before the request is sent, so isFollowOperationPendingForUser reports
         // true from this point until the callback runs.
         this.pendingFollowOperations.add(followeeId);
         DataService dataService = this.appComponent.getDataService();
         // Result callback that keeps the id, the direction, the screen title and the caller's
         // completion for use when the request finishes.
         final class FollowCallback extends Lambda implements Function1 {
            final Id followeeId;
            final boolean shouldFollow;
            final String screenTitleForTracking;
            final Function1 completion;

            public final void invoke(Result<User> result) {
               Intrinsics.checkParameterIsNotNull(result, "result");
               // The mark is removed before the result is inspected. Success and failure both free
               // the id, and the set is already updated when completion runs.
               UserNavigation.getPendingFollowOperations(UserNavigation.this).remove(this.followeeId);
               if (result instanceof Result.Success) {
                  User user = (User)((Result.Success)result).value;
                  // A successful follow posts a UserLoginEvent, and a successful unfollow posts a
                  // UserScreenEvent. Both go to the refresh events stream with the returned user
                  // and the screen title.
                  if (this.shouldFollow) {
                     UserNavigation.getAppComponent(UserNavigation.this).getRefreshEvents().onNext(new TrackingEvents.UserLoginEvent(user, this.screenTitleForTracking));
                  } else {
                     UserNavigation.getAppComponent(UserNavigation.this).getRefreshEvents().onNext(new TrackingEvents.UserScreenEvent(user, this.screenTitleForTracking));
                  }

                  // Completion runs after the event is posted, with true for success.
                  this.completion.invoke(true);
               } else {
                  // Any result that is not Result.Success reports false and posts no event.
                  this.completion.invoke(false);
               }

            }

            @Override
            public Object invoke(Object value) {
               this.invoke((Result)value);
               return Unit.INSTANCE;
            }

            FollowCallback(Id pendingId, boolean follow, String screenTitle, Function1 onComplete) {
               super(1);
               this.followeeId = pendingId;
               this.shouldFollow = follow;
               this.screenTitleForTracking = screenTitle;
               this.completion = onComplete;
            }
         }

         // When shouldFollow is true, FollowUserFunction is chosen, so the call becomes
         // dataService.followUser(followeeId, completionCallback). When false, the same arguments
         // go to unfollowUser.
         Function1 completionCallback = new FollowCallback(followeeId, shouldFollow, screenTitleForTracking, completion);
         ((Function2)(shouldFollow ? new FollowUserFunction(dataService) : new UnfollowUserFunction(dataService))).invoke(followeeId, completionCallback);
      }
   }

   @Override
   public final void showHelp(Context presenter) {
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      presenter.startActivity(new Intent(presenter, EditProfileActivity.class));
   }

   @Override
   public final void unfollowUser(Id followeeId, String screenTitleForTracking, Function1<? super Boolean, Unit> completion) {
      Intrinsics.checkParameterIsNotNull(followeeId, "followeeId");
      Intrinsics.checkParameterIsNotNull(screenTitleForTracking, "screenTitleForTracking");
      Intrinsics.checkParameterIsNotNull(completion, "completion");
      this.changeFollowState(false, followeeId, screenTitleForTracking, completion);
   }

   @Override
   public final void openItem(Id userId, Context presenter) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      Intent intent = (new Intent(presenter, GenericFragmentActivity.class)).putExtra("fragment_class", UserDetailsFragment.class);
      android.os.Bundle arguments = new Bundle();
      arguments.putParcelable("user", userId);
      presenter.startActivity(intent.putExtra("arguments", arguments));
   }

   @Override
   public final void removeItem(Id userId, Context presenter) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      Intent intent = (new Intent(presenter, GenericFragmentActivity.class)).putExtra("fragment_class", FolloweesFragment.class);
      android.os.Bundle arguments = new Bundle();
      arguments.putParcelable("user", userId);
      presenter.startActivity(intent.putExtra("arguments", arguments));
   }

   @Override
   public final void shareItem(Id userId, Context presenter) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      Intent intent = (new Intent(presenter, GenericFragmentActivity.class)).putExtra("fragment_class", FollowersFragment.class);
      android.os.Bundle arguments = new Bundle();
      arguments.putParcelable("user", userId);
      presenter.startActivity(intent.putExtra("arguments", arguments));
   }

   @Override
   public final void editItem(Id userId, Context presenter) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      Intent intent = (new Intent(presenter, GenericFragmentActivity.class)).putExtra("fragment_class", MediaFragment.class);
      android.os.Bundle arguments = new Bundle();
      arguments.putParcelable("user", userId);
      presenter.startActivity(intent.putExtra("arguments", arguments));
   }

   @Override
   public final void deleteItem(Id userId, Context presenter) {
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      Intent intent = (new Intent(presenter, GenericFragmentActivity.class)).putExtra("fragment_class", PostsFragment.class);
      android.os.Bundle arguments = new Bundle();
      arguments.putParcelable("user", userId);
      presenter.startActivity(intent.putExtra("arguments", arguments));
   }

   @Override
   public final void refresh() {
   }

   /**
    * Static accessor that FollowCallback uses to reach the AppComponent when posting events.
    */
   public static final AppComponent getAppComponent(UserNavigation navigation) {
      return navigation.appComponent;
   }

   /**
    * Static accessor that FollowCallback uses to remove a finished id from the pending set.
    */
   public static final Set getPendingFollowOperations(UserNavigation navigation) {
      return navigation.pendingFollowOperations;
   }

   public UserNavigation(AppComponent context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.appComponent = context;
      // The set starts empty, so no user is pending when the handler is created.
      this.pendingFollowOperations = (Set)(new LinkedHashSet<>());
   }
}
