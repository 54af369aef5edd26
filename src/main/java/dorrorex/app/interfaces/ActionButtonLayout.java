/*
 * Stacks a swipe list under the toolbar that ToolbarContainer supplies and, once made visible, a
 * large solid button under the list, inset by one grid increment on each side. onMeasure first
 * takes the toolbar height off the available height. If the button is not GONE, it also takes off
 * the button height plus two gaps, and the list gets the rest. onLayout then puts the list's top
 * at the toolbar's bottom edge and the button just after the list. The button starts GONE, so
 * until a caller shows it the list fills everything below the toolbar.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.view.View;

import dorrorex.app.interfaces.views.ToolbarContainer;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A toolbar container that shows a content view below the toolbar and, under it,
 * an optional action button.
 */
public final class ActionButtonLayout extends ToolbarContainer {

    private final int gridIncrement =
            getResources().getDimensionPixelSize(AppResources.Colors2.grid_increment);

    private final SwipeListView content;
    /**
     * Must stay declared after gridIncrement, because field initializers run in text order. It is
     * 8 grid increments, e.g. 64 px for an 8 px increment.
     */
    private final int actionButtonSize = gridIncrement * 8;
    private final InterstateButton actionButton;

    public ActionButtonLayout(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        SwipeListView swipeListViewNew = new SwipeListView(context, (byte) 0);

        this.content = swipeListViewNew;

        InterstateButton interstateButtonNew = new InterstateButton(context);
        interstateButtonNew.setId(AppResources.Ids.actionButton);
        interstateButtonNew.applyStyle(InterstateButton.Size.large, InterstateButton.Fill.solid,
                ContextKt.getColorRes(context, AppResources.Colors.clementine));
        interstateButtonNew.setVisibility(View.GONE);

        this.actionButton = interstateButtonNew;

        setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.snow));

        // Index 0 makes the list the first child, so children added later, such as the button,
        // draw over it.
        addView(this.content, 0);
        addView(this.actionButton);

        setFitsSystemWindows(true);
    }

    public ActionButtonLayout(Context context, byte ignored) {
        this(context);
    }


    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int toolbarBottomW = getToolbar().getBottom();

        content.layout(0, toolbarBottomW, content.getMeasuredWidth(),
                toolbarBottomW + content.getMeasuredHeight());

        if (actionButton.getVisibility() != View.GONE) {
            actionButton.layout(l + gridIncrement,
                    toolbarBottomW + content.getMeasuredHeight() + gridIncrement,
                    l + gridIncrement + actionButton.getMeasuredWidth(),
                    toolbarBottomW + content.getMeasuredHeight() +
                            actionButtonSize + gridIncrement);
        }
    }


    //region measurement

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int availableHeight = heightSize - getToolbarHeight();

        if (actionButton.getVisibility() != View.GONE) {
            actionButton.measure(
                    MeasureSpec.makeMeasureSpec(widthSize - gridIncrement * 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(actionButtonSize, MeasureSpec.EXACTLY));

            // Example: height 1000, toolbar 100, increment 8. The button takes 64 plus 16 for the
            // gaps above and below, which leaves 820 for the list.
            availableHeight -= actionButtonSize + gridIncrement * 2;
        }

        content.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }

    //endregion

}
