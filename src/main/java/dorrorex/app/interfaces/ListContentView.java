/*
 * Places a vertical RecyclerView directly below the toolbar that ToolbarContainer manages, filling
 * the remaining height. The superclass measures and lays out the toolbar first. This class then
 * sizes the list to the leftover height and positions it at the toolbar's bottom edge.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dorrorex.app.interfaces.views.ToolbarContainer;

import kotlin.jvm.internal.Intrinsics;

public final class ListContentView extends ToolbarContainer {
    private final RecyclerView recyclerView;

    public ListContentView(Context context, byte unused) {
        this(context);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int bottom = this.getToolbar().getBottom();
        // This relies on super.onLayout having already positioned the toolbar, since its bottom is
        // read here.
        this.recyclerView.layout(0, bottom, this.recyclerView.getMeasuredWidth(), bottom + this.recyclerView.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The list gets the full width and the height minus the toolbar. For example, a 1000px
        // height with a 120px toolbar gives an exact 880px.
        this.recyclerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - this.getToolbarHeight(), MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    public ListContentView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        RecyclerView view = new RecyclerView(context);
        view.setClipChildren(false);
        // The list carries android.R.id.list, so it can be found by that standard id.
        view.setId(android.R.id.list);
        view.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        this.recyclerView = view;
        this.setFitsSystemWindows(true);
        // The list is inserted at index 0 so it draws beneath the toolbar.
        this.addView((View)this.recyclerView, 0);
    }
}
