/*
 * Click listener that, when its view is tapped, passes one action-row widget's action to the
 * intent callback of the given profile card.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.ActionRowWidget;

final class CardClickListener implements View.OnClickListener {

    final ProfileCardView card;

    final ActionRowWidget widget;

    @Override
    public final void onClick(View it) {
        ProfileCardView.getIntentTriggered(card).invoke(widget.action);
    }

    CardClickListener(ProfileCardView card, ActionRowWidget widget) {
        super();
        this.card = card;
        this.widget = widget;
    }
}
