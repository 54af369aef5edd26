package eu.callevo.fleet.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Draws and sizes section decoration for items of one item adapter.
 */
public interface ItemDecorator
{
	/**
	 * Draws the item decorator on the canvas
	 *
	 * @param c                        The android canvas
	 * @param rect                     The rectangle
	 * @param isFirstItemBeforeSection If the item is the first in the adapter or before a section
	 * @param isLastItemOfSection      If the item is the last in the adapter or before the next section
	 * @param sectionType              The position of the item within its section
	 * @param viewHolder               The view holder
	 */
	void drawDecoration(@NonNull final Canvas c, @NonNull final Rect rect, final boolean isFirstItemBeforeSection, final boolean isLastItemOfSection, final SectionPosition sectionType, final RecyclerView.ViewHolder viewHolder);

	/**
	 * Gets the item offsets
	 *
	 * @param outRect    The rectangle
	 * @param viewHolder The view holder
	 */
	void getOffsets(@NonNull final Rect outRect, final RecyclerView.ViewHolder viewHolder);
}
