/*
 * Runs a screen where the user gives an expert a rating and a written message, then sends it
 * either as a new review or as an update to an existing one. The arguments carry an "expert" Id
 * for a new review or an "expert_review" Id for an edit. onViewCreated loads that entity and binds
 * it to an ExpertRatingView, then listens to the view's rating and message streams, which fill the
 * rating and reviewMessage fields and invalidate the options menu so onCreateOptionsMenu can
 * enable or dim the send item. Tapping send posts through the expert service behind a blocking
 * progress dialog, publishes a refresh event and finishes the activity. One CompositeSubscription
 * holds every stream and is cleared in onDestroyView.
 */
package dorrorex.app.expertInterface.rating;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.KeyboardUtils;
import eu.callevo.fleet.layout.FragmentUtilsKt;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.DrawablesKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TrackingEvents;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class ExpertReviewEditorFragment extends Fragment {
   public static final ExpertReviewEditorFragment.Companion companion = new ExpertReviewEditorFragment.Companion((byte)0);
   /**
    * Null until the user picks a rating or one is restored, passed in or taken from the loaded
    * review; while null, sending stays disabled and the submit methods do nothing.
    */
   private Integer rating;
   /**
    * Kept so onViewCreated can disable the item; it is null when the menu has no send item.
    */
   private MenuItem sendMenuItem;
   private String reviewMessage;
   /**
    * Assigned in onViewCreated from the account settings; onStart, onStop and the accessor throw
    * if it is still unset, so onViewCreated must have found a view first.
    */
   private PreferenceStore screenTracker;
   /**
    * Cleared rather than unsubscribed, so the same container takes new subscriptions when the view
    * is created again.
    */
   private final CompositeSubscription subscriptions = new CompositeSubscription();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this call onCreateOptionsMenu is never invoked, so the send item would never
      // appear.
      this.setHasOptionsMenu(true);
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      Intrinsics.checkParameterIsNotNull(menu, "menu");
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(AppResourceIds.MenuResources.send, menu);
      Drawable icon = null;
      MenuItem item = menu.findItem(AppResourceIds.IdResources.menu_send);
      if(item != null) {
         Drawable currentIcon = item.getIcon();
         if(currentIcon != null) {
            // mutate gives this item its own drawable state, so the alpha change does not spread
            // to other users of the same icon.
            Drawable mutated = currentIcon.mutate();
            if(mutated != null) {
               // Full opacity when the review can be sent and half opacity otherwise, so the look
               // matches the enabled state set below.
               DrawablesKt.setAlphaFraction(mutated, this.isSubmittable()?1.0F:0.5F);
               icon = mutated;
            }
         }

         // If the item has no icon, icon is still null here and the item ends up with no icon.
         item.setIcon(icon);
         item.setEnabled(this.isSubmittable());
      }

      this.sendMenuItem = item;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Context context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      return (View)(new ExpertRatingView(context, (byte)0));
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Unsubscribing also fires the dialog dismissers attached with doOnUnsubscribe, so a
      // progress dialog left open closes with the view.
      this.subscriptions.clear();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      boolean handled;
      if(item.getItemId() == AppResourceIds.IdResources.menu_send) {
         Id expert = (Id)this.getArguments().getParcelable("expert");
         Id review = (Id)this.getArguments().getParcelable("expert_review");
         // When both Ids are present, the expert Id wins and a new review is sent; when neither is
         // present nothing is sent, but the tap still counts as handled.
         if(expert != null) {
            this.submitNewReview(expert);
         } else if(review != null) {
            this.submitUpdatedReview(review);
         }

         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(outState != null) {
         // The Integer is stored as a Serializable so that a null rating survives as null.
         outState.putSerializable("rating", (Serializable)this.rating);
         outState.putString("review_message", this.reviewMessage);
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      ExpertRatingView v = (ExpertRatingView)this.getView();
      if(v != null) {
         KeyboardUtils.INSTANCE.hideKeyboard((View)v);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      PreferenceStore tracker = this.screenTracker;
      if(tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      tracker.clear();
   }

   @Override
   public final void onStop() {
      super.onStop();
      PreferenceStore tracker = this.screenTracker;
      if(tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      tracker.remove();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      final ExpertRatingView ratingView = (ExpertRatingView)this.getView();
      if(ratingView != null) {
         PreferenceStore tracker = this.screenTracker = FragmentToolbarsKt.getToolbarHost((Fragment)this).getAccountService().getSettings();
         if(tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
         }

         // The screen name stored here is read back with getPreference when a submit succeeds and
         // is passed into the refresh event.
         tracker.putPreference("Expert Review: Editor");
         // Saved state is applied before the arguments, so values the user had entered take
         // precedence; invalidating the menu recomputes the send item from them.
         if(savedInstanceState != null) {
            this.rating = (Integer)savedInstanceState.getSerializable("rating");
            this.reviewMessage = savedInstanceState.getString("review_message");
            FragmentUtilsKt.invalidateMenu((Fragment)this);
         }

         // The argument rating is only a fallback when nothing was restored.
         if(this.rating == null) {
            Bundle arguments = this.getArguments();
            this.rating = (Integer)(arguments != null ? arguments.getSerializable("rating") : null);
         }

         // The send item starts disabled and dimmed; the next menu invalidation re-enables it once
         // isSubmittable holds.
         MenuItem menuItem = this.sendMenuItem;
         if(menuItem != null) {
            menuItem.setEnabled(false);
            Drawable icon = menuItem.getIcon();
            if(icon != null) {
               DrawablesKt.setAlphaFraction(icon, 0.5F);
            }
         }

         FragmentToolbarsKt.setNavigationUp((Fragment)this, AppResourceIds.StringResources.ttl_yourReview, AppResourceIds.DrawableResources.ic_close_white_24);
         EntityLoader loader = FragmentToolbarsKt.getToolbarHost((Fragment)this).getEntityLoader();
         Id expert = (Id)this.getArguments().getParcelable("expert");
         Id review = (Id)this.getArguments().getParcelable("expert_review");
         if(expert != null) {
            // observeOnMain delivers the loaded expert on the main thread, where the view is bound
            // with the current rating and message, either of which may still be null.
            this.subscriptions.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(loader, expert)).subscribe((Action1)(new Action1<Expert>() {
               @Override
               public final void call(Expert session) {
                  Intrinsics.checkExpressionValueIsNotNull(session, "expert");
                  ratingView.bind(session, FragmentToolbarsKt.getToolbarHost((Fragment)ExpertReviewEditorFragment.this).getRequestManager(), ExpertReviewEditorFragment.this.rating, ExpertReviewEditorFragment.this.reviewMessage);
               }
            })));
         } else if(review != null) {
            this.subscriptions.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(loader, review)).subscribe((Action1)(new Action1<ExpertReview>() {
               @Override
               public final void call(ExpertReview expertReview) {
                  Expert expert = expertReview.expert;
                  // A review without an expert is not bound, so the view stays blank.
                  if(expert != null) {
                     Integer currentRating = ExpertReviewEditorFragment.this.rating;
                     // Values already held, whether restored or edited, take precedence. Otherwise
                     // the review's rating and message seed them.
                     ExpertReviewEditorFragment.this.rating = Integer.valueOf(currentRating != null?currentRating.intValue():expertReview.rating);
                     String currentMessage = ExpertReviewEditorFragment.this.reviewMessage;
                     ExpertReviewEditorFragment.this.reviewMessage = currentMessage == null?expertReview.message:currentMessage;
                     ratingView.bind(expert, FragmentToolbarsKt.getToolbarHost((Fragment)ExpertReviewEditorFragment.this).getRequestManager(), ExpertReviewEditorFragment.this.rating, ExpertReviewEditorFragment.this.reviewMessage);
                  }

               }
            })));
         }

         // Each rating tap stores the value and invalidates the menu, which reruns
         // onCreateOptionsMenu and thus isSubmittable.
         this.subscriptions.add(RetryKt.observeOnMain(ratingView.getRatingClicked()).subscribe((Action1)(new Action1<Integer>() {
            @Override
            public final void call(Integer rating) {
               ExpertReviewEditorFragment.this.rating = rating;
               FragmentUtilsKt.invalidateMenu((Fragment)ExpertReviewEditorFragment.this);
            }
         })));
         // Each message change is handled the same way: it is stored, then the menu is refreshed.
         this.subscriptions.add(RetryKt.observeOnMain(ratingView.getReviewMessageChanged()).subscribe((Action1)(new Action1<String>() {
            @Override
            public final void call(String message) {
               ExpertReviewEditorFragment.this.reviewMessage = message;
               FragmentUtilsKt.invalidateMenu((Fragment)ExpertReviewEditorFragment.this);
            }
         })));
      }

   }

   /**
    * Looks up the expert in the entity registry and returns silently if it is not found, or if the
    * rating or message is null; message length is not checked again here.
    */
   private final void submitNewReview(final Id expert) {
      Expert session = (Expert)FragmentToolbarsKt.getToolbarHost((Fragment)this).getEntityRegistry().findEntity(expert, false);
      if(session != null) {
         Integer currentRating = this.rating;
         if(currentRating != null) {
            int ratingValue = currentRating;
            String message = this.reviewMessage;
            if(message != null) {
               // Indeterminate and not cancelable, so the user waits until the request ends or the
               // view is torn down.
               ProgressDialog send = ProgressDialog.show(this.getContext(), (CharSequence)null, (CharSequence)this.getString(AppResourceIds.StringResources.msg_sendingYourReview), true, false);
               // The dismisser runs on both terminate and unsubscribe, so the dialog closes on
               // success, on error and when onDestroyView clears the subscriptions.
               this.subscriptions.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost((Fragment)this).getExpertService().writeReview(session, message, ratingValue)).doOnTerminate((Action0)(new SendDialogDismisser(send))).doOnUnsubscribe((Action0)(new SendDialogDismisser(send))).subscribe((Action1)(new Action1<ExpertReviewResponse>() {
                  @Override
                  public final void call(ExpertReviewResponse response) {
                     ExpertReview review = response.review;
                     // Publishes the saved review together with the stored screen name, then
                     // closes the hosting activity.
                     FragmentToolbarsKt.getToolbarHost((Fragment)ExpertReviewEditorFragment.this).getRefreshEvents().onNext(new TrackingEvents.ExpertReviewEvent(review, ExpertReviewEditorFragment.access$getScreenTracker$p(ExpertReviewEditorFragment.this).getPreference()));
                     ExpertReviewEditorFragment.this.getActivity().finish();
                  }
               }), DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)(new Function0<Unit>() {
                  @Override
                  public Unit invoke() {
                     ExpertReviewEditorFragment.this.submitNewReview(expert);
                     return Unit.INSTANCE;
                  }
               }))));
            }
         }
      }

   }

   /**
    * Mirrors submitNewReview for an existing review: it looks up the cached review, calls
    * updateReview, and on success publishes an EntityScreenEvent for the returned review.
    */
   private final void submitUpdatedReview(final Id review) {
      ExpertReview trip = (ExpertReview)FragmentToolbarsKt.getToolbarHost((Fragment)this).getEntityRegistry().findEntity(review, false);
      if(trip != null) {
         Integer currentRating = this.rating;
         if(currentRating != null) {
            int ratingValue = currentRating;
            String message = this.reviewMessage;
            if(message != null) {
               ProgressDialog send = ProgressDialog.show(this.getContext(), (CharSequence)null, (CharSequence)this.getString(AppResourceIds.StringResources.msg_updatingYourReview), true, false);
               this.subscriptions.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost((Fragment)this).getExpertService().updateReview(trip, message, ratingValue)).doOnTerminate((Action0)(new UpdateDialogDismisser(send))).doOnUnsubscribe((Action0)(new UpdateDialogDismisser(send))).subscribe((Action1)(new Action1<ExpertReview>() {
                  @Override
                  public final void call(ExpertReview response) {
                     Intrinsics.checkExpressionValueIsNotNull(response, "response");
                     // The service result is the updated review itself, so it is passed directly
                     // as the event's entity.
                     FragmentToolbarsKt.getToolbarHost((Fragment)ExpertReviewEditorFragment.this).getRefreshEvents().onNext(new TrackingEvents.EntityScreenEvent((Entity)response, ExpertReviewEditorFragment.access$getScreenTracker$p(ExpertReviewEditorFragment.this).getPreference()));
                     ExpertReviewEditorFragment.this.getActivity().finish();
                  }
               }), DialogsKt.errorHandler(this.getContext(), null, null, null, (Function0)(new Function0<Unit>() {
                  @Override
                  public Unit invoke() {
                     ExpertReviewEditorFragment.this.submitUpdatedReview(review);
                     return Unit.INSTANCE;
                  }
               }))));
            }
         }
      }

   }

   // A review can be sent once it has a rating and a message of at least 20 characters.
   private final boolean isSubmittable() {
      // For example, rating 3 with a 19-character message gives false and with 20 characters gives
      // true; a null message counts as length 0.
      boolean submittable = false;
      if(this.rating != null) {
         String message = this.reviewMessage;
         if((message != null?message.length():0) >= 20) {
            submittable = true;
         }
      }

      return submittable;
   }

   /**
    * Static accessors expose the private fields to the nested callback classes, which read and
    * write them through these methods.
    */
   public static final Integer access$getRating$p(ExpertReviewEditorFragment $this) {
      return $this.rating;
   }

   public static final void access$setRating$p(ExpertReviewEditorFragment $this, Integer rating) {
      $this.rating = rating;
   }

   public static final String access$getReviewMessage$p(ExpertReviewEditorFragment $this) {
      return $this.reviewMessage;
   }

   public static final void access$setReviewMessage$p(ExpertReviewEditorFragment $this, String reviewMessage) {
      $this.reviewMessage = reviewMessage;
   }

   /**
    * Throws the same uninitialized-property error as the lifecycle methods when onViewCreated has
    * not assigned the store.
    */
   public static final PreferenceStore access$getScreenTracker$p(ExpertReviewEditorFragment $this) {
      PreferenceStore tracker = $this.screenTracker;
      if(tracker == null) {
         Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }

      return tracker;
   }

   /**
    * Holds no state; the byte constructor only delegates to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
