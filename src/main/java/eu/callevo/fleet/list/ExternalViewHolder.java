package eu.callevo.fleet.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// used for headers/footers and positions with external view
final class ExternalViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Wraps an already existing view, so nothing is inflated.
	 */
	ExternalViewHolder(final View itemView)
	{
		super(itemView);
	}
}
