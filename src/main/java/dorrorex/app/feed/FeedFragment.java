/*
 * Shows the feed widget list from the host's sharing service and scrolls to a given post's widget
 * when a post-targeting event comes in. The subscriber on the host's refresh events stores the
 * target id in pendingPostId and reloads the list if it is already loaded. onDataApplied then
 * looks the id up among PostWidget entries and scrolls to the matching label. The widget list is
 * set in onCreate, and the subscription lives from onViewCreated to onDestroyView.
 */
package dorrorex.app.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dorrorex.app.interfaces.AppResources;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetGroup;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.widget.PostWidget;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;
import rx.functions.Action1;

public final class FeedFragment extends WidgetListFragment {
    /**
     * Refresh-event subscription. It is replaced in onViewCreated and released and nulled in
     * onDestroyView.
     */
    private Subscription subscription;
    /**
     * Post to scroll to after the next data application in the loaded state; null when nothing is
     * pending.
     */
    private Id pendingPostId;

    /**
     * Static setter, so the anonymous subscriber can write the private field.
     */
    public static final void setPendingPostId(FeedFragment fragment, Id postId) {
        fragment.pendingPostId = postId;
    }

    @Override
    protected final String getScreenName() {
        return "Feed";
    }

    @Override
    public final void onDataApplied() {
        super.onDataApplied();
        Id postId = this.pendingPostId;
        WidgetListController controller = this.getWidgetList();
        // Acts only once the controller reports the loaded state; otherwise the id stays pending
        // for a later call.
        if (postId != null && controller != null && Intrinsics.areEqual(controller.getLoadState(), WidgetListController.LoadState.loaded)) {
            // Cleared before searching, so each request is tried once, even if no widget matches.
            this.pendingPostId = null;
            String widgetId = null;
            // The labeled loop lets a match in the inner loop leave both loops, so the first
            // matching PostWidget in group order wins.
            search:
            for (WidgetGroup widgets : controller.getWidgetList().groups) {
                for (Labeled widget : widgets.widgets) {
                    if ((widget instanceof PostWidget) && Intrinsics.areEqual(((PostWidget) widget).postId, postId)) {
                        widgetId = widget.getLabel();
                        break search;
                    }
                }
            }
            // If no post widget carries the id, nothing scrolls and the request is dropped.
            if (widgetId != null) {
                scrollToWidget(widgetId, true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidgetList(FragmentToolbarsKt.getToolbarHost(this).getSharingService().getFeedWidgetList());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Cancels any earlier subscription first, so a recreated view never leaves two subscribers
        // both setting the pending id.
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        this.subscription = FragmentToolbarsKt.getToolbarHost(this).getRefreshEvents().subscribe((Action1) new Action1<Object>() {
            @Override
            public final void call(Object it) {
                // Event types other than PostTargetingEvent are ignored.
                if (it instanceof TrackingEvents.PostTargetingEvent) {
                    FeedFragment.setPendingPostId(FeedFragment.this, ((TrackingEvents.PostTargetingEvent) it).post.id);
                    WidgetListController controller = FeedFragment.this.getWidgetList();
                    // Reloads only a list that is already loaded. Otherwise the id waits until
                    // onDataApplied runs with the list in the loaded state.
                    if (controller != null && controller.isLoaded()) {
                        controller.reload();
                    }
                }
            }
        });
        ImageView dorrorexLogo = new ImageView(getContext());
        dorrorexLogo.setImageResource(AppResources.Dimens.logo_dorrorex_orange_68x23);
        setTitleView(dorrorexLogo);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Nulled so the next onViewCreated finds nothing left to cancel.
        this.subscription = null;
    }
}
