package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.ActionWidget.Action;
import dorrorex.app.model.widget.ActionWidget.Action.FollowAction;

/**
 * Forwards a tap to the hero's followTapped callback with the action's user id.
 */
final class FollowClickListener implements View.OnClickListener {
    final HeroCardView $hero;
    final Action $action;

    FollowClickListener(HeroCardView heroCardView, Action action) {
        this.$hero = heroCardView;
        this.$action = action;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the action to be a FollowAction; any other subtype throws
        // ClassCastException.
        HeroCardView.getFollowTapped(this.$hero).invoke(((FollowAction) this.$action).userId);
    }
}
