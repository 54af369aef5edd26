/*
 * Shows the reviews of one expert whose Id arrives as the "expert" fragment argument.
 * onViewCreated wires the review adapter's click streams, then loads the expert through the host's
 * entity loader. When the expert arrives, ExpertLoadAction builds the reviews data source, makes
 * it the screen's only data source and requests a refetch. If the expert is not session-bookable
 * it also creates a StarRatingView, which sectionFor places as the header of the reviews section.
 * Every Rx subscription is added to the same subscriptions.errorSubject composite, so they all
 * share its lifetime.
 */
package dorrorex.app.expertInterface.rating;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.list.Section;
import dorrorex.app.api.requests.ExpertRequests;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.ActionButtonLayout;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.interfaces.datascreen.ObjectDataSource;
import dorrorex.app.interfaces.datascreen.EventSubscribers.RefreshSubscriber;
import dorrorex.app.interfaces.datascreen.EventSubscribers.RemoveSubscriber;
import dorrorex.app.interfaces.datascreen.SwipeRefreshKt;
import dorrorex.app.expertInterface.rating.ReviewActions.ReviewMenuCallback;
import dorrorex.app.expertInterface.rating.ReviewActions.ReviewRefreshCallback;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TrackingEvents;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import java.util.List;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/** This fragment shows a list of all reviews users have given this expert. */
public final class ExpertReviewsFragment extends DataScreenFragment {
  private ObjectDataSource<ExpertReview> reviewsDataSource;
  private PreferenceStore screenTracker;
  private StarRatingView reviewView;

  /**
   * The rating header is added only for the reviews source, and only once ExpertLoadAction has
   * created reviewView; every other section comes back from the base class unchanged.
   */
  @Override
  protected final Section sectionFor(ObjectDataSource<?> source) {
    Section section = super.sectionFor(source);
    StarRatingView rateView = reviewView;
    if (rateView == null) {
      return section;
    }
    if (source.equals(reviewsDataSource)) {
      // The review written by the current user, if any.
      ExpertReview itemToRate = null;
      // The scan stops at the first review whose author is SELF and skips reviews without an
      // author. If none matches, setReview gets null.
      for (ExpertReview review : reviewsDataSource.items) {
        User author = review.author;
        if (author != null && author.relationship == User.UserRelationship.SELF) {
          itemToRate = review;
          break;
        }
      }
      rateView.setReview(itemToRate);
      section.setHeader(rateView);
    }
    return section;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Context context = this.getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    return new ActionButtonLayout(context, (byte) 0);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // onPause calls remove() on the store, and onResume calls clear() only while the user-visible
    // hint is true. screenTracker is assigned in onViewCreated, so these calls rely on it having
    // run first.
    screenTracker.remove();
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (this.getUserVisibleHint()) {
      screenTracker.clear();
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);

    view.setBackgroundColor(
      ContextKt.getColorRes(view.getContext(), android.R.color.white));

    FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.ttl_reviews);

    // The error message must be set before it is read and stored through putPreference two lines
    // below.
    subscriptions.setErrorMessage("Expert: Reviews");

    screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
    screenTracker.putPreference(subscriptions.errorMessage);

    final ReviewAdapter reviewAdapter = new ReviewAdapter((Fragment) this);
    DataScreenFragment dataScreen = (DataScreenFragment) this;

    Intrinsics.checkParameterIsNotNull(reviewAdapter, "$receiver");
    Intrinsics.checkParameterIsNotNull(dataScreen, "dataScreenFragment");
    // The adapter's click subscriptions go into the fragment's composite, so they live as long as
    // the screen's other subscriptions.
    CompositeSubscription composite = dataScreen.subscriptions.errorSubject;

    composite.add(
      RetryKt.observeOnMain(
        reviewAdapter.getReviewAuthorClicked())
        .subscribe((Action1) new ReviewRefreshCallback(dataScreen)));
    // ReviewMenuCallback also receives the composite so it can register subscriptions of its own
    // there.
    composite.add(
      RetryKt.observeOnMain(
        reviewAdapter.getContextMenuClicked())
        .subscribe((Action1) new ReviewMenuCallback(dataScreen, composite)));
    // ExpertReview rows are bound by the review adapter, whose click streams are subscribed above.
    registerItemBinders((List) kotlin.collections.CollectionsKt.listOf(new Pair(ExpertReview.class, reviewAdapter)));

    // The "expert" argument is mandatory; without it throwNpe fails before any loading starts.
    final Parcelable unsafeExpertId = getArguments().getParcelable("expert");
    if (unsafeExpertId == null) {
      Intrinsics.throwNpe();
    }
    final Id expertId = (Id) unsafeExpertId;

