package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.ActionWidget.Action;
import dorrorex.app.model.widget.ActionWidget.Action.SimpleAction;

/**
 * Forwards a tap to the hero's intentTriggered callback with the action's intent.
 */
final class IntentClickListener implements View.OnClickListener {
    final HeroCardView $hero;
    final Action $action;

    IntentClickListener(HeroCardView heroCardView, Action action) {
        this.$hero = heroCardView;
        this.$action = action;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the action to be a SimpleAction; any other subtype throws
        // ClassCastException.
        HeroCardView.getIntentTriggered(this.$hero).invoke(((SimpleAction) this.$action).intent);
    }
}
