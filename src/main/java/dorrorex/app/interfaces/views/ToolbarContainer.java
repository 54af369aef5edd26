/*
 * Stacks a fixed-height toolbar and its shadow strip, plus a StatusMessageView below the toolbar
 * while a loading state is active. onMessageChanged creates or drops that message view. Any change
 * of transparency or message requests a new layout, after which onMeasure sizes each child to the
 * full width and onLayout places them from the top down. When transparent, the toolbar loses its
 * primary background and the shadow is skipped both in layout and in getTrueHeight.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.ui.R;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ViewKt;

/**
 * A view with a toolbar on the top and an optional status message view underneath. The toolbar
 * can be made transparent, in which case its shadow is not laid out.
 */
public abstract class ToolbarContainer extends ViewGroup implements StatusMessageView.StatusMessageListener {
    private final Toolbar toolbar;
    private final View toolbarShadow;
    /**
     * The height of the toolbar.
     */
    private final int toolbarHeight;
    /**
     * The height of the shadow below the toolbar.
     */
    private final int toolbarShadowHeight;
    /**
     * If the toolbar should be transparent.
     */
    public final boolean getTransparent() {
        return transparent;
    }
    public final void setTransparent(boolean value) {
        // Only a real change repaints and relayouts; the layout has to be redone because onLayout
        // places the shadow only while opaque.
        if (this.transparent != value) {
            this.transparent = value;
            this.requestLayout();
            if (value) {
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                toolbar.setBackgroundColor(ContextKt.getColorRes(getContext(), R.color.primary));
            }
        }
    }
    private boolean transparent;
    private StatusMessageView content;

    public ToolbarContainer(Context context) {
        super(context, null, 0);
        // Read from the theme's actionBarSize attribute once, then used as the toolbar's exact
        // height in every onMeasure.
        this.toolbarHeight = ContextKt.getThemeDimensionPixelSize(getContext(), R.attr.actionBarSize);
        // The wrapped context gives the toolbar a dark action-bar theme overlay, while its popup
        // menus use the light overlay set next.
        this.toolbar = new Toolbar(ContextKt.wrapWithTheme(getContext(), R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setId(R.id.toolbar);
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        toolbar.setBackgroundColor(ContextKt.getColorRes(context, R.color.primary));
        this.addView(toolbar);
        this.toolbarShadowHeight = getResources().getDimensionPixelSize(R.dimen.shadow);
        this.toolbarShadow = new View(context);
        this.toolbarShadow.setBackground(ContextKt.getDrawableRes(context, R.drawable.shadow_elevation));
        this.addView(toolbarShadow);
    }

    protected final int getToolbarHeight() {
        return toolbarHeight;
    }

    protected final Toolbar getToolbar() {
        return toolbar;
    }

    protected final int getToolbarShadowHeight() {
        return toolbarShadowHeight;
    }

    protected final View getToolbarShadowView() {
        return toolbarShadow;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.toolbar.getVisibility() == VISIBLE) {
            this.toolbar.layout(0, 0, toolbar.getMeasuredWidth(), toolbar.getMeasuredHeight());
            if (!transparent) {
                this.toolbarShadow.layout(0, toolbar.getBottom(), toolbarShadow.getMeasuredWidth(), toolbar.getBottom() + toolbarShadow.getMeasuredHeight());
            }
        }
        // Placed at the toolbar's bottom edge, the same top as the shadow, so the shadow covers
        // its upper strip.
        if (content != null)  {
            content.layout(0, toolbar.getBottom(), content.getMeasuredWidth(), toolbar.getBottom() + content.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        toolbar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(toolbarHeight, MeasureSpec.EXACTLY));
        toolbarShadow.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(toolbarShadowHeight, MeasureSpec.EXACTLY));
        // The message view gets the height left below the toolbar, not counting the shadow: a 1000
        // px container with a 168 px toolbar leaves 832 px.
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - toolbarHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the current height of the toolbar, including its shadow unless it is transparent.
     */
    public final int getTrueHeight() {
        // With a 168 px toolbar and 12 px shadow this returns 180 when opaque, 168 when
        // transparent and 0 when the toolbar is not VISIBLE.
        return this.toolbar.getVisibility() == VISIBLE ? (this.transparent ? toolbarHeight : (toolbarHeight + toolbarShadowHeight)) : 0;
    }

    @Override
    public final void onMessageChanged(boolean newLoadingState, FailureException errorOrNull, boolean animate) {
        // A true state creates the message view once and reuses it on later calls; false removes
        // and forgets it, so the next true call builds a new one.
        if (newLoadingState) {
            if (content == null) {
                Context context = getContext();
                content = new StatusMessageView(context, (byte) 0);
                // Inserted at the toolbar's index so it comes before the toolbar and shadow in
                // drawing order and is drawn underneath them.
                addView(content, indexOfChild(toolbar));
            }
        } else {
            if (content != null) {
                ViewKt.removeFromParent(content);
            }
            content = null;
        }
        if (content != null) {
            content.setMessage(errorOrNull, animate);
        }
        // Needed because measuring and layout depend on whether the message view exists.
        requestLayout();
    }
}