    EntityLoader loader = FragmentToolbarsKt.getToolbarHost(this).getEntityLoader();
    CompositeSubscription subscriptions = this.subscriptions.errorSubject;
    // The rest of setup waits for the expert entity and continues in ExpertLoadAction, which
    // receives the same composite and loader.
    subscriptions.add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(loader, expertId)).subscribe((Action1) new ExpertLoadAction(subscriptions, this, loader, expertId)));
    subscriptions.add(RetryKt.observeOnMain(
      FragmentToolbarsKt.getToolbarHost(this).getRefreshEvents()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        // Only ExpertReviewEvent triggers a refetch; every other refresh event is ignored here.
        if (event instanceof TrackingEvents.ExpertReviewEvent) {
          setNeedsRefetch();
        }
      }
    }));
    SwipeRefreshKt.setupSwipeRefresh(this);
    SwipeRefreshKt.setupScrollListener((Fragment) this);
  }

  /**
   * Carries what onViewCreated captured, so the callback can finish setup once the expert has
   * loaded.
   */
  static final class ExpertLoadAction<T> implements Action1<Expert> {
    final CompositeSubscription subscriptions;
    final ExpertReviewsFragment fragment;
    final EntityLoader loader;
    final Id expertId;

    ExpertLoadAction(CompositeSubscription subscriptions, ExpertReviewsFragment fragment, EntityLoader loader, Id expertId) {
      this.subscriptions = subscriptions;
      this.fragment = fragment;
      this.loader = loader;
      this.expertId = expertId;
    }

    @Override
    public final void call(final Expert expert) {
      // The star-rating header exists only when the expert service reports the expert as not
      // bookable; otherwise reviewView stays null and sectionFor adds no header.
      if (!FragmentToolbarsKt.getToolbarHost(fragment).getExpertService().isSessionBookable(expert)) {
        Context context = fragment.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        final StarRatingView ratingView = new StarRatingView(context);
        subscriptions.add(
          RetryKt.observeOnMain(
            ratingView.getRatingClicked())
            .subscribe((Action1) new Action1() {
              @Override
              public void call(Object value) {
                // A star click passes the chosen rating. If the current user already wrote a
                // review, that review opens with the new rating; otherwise the rating screen for
                // the expert's id opens. For example, tapping 4 stars with no own review calls
                // openExpertRatings(expert.id, 4, …).
                Integer rating = (Integer) value;
                // The review the current user already wrote, if any.
                ExpertReview existingReview = null;
                for (ExpertReview review : fragment.reviewsDataSource.items) {
                  User author = review.author;
                  if (author != null && author.relationship == User.UserRelationship.SELF) {
                    existingReview = review;
                    break;
                  }
                }

                if (existingReview == null) {
                  FragmentToolbarsKt.getToolbarHost(fragment).getExpertNavigator().openExpertRatings(expert.id, rating, ratingView.getContext());
                } else {
                  FragmentToolbarsKt.getToolbarHost(fragment).getExpertNavigator().openReview(existingReview.id, rating, ratingView.getContext());
                }
              }
            }));
        fragment.reviewView = ratingView;
      }


      // The reviews source comes from the fetchReviews request for the loaded expert, so it can
      // only be built here.
      ObjectDataSource<ExpertReview> reviewsSource =
        (ObjectDataSource<ExpertReview>) ObjectDataSource.Factory.create(
          (AppComponent) FragmentToolbarsKt.getToolbarHost(fragment), ExpertRequests.fetchReviews(expert).build());

      DataScreenFragment dataScreen = (DataScreenFragment) fragment;
      Intrinsics.checkParameterIsNotNull(reviewsSource, "$receiver");
      Intrinsics.checkParameterIsNotNull(dataScreen, "dataScreenFragment");

      Observable<Object> refreshEvents = FragmentToolbarsKt.getToolbarHost((Fragment) dataScreen)
        .getRefreshEvents();
      // A RefreshSubscriber on the screen and a RemoveSubscriber on the reviews source both listen
      // to the host's refresh events, in the screen's composite.
      dataScreen.subscriptions.errorSubject.add(
        RetryKt.observeOnMain(refreshEvents)
          .subscribe((Action1) new RefreshSubscriber(dataScreen)));

      Observable<Object> removeEvents = FragmentToolbarsKt.getToolbarHost((Fragment) dataScreen).getRefreshEvents();
      CompositeSubscription composite = dataScreen.subscriptions.errorSubject;
      composite.add(
        RetryKt.observeOnMain(removeEvents)
          .subscribe((Action1) new RemoveSubscriber(reviewsSource)));
      // The field is assigned before setDataSources, so sectionFor's equals check can recognise
      // this source. The refetch that follows then loads the reviews.
      fragment.reviewsDataSource = reviewsSource;
      fragment.setDataSources(
        kotlin.collections.CollectionsKt.listOf(fragment.reviewsDataSource));
      fragment.setNeedsRefetch();
    }
  }
}
