/*
 * Holds RxJava Action1 callbacks that act for a DataScreenFragment. ReviewRefreshCallback takes a
 * User and opens it through the host's item action handler. ReviewMenuCallback takes a review
 * paired with an anchor view and shows a popup with delete and edit. Delete asks for confirmation,
 * shows a progress dialog and subscribes to the expert service's deleteReview, with the
 * subscription held in a shared CompositeSubscription. Each emitted result pushes a refresh event.
 * DismissDialogListener is a shared listener that only closes a dialog.
 */
package dorrorex.app.expertInterface.rating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import rx.subscriptions.CompositeSubscription;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action0;
import rx.functions.Action1;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TrackingEvents;

public final class ReviewActions {

    /**
     * The type parameter is unused; call casts its argument to User, so any other object throws
     * ClassCastException.
     */
    static final class ReviewRefreshCallback<T> implements Action1 {
        ReviewRefreshCallback(DataScreenFragment fragment) {
            dataScreenFragment = fragment;
        }

        @Override
        public final void call(Object t) {
            Entity user = (User) t;
            ItemActionHandler itemActions = FragmentToolbarsKt.getToolbarHost((Fragment) dataScreenFragment).getItemActionHandler();
            Id id = user.id;
            Context context = dataScreenFragment.getContext();
            // getContext is null once the fragment is detached; this check then throws instead of
            // opening the item with no context.
            Intrinsics.checkExpressionValueIsNotNull(context, "dataScreenFragment.context");
            itemActions.openItem(id, context);
        }
        final DataScreenFragment dataScreenFragment;
    }

    static final class ReviewMenuCallback<T> implements Action1 {
        ReviewMenuCallback(DataScreenFragment fragment, CompositeSubscription subscriptionHolder) {
            dataScreenFragment = fragment;
            subject = subscriptionHolder;
        }

        @Override
        public final void call(Object t) {
            // Expects a Pair whose first element is the ExpertReview and whose second element is
            // the view the popup anchors to.
            final Pair pair = (Pair) t;
            final ExpertReview review = (ExpertReview) pair.component1();
            final View anchor = (View) pair.component2();
            PopupMenu popupMenu = new PopupMenu(dataScreenFragment.getContext(), anchor);
            popupMenu.inflate(AppResourceIds.MenuResources.popup_review);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    // Only delete and edit are handled; any other menu item does nothing.
                    if (itemId == AppResourceIds.IdResources.menu_delete) {
                        new AlertDialog.Builder(dataScreenFragment.getContext())
                                .setMessage(AppResourceIds.StringResources.msg_deleteYourReview)
                                .setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
                                .setPositiveButton(AppResourceIds.StringResources.btn_delete,
                                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The confirmation is closed before the progress dialog opens, so
                                // they never overlap.
                                dialog.dismiss();
                                // The arguments are no title, an indeterminate spinner and not
                                // cancelable, so the user cannot close it; only the terminate or
                                // unsubscribe callbacks below dismiss it.
                                final ProgressDialog progressDialog = ProgressDialog.show(dataScreenFragment.getContext(),
                                        null, dataScreenFragment.getString(AppResourceIds.StringResources.msg_deletingYourReview), true, false);
                                // Adding the subscription to the shared CompositeSubscription
                                // means clearing it stops the delete. doOnUnsubscribe then closes
                                // the dialog, while doOnTerminate covers both completion and
                                // error.
                                subject.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost((Fragment) dataScreenFragment).getExpertService().deleteReview(review)).doOnTerminate(new Action0() {
                                    @Override
                                    public final void call() {
                                        progressDialog.dismiss();
                                    }
                                }).doOnUnsubscribe(new Action0() {
                                    @Override
                                    public final void call() {
                                        progressDialog.dismiss();
                                    }
                                }).subscribe(new Action1() {
                                    @Override
                                    public final void call(Object p1) {
                                        // For each emitted item, an ExpertReviewEntityEvent
                                        // carrying the review and the fragment's errorMessage is
                                        // pushed onto the host's refresh events.
                                        FragmentToolbarsKt.getToolbarHost((Fragment) dataScreenFragment).getRefreshEvents().onNext(
                                                new TrackingEvents.ExpertReviewEntityEvent(review, dataScreenFragment.subscriptions.errorMessage));
                                    }
                                }, (Action1) DialogsKt.errorHandler(dataScreenFragment.getContext())));
                            }
                        }).show();
                    } else if (itemId == AppResourceIds.IdResources.menu_edit) {
                        // Edit passes the review's id and current rating to the navigator, with
                        // the fragment's context.
                        FragmentToolbarsKt.getToolbarHost((Fragment) dataScreenFragment).getExpertNavigator().openReview(review.id, review.rating,
                                dataScreenFragment.getContext());
                    }
                    // False is returned for every item, including the two handled above.
                    return false;
                }
            });
            popupMenu.show();
        }
        final DataScreenFragment dataScreenFragment;
        final CompositeSubscription subject;
    }

    static final class DismissDialogListener implements DialogInterface.OnClickListener {
        /**
         * The listener has no state, so one instance serves every dialog that uses it.
         */
        public static final DismissDialogListener INSTANCE = new DismissDialogListener();

        @Override
        public final void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
        }
    }
}
