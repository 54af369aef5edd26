package eu.callevo.fleet.list;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Supplies offsets for header, footer and inline views, which have no item adapter.
 */
public interface ItemOffsetsListener
{
	/**
	 * Asks the listener for the item offsets of a view held by an {@link ExternalViewHolder}
	 *
	 * @param outRect The view outRect
	 * @param view    The view
	 * @param parent  The view holder of the view
	 */
	void onItemOffsets(@NonNull final Rect outRect, final View view, final RecyclerView.ViewHolder parent);
}
