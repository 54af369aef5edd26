/*
 * Shows one user's images on top of BaseMediaFragment. The "user" argument gives the id, and the
 * host's entity loader fetches the User. A data source built from the user's images request is
 * then installed and a refetch requested. The account settings PreferenceStore receives the
 * screen's error message in onViewCreated, is cleared on start and is removed on stop. If the
 * lookup fails, the error handler's retry reruns the load with the same id.
 */
package dorrorex.app.userInterface;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import dorrorex.app.api.requests.UserRequests;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.datascreen.ObjectDataSource;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.userInterface.photos.BaseMediaFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.functions.Action1;

public final class MediaFragment extends BaseMediaFragment {
   /**
    * Assigned only in onViewCreated. onStart and onStop throw the uninitialized-property exception
    * while it is null.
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
      // Set first, because the next lines store subscriptions.errorMessage in the settings.
      this.subscriptions.setErrorMessage("User: Media");
      // The store is used through a local and assigned to the field only afterwards, so no null
      // check is needed here.
      PreferenceStore tracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
      tracker.putPreference(this.subscriptions.errorMessage);
      this.screenTracker = tracker;
      // The argument must exist and be an Id; otherwise the not-null check or the cast throws.
      Parcelable user = this.getArguments().getParcelable("user");
      Intrinsics.checkExpressionValueIsNotNull(user, "arguments.getParcelable(\u2026ow.app.utils.Extras.USER)");
      this.loadMedia((dorrorex.app.model.ids.Id)user);
   }

   /**
    * The User is loaded before the images request can be built, because that request takes the
    * User object, not the id.
    */
   private final void loadMedia(final dorrorex.app.model.ids.Id userId) {
      // Retry action given to the error handler. It keeps the id so that a retry reloads the same
      // user's media.
      final class RetryMediaAction extends Lambda implements Function0 {
         final dorrorex.app.model.ids.Id $userId;

         @Override
         public final Object invoke() {
            this.retry();
            return Unit.INSTANCE;
         }

         public final void retry() {
            MediaFragment.loadMediaOf(MediaFragment.this, this.$userId);
         }

         RetryMediaAction(dorrorex.app.model.ids.Id id) {
            super(0);
            this.$userId = id;
         }
      }

      // The result is observed on the main thread before the data sources are replaced. The
      // subscription is handed to subscriptions.errorSubject.
      this.subscriptions.errorSubject.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), userId)).subscribe(new Action1() {
         @Override
         public final void call(Object value) {
            User user = (User)value;
            BaseMediaFragment base = (BaseMediaFragment)MediaFragment.this;
            ApiRequest<List<Image>> request = UserRequests.getImages(user).build();
            // Fails with an exception if the images request builder returns null, before it
            // reaches the data source.
            Intrinsics.checkParameterIsNotNull(request, "value");
            ObjectDataSource.Factory companion = ObjectDataSource.Factory;
            // Replaces the data sources with one source for the images request, created from the
            // fragment's toolbar host.
            base.setDataSources(kotlin.collections.CollectionsKt.listOf(ObjectDataSource.Factory.create(FragmentToolbarsKt.getToolbarHost(base), request)));
            // Requests a refetch so the media list is loaded from the new source.
            MediaFragment.this.setNeedsRefetch();
         }
      }, DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)(new RetryMediaAction(userId)))));
   }

   /**
    * The retry action calls this to run loadMedia again, which starts a new lookup and
    * subscription.
    */
   public static final void loadMediaOf(MediaFragment mediaFragment, dorrorex.app.model.ids.Id userId) {
      mediaFragment.loadMedia(userId);
   }
}
