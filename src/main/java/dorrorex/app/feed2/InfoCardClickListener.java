/*
 * Click handler for an InfoCardView. On click it passes the bound PromoBannerWidget's action to
 * the card's intentTriggered callback.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.PromoBannerWidget;

final class InfoCardClickListener implements View.OnClickListener
{
    final InfoCardView card;
    final PromoBannerWidget widget;
    
    @Override
    public final void onClick(final View view) {
        InfoCardView.getIntentTriggered(this.card).invoke(this.widget.action);
    }
    
    InfoCardClickListener(final InfoCardView card, final PromoBannerWidget widget) {
        this.card = card;
        this.widget = widget;
    }
}
