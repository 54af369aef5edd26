/*
 * RecyclerView view holder that keeps its item view under its concrete type V, so callers need no
 * cast.
 */
package dorrorex.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class TypedViewHolder<V extends View> extends RecyclerView.ViewHolder {
	public final V view;

	public TypedViewHolder(V view) {
		super((View)view);
		this.view = view;
	}
}
