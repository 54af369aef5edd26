/*
 * Implements the Dialogs contract that screens use to move between post-related screens and to
 * like, unlike or delete posts. Most navigation methods start GenericFragmentActivity with the
 * fragment class under "fragment_class" and a Bundle under "arguments", or switch sections through
 * the host's tab navigator when one exists. Like and unlike share updateLike, which keeps the post
 * id in pendingLikes until SharingService answers, then pushes a tracking event to the host's
 * refresh events and reports the outcome through the caller's completion. Deletion shows a
 * blocking progress dialog and, on failure, lets the user retry or give up before the completion
 * runs.
 */
package dorrorex.app.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import timber.log.Timber;
import kotlin.Unit;
import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import dorrorex.app.composer.CreatePostActivity;
import dorrorex.app.explore.ExploreFeedFragment;
import dorrorex.app.explore.ExploreFragment;
import dorrorex.app.explore.ExploreTab;
import dorrorex.app.explore.FeedTab;
import dorrorex.app.explore.SearchPeopleFragment;
import dorrorex.app.feed.FeedFragment;
import dorrorex.app.likes.LikesFragment;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.SharingService;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.platform.TaggedTree;
import dorrorex.app.post.comments.PostCommentsFragment;
import dorrorex.app.post.comments.ReportPostDialog;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class StandardPostInteractor implements Dialogs {
  private static final Timber.Tree interfaceRegistration =
      Objects.requireNonNull(new TaggedTree("StandardPostInterface"));
  public static final Companion companion = new Companion();
  private static final class Companion {
    private Companion() {
    }

  }

  /**
   * Post ids with a like or unlike request in flight; updateLike adds the id before the request
   * and removes it first thing in its callback, and isLikeOperationPending reads it.
   */
  private final Set<Id> pendingLikes;
  /**
   * Supplies the SharingService, the tab navigator and the refresh-event stream used below.
   */
  private final AppComponent host;

  @Override
  public void showReportPost(Post post, FragmentManager presenter) {
      ReportPostDialog reportDialog = new ReportPostDialog();
      Bundle bundle = new Bundle();
      // The dialog gets only the post id, under "post"; Id must be Parcelable at runtime or this
      // cast throws ClassCastException.
      bundle.putParcelable("post", (Parcelable) post.id);
      reportDialog.setArguments(bundle);
      reportDialog.show(presenter, "ReportPostFragment");
  }

  @Override
  public void openWithScrollTarget(String scrolledToWidget, Context presenter) {
      Intent intent = new Intent(presenter, GenericFragmentActivity.class)
            .putExtra("fragment_class", ExploreFeedFragment.class);
      Bundle bundle = new Bundle();
      // Passes scrolledToWidget under "widgetIdForInitialScroll" in the arguments bundle.
      bundle.putString("widgetIdForInitialScroll", scrolledToWidget);
      presenter.startActivity(intent.putExtra("arguments", bundle));
   }

  @Override
  public void openPostEdits(Id postId, Context presenter) {
      Intent intent = new Intent(presenter, GenericFragmentActivity.class)
            .putExtra("fragment_class", LikesFragment.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("post", (Parcelable) postId);
      presenter.startActivity(intent.putExtra("arguments", bundle));
   }

  @Override
  public void openCreatePost(Context presenter) {
      presenter.startActivity(new Intent(presenter, CreatePostActivity.class));
   }

  @Override
  public void openComment(Id commentId, Context presenter) {
      Intent intent = new Intent(presenter, GenericFragmentActivity.class)
            .putExtra("fragment_class", PostCommentsFragment.class);
      Bundle bundle = new Bundle();
      // Starts PostCommentsFragment keyed by "comment", while openPost starts the same fragment
      // keyed by "post", so its arguments carry one key or the other depending on the entry point.
      bundle.putParcelable("comment", (Parcelable) commentId);
      presenter.startActivity(intent.putExtra("arguments", bundle));
   }

  @Override
  public void openPeopleSearch(Context presenter) {
      presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class)
            .putExtra("fragment_class", SearchPeopleFragment.class));
   }

  @Override
  public void openPost(Id postId, Context presenter) {
      Intent intent = new Intent(presenter, GenericFragmentActivity.class)
            .putExtra("fragment_class", PostCommentsFragment.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("post", (Parcelable) postId);
      presenter.startActivity(intent.putExtra("arguments", bundle));
   }

  @Override
  public HomeTab resolve(TabContext context) {
      // Each call builds a new ExploreTab; resolveAlternate does the same with FeedTab.
      return new ExploreTab(context);
   }

  @Override
  public HomeTab resolveAlternate(TabContext context) {
      return new FeedTab(context);
   }

  @Override
  public void openExplore(Context presenter) {
      TabNavigator navigator = this.host.getTabHost();
      // With a tab host the explore section is selected in place; when getTabHost returns null a
      // separate GenericFragmentActivity hosting ExploreFragment is started instead.
      if (navigator != null) {
         navigator.selectSection(Destination.explore);
      } else {
         presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class)
               .putExtra("fragment_class", ExploreFragment.class));
      }

   }

  @Override
  public void openFeed(Context presenter) {
      TabNavigator navigator = this.host.getTabHost();
      // Same fallback as openExplore, for the feed section and FeedFragment.
      if (navigator != null) {
         navigator.selectSection(Destination.feed);
      } else {
         presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class)
               .putExtra("fragment_class", FeedFragment.class));
      }

   }

  @Override
  public void likePost(Id postId, String screenTitleForTracking, Function1<? super Boolean, Unit> completion) {
      // Like and unlike both go through updateLike; the boolean picks the SharingService call and
      // the tracking event.
      this.updateLike(true, postId, screenTitleForTracking, completion);
   }

  @Override
  public void unlikePost(Id postId, String screenTitleForTracking, Function1<? super Boolean, Unit> completion) {
      this.updateLike(false, postId, screenTitleForTracking, completion);
   }

  @Override
  public boolean isLikeOperationPending(Id postId) {
      // Callers check this before likePost or unlikePost, because updateLike asserts that no
      // request is already pending for the id.
      return this.pendingLikes.contains(postId);
   }

  @Override
  public void refresh() {
   }

  @Override
  public void deletePost(final Id postId, final Context presenter, final Function1<? super Boolean, Unit> completion) {
      // Indeterminate progress dialog with no title; the result callback dismisses it first,
      // whatever the outcome.
      final ProgressDialog dialog = ProgressDialog.show(presenter, null, presenter.getString(R.string.state__deleting_your_post), true);
      this.host.getSharingService().deletePost(postId, new Function1() {
         public Object invoke(Object var1) {
            this.invoke((Result) var1);
            return Unit.INSTANCE;
         }

         public final void invoke(Result result) {
            dialog.dismiss();
            // Only Failure and Success are handled: a failure shows an alert with the exception's
            // user message, and a success reports true.
            if (result instanceof Result.Failure) {
               AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(presenter);
               dialogBuilder.setMessage(((Result.Failure) result).exception.getUserMessage());
               // A permanent failure offers only OK, which reports false; any other failure lets
               // the user retry or cancel.
               if (((Result.Failure) result).exception.isPermanent()) {
                  dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        completion.invoke(false);
                     }
                  });
               } else {
                  dialogBuilder.setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        // Calls deletePost again with the same arguments, which shows a new
                        // progress dialog and sends a new request, so completion waits for the
                        // outcome of the last attempt.
                        deletePost(postId, presenter, completion);
                     }
                  });
                  dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        // Cancelling gives up with false, the same result as OK on a permanent
                        // failure.
                        completion.invoke(false);
                     }
                  });
               }

               dialogBuilder.show();
            } else if (result instanceof Result.Success) {
               completion.invoke(true);
            }

         }
      });
   }

  /**
   * Example: likePost(id, title, cb) marks id pending, calls SharingService.likePost through
   * LikePostReference, and when the callback arrives removes id, sends PostEvent with the returned
   * post and title, then calls cb(true); any non-Success result calls cb(false) and sends no
   * event.
   */
  private final void updateLike(final boolean shouldLike, final Id postId, final String screenTitleForTracking, final Function1<? super Boolean, Unit> completion) {
      boolean notPending = !this.isLikeOperationPending(postId);
      // Checked only when assertions are enabled; without them a second request for a pending id
      // is still sent, and adding the id again leaves the set unchanged.
      if (_Assertions.ENABLED && !notPending) {
         throw new AssertionError("There is already a like or unlike operation pending for this post. Check with isLikeOperationPendingForPost().");
      }

      // The id is added before the request so it is already pending if the service answers
      // synchronously; adding it afterwards would leave the id stuck pending in that case.
      this.pendingLikes.add(postId);
      SharingService sharingService = this.host.getSharingService();
      Object handleResponse;
      // Both references are Function2 over (Id, completion), so the single call below serves like
      // and unlike.
      if (shouldLike) {
         handleResponse = new LikePostReference(sharingService);
      } else {
         handleResponse = new UnlikePostReference(sharingService);
      }

      Object likePostReference = handleResponse;
      ((Function2) likePostReference).invoke(postId, new Function1() {
         public Object invoke(Object var1) {
            this.invoke((Result) var1);
            return Unit.INSTANCE;
         }

         public final void invoke(Result result) {
            // Removed before the result is examined, so failures also clear the pending state, and
            // completion already sees the post as not pending.
            pendingLikes.remove(postId);
            if (result instanceof Result.Success) {
               // On success the result carries the Post returned by the service, which goes into
               // the tracking event.
               Post post = (Post) ((Result.Success) result).value;
               if (shouldLike) {
                  // A like sends PostEvent and an unlike sends PostScreenEvent. Both carry the
                  // post from the successful result and the screen title the caller passed in.
                  host.getRefreshEvents().onNext(new TrackingEvents.PostEvent(post, screenTitleForTracking));
               } else {
                  host.getRefreshEvents().onNext(new TrackingEvents.PostScreenEvent(post, screenTitleForTracking));
               }

               completion.invoke(true);
            } else {
               completion.invoke(false);
            }

         }
      });
   }

  public StandardPostInteractor(AppComponent context) {
      this.host = context;
      // Starts empty; the LinkedHashSet keeps ids in insertion order.
      this.pendingLikes = new LinkedHashSet<>();
   }

  /**
   * Static accessors that return host and pendingLikes for a given instance.
   */
  public static final AppComponent access$getHost$p(StandardPostInteractor $this) {
      return $this.host;
   }

   public static final Set access$getPendingLikes$p(StandardPostInteractor $this) {
      return $this.pendingLikes;
   }
}
