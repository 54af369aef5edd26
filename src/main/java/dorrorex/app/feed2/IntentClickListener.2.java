package dorrorex.app.feed2;

import android.view.View;

/**
 * Opens the bound element's action when the card is tapped.
 */
final class IntentClickListener implements View.OnClickListener {
    final ElementListView.ElementItemView itemView;
    final ElementListView.ListItem item;

    @Override
    public final void onClick(View v) {
        // The action is taken from the item captured at bind time.
        ElementListView.ElementItemView.getIntentCallback(itemView).invoke(item.element.action);
    }

    IntentClickListener(ElementListView.ElementItemView itemView, ElementListView.ListItem item) {
        this.itemView = itemView;
        this.item = item;
    }
}
