/*
 * Forwards a tap to intentTriggered with the WidgetIntent carried by a promoted Simple action.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class IntentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Only a PromotedAction.Simple works here; any other subtype makes this cast throw
        // ClassCastException when tapped.
        this.postCardView.intentTriggered.invoke(((PostWidget.PromotedAction.Simple) this.promotedAction).intent);
    }

    IntentClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget.PromotedAction promotedAction) {
        this.postCardView = postCardView;
        this.promotedAction = promotedAction;
    }

    @NotNull
    final PostWidget.PromotedAction promotedAction;

    @NotNull
    final PostCardView postCardView;
}
