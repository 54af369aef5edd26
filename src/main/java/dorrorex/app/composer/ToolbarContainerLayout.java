/*
 * Stacks a coloured status-bar strip, a toolbar and its drop shadow over a full-size fragment
 * container, and on API 21 and later it draws behind the status bar itself. Window insets are cut
 * down to their bottom part, so the only padding the system applies is at the bottom, and the
 * strip sized from getStatusBarHeight fills the top gap instead. onMeasure gives every child the
 * full width and a fixed height, except the container, which gets the whole size. onLayout stacks
 * the strip, the toolbar and the shadow from the top, while the container spans the whole area
 * from the top edge.
 */
package dorrorex.app.composer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import static dorrorex.app.o.extensions.ContextKt.getColorRes;
import static dorrorex.app.o.extensions.ContextKt.getDrawableRes;
import static dorrorex.app.o.extensions.ContextKt.getStatusBarHeight;
import static dorrorex.app.o.extensions.ContextKt.getThemeDimensionPixelSize;
import static dorrorex.app.o.extensions.ContextKt.wrapWithTheme;

public final class ToolbarContainerLayout extends ViewGroup {

    private final int statusBarHeight;
    private final int toolbarHeight;
    private final Toolbar toolbar;
    private final View statusBarBackground;
    private final FrameLayout fragmentContainer;
    private final int shadowHeight;
    private final View toolbarShadowView;

    public ToolbarContainerLayout(Context context) {
        super(context);
        statusBarHeight = getStatusBarHeight(context);
        toolbarHeight = getThemeDimensionPixelSize(context, R.attr.actionBarSize);

        // The toolbar is created with the dark action-bar overlay for its content on the primary
        // colour, while its popups use the light overlay.
        Toolbar toolbar = new Toolbar(wrapWithTheme(context, R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        toolbar.setBackgroundColor(getColorRes(context, R.color.primary));
        this.addView(toolbar);
        this.toolbar = toolbar;

        FrameLayout fragmentContainer = new FrameLayout(context);
        // The id gives fragment transactions a container to target.
        fragmentContainer.setId(R.id.fragmentContainer);
        this.addView(fragmentContainer);
        this.fragmentContainer = fragmentContainer;

        this.shadowHeight = this.getResources().getDimensionPixelSize(R.dimen.shadow);
        View toolbarShadow = new View(context);
        Drawable shadowElevation = getDrawableRes(context, R.drawable.shadow_elevation);
        toolbarShadow.setBackground(shadowElevation);
        this.addView(toolbarShadow);
        this.toolbarShadowView = toolbarShadow;

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View statusBarBackground = new View(context);
            statusBarBackground.setBackground(new ColorDrawable(getColorRes(context, R.color.primaryDark)));
            // Index 0 puts the strip first in drawing order, beneath the other children;
            // setFitsSystemWindows makes the view take part in window inset handling.
            this.addView(statusBarBackground, 0);
            this.statusBarBackground = statusBarBackground;
            this.setFitsSystemWindows(true);
        } else {
            // Below API 21 there is no strip, and onMeasure and onLayout skip it by checking for
            // null.
            statusBarBackground = null;
        }
    }

    public final int getToolbarHeight() {
        return this.toolbarHeight;
    }

    public final Toolbar getToolbar() {
        return this.toolbar;
    }

    public final View getToolbarShadowView() {
        return toolbarShadowView;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Zeroing left, top and right leaves only the bottom inset for the superclass to apply as
        // padding.
        if (insets != null) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        return super.fitSystemWindows(insets);
    }

    @Override
    @TargetApi(20)
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (android.os.Build.VERSION.SDK_INT >= 20) {
            // The newer insets path follows the same rule: only the bottom system inset is kept.
            WindowInsets replaced = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(replaced);
        }

        return insets;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int toolbarTop = 0;

        if (this.statusBarBackground != null) {
            this.statusBarBackground.layout(0, 0, this.statusBarBackground.getMeasuredWidth(), this.statusBarBackground.getMeasuredHeight());
            // The toolbar starts below the strip when one exists and at 0 otherwise; a 63 px strip
            // puts the toolbar at 63 and, with a 147 px toolbar, the shadow at 210.
            toolbarTop = this.statusBarBackground.getBottom();
        }

        this.toolbar.layout(0, toolbarTop, this.toolbar.getMeasuredWidth(), toolbarTop + this.toolbar.getMeasuredHeight());

        int shadowTop = this.toolbar.getBottom();
        this.toolbarShadowView.layout(0, shadowTop, this.toolbarShadowView.getMeasuredWidth(), shadowTop + this.toolbarShadowView.getMeasuredHeight());

        // The container is laid out from the top edge across the full measured area, not from
        // below the toolbar.
        this.fragmentContainer.layout(0, 0, this.fragmentContainer.getMeasuredWidth(), this.fragmentContainer.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int callerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int callerHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (this.statusBarBackground != null) {
            // Each bar gets the full width and a fixed height, so its own layout params are never
            // consulted.
            this.statusBarBackground.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.statusBarHeight, MeasureSpec.EXACTLY));
        }

        this.toolbar.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.toolbarHeight, MeasureSpec.EXACTLY));

        this.toolbarShadowView.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.shadowHeight, MeasureSpec.EXACTLY));

        // The container receives the whole size, matching its layout at the origin.
        this.fragmentContainer.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(callerHeight, MeasureSpec.EXACTLY));

        this.setMeasuredDimension(callerWidth, callerHeight);
    }
}
