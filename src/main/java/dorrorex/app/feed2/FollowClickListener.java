/*
 * Forwards a tap to the card's followTapped callback with the user id of a promoted Follow action.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class FollowClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The stored action must be a PromotedAction.Follow; any other subtype makes this cast
        // throw ClassCastException when tapped.
        this.postCardView.followTapped.invoke(((PostWidget.PromotedAction.Follow) this.promotedAction).userId);
    }

    FollowClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget.PromotedAction promotedAction) {
        this.postCardView = postCardView;
        this.promotedAction = promotedAction;
    }

    @NotNull
    final PostWidget.PromotedAction promotedAction;

    @NotNull
    final PostCardView postCardView;
}
