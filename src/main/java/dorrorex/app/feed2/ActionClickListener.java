/*
 * Click handler for the action button of an InfoCardButtonView. On click it passes the bound
 * PromptWidget action's intent to the view's onIntent callback, which the binder wires to the
 * host.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.widget.PromptWidget;

final class ActionClickListener implements View.OnClickListener
{
    final InfoCardButtonView buttonView;
    final PromptWidget.Action action;
    
    @Override
    public final void onClick(final View view) {
        InfoCardButtonView.getOnIntent(this.buttonView).invoke(this.action.intent);
    }
    
    ActionClickListener(final InfoCardButtonView buttonView, final PromptWidget.Action action) {
        this.buttonView = buttonView;
        this.action = action;
    }
}
