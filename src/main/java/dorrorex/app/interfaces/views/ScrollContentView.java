/*
 * Base view that keeps the toolbar from ToolbarContainer on top and a ScrollView holding the
 * subclass's content view below it, giving the ScrollView all the height under the toolbar.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a scrollable content view in a toolbar container.
 */
public abstract class ScrollContentView<T extends View> extends ToolbarContainer {
    private final ScrollView scrollView;

    public abstract T getContentView();

    protected final ScrollView getScrollView() {
        return this.scrollView;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scroll view starts at the toolbar's bottom edge, so the parent's layout has to run
        // first.
        int y = this.getToolbar().getBottom();
        this.scrollView.layout(0, y, this.scrollView.getMeasuredWidth(), y + this.scrollView.getMeasuredHeight());
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: an 800 px tall view with a 56 px toolbar gives the scroll view exactly 744 px.
        int contentHeight = height - this.getToolbarHeight();
        this.scrollView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    public ScrollContentView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        ScrollView view = new ScrollView(context);
        view.setClipToPadding(false);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect.
        view.setOverScrollMode(2);
        view.setVerticalScrollBarEnabled(false);
        this.scrollView = view;
        // Index 0 makes the scroll view the first child, so other children draw over it.
        this.addView((View)this.scrollView, 0);
        // getContentView runs from this constructor, before subclass fields are initialized, so an
        // override must not depend on them.
        this.scrollView.addView(this.getContentView());
    }
}
