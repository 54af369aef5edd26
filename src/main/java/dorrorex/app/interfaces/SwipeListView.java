/*
 * Shows a pull-to-refresh list: a RecyclerView nested in a SwipeRefreshLayout that fills the whole
 * view. As a StatusMessageListener it adds a full-size StatusMessageView when a message should
 * show and removes it otherwise. The overlay is created lazily and dropped when hidden. Measure
 * and layout give each present child the exact size offered to this view, placed at the origin.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.interfaces.views.StatusMessageView;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.o.extensions.ViewKt;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeListView extends ViewGroup implements StatusMessageView.StatusMessageListener {
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null whenever no message is shown.
     */
    private StatusMessageView overlayView;

    public SwipeListView(Context context, byte unused) {
        this(context);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        this.swipeRefreshLayout.layout(0, 0, this.swipeRefreshLayout.getMeasuredWidth(), this.swipeRefreshLayout.getMeasuredHeight());
        StatusMessageView overlay = this.overlayView;
        if (overlay != null) {
            overlay.layout(0, 0, overlay.getMeasuredWidth(), overlay.getMeasuredHeight());
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Spec sizes are used whatever the spec mode, so this view always takes exactly the size
        // it is offered.
        this.swipeRefreshLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        StatusMessageView overlay = this.overlayView;
        if (overlay != null) {
            overlay.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    public final void onMessageChanged(boolean showMessage, FailureException failure, boolean flag) {
        StatusMessageView overlay;
        if (showMessage) {
            // Repeated show calls reuse the existing overlay instead of stacking new ones.
            if (this.overlayView == null) {
                Context context = this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                this.overlayView = new StatusMessageView(context, (byte)0);
                // Inserting at the refresh layout's index puts the overlay before it in child
                // order, so it draws beneath the list.
                this.addView((View)this.overlayView, this.indexOfChild((View)this.swipeRefreshLayout));
            }
        } else {
            overlay = this.overlayView;
            if (overlay != null) {
                ViewKt.removeFromParent((View)overlay);
            }

            // Clearing the field means the next show creates a fresh overlay.
            this.overlayView = (StatusMessageView)null;
        }

        // The message is applied only while an overlay exists, that is, only after a show call.
        overlay = this.overlayView;
        if (overlay != null) {
            overlay.setMessage(failure, flag);
        }

        // A new layout pass gives an added overlay its size and position and reclaims space after
        // a removal.
        this.requestLayout();
    }

    private SwipeListView(Context context) {
        // Reachable only through the public (Context, byte) constructor.
        super(context, null, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
        RecyclerView view = new RecyclerView(context);
        view.setId(android.R.id.list);
        view.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        view.setOverScrollMode(2);
        this.recyclerView = view;
        SwipeRefreshLayout layout = new SwipeRefreshLayout(context);
        layout.setId(Resources2.Ids.swipeToRefreshLayout);
        // These four colours make up the refresh spinner's colour sequence.
        layout.setColorSchemeResources(new int[]{Resources2.Colors.rating_awesome_strong, Resources2.Colors.rating_fun_strong, Resources2.Colors.rating_average_strong, Resources2.Colors.rating_dontBother_strong});
        // The list is the SwipeRefreshLayout's child, so pulling down at the top of the list
        // starts the refresh gesture.
        layout.addView((View)this.recyclerView);
        this.swipeRefreshLayout = layout;
        this.addView((View)this.swipeRefreshLayout);
        this.setFitsSystemWindows(true);
    }
}
