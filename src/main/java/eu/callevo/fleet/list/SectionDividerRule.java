/*
 * Marks the edges of runs of one view type: onItemSelected is true when the item is first or the
 * item before it has another type, and onItemDragged is true when it is last or the item after it
 * has another type.
 */
package eu.callevo.fleet.list;

import android.support.annotation.NonNull;

public final class SectionDividerRule implements ItemActionListener
{
	@Override
	public final boolean onItemSelected(@NonNull final SectionedListAdapter adapter, final int dataIndex, final int viewType)
	{
		return dataIndex == 0 || viewType != adapter.getItemViewType(dataIndex - 1);
	}

	@Override
	public final boolean onItemDragged(@NonNull final SectionedListAdapter adapter, final int dataMaxItems, final int dataIndex, final int viewType)
	{
		return dataIndex == dataMaxItems - 1 || viewType != adapter.getItemViewType(dataIndex + 1);
	}
}
