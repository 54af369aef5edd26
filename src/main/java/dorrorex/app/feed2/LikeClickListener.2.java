package dorrorex.app.feed2;

import android.view.View;

/**
 * Reports the bound item's post id when the like button is tapped.
 */
final class LikeClickListener implements View.OnClickListener {
    final ElementListView.ElementItemView itemView;
    final ElementListView.ListItem item;

    @Override
    public final void onClick(View v) {
        // Uses the item captured at bind time, not whatever the view shows now.
        ElementListView.ElementItemView.getLikeCallback(itemView).invoke(item.element.postId);
    }

    LikeClickListener(ElementListView.ElementItemView itemView, ElementListView.ListItem item) {
        this.itemView = itemView;
        this.item = item;
    }
}
