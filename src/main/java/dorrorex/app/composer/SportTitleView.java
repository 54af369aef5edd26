/*
 * A toolbar title that shows the chosen sport's name followed by a second string, styled with the
 * toolbar theme's title text appearance, with a drop-down arrow drawn directly on the canvas after
 * it. onMeasure reserves room for the arrow and two paddings and wraps the title's width. onLayout
 * puts the title at the left edge, centred vertically, and sets the arrow's bounds one padding to
 * its right. The whole view is clickable, with the theme's selectable background.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.view.ViewGroup;

import dorrorex.app.interfaces.SportTitlesKt;
import dorrorex.app.model.Sport;
import dorrorex.app.o.extensions.ContextKt;

/**
 * A clickable title view which shows the selected sport followed by a drop down arrow
 */
public final class SportTitleView extends ViewGroup {
    private final AppCompatTextView titleView;
    /**
     * mutate() gives this view its own drawable state, so changes made here do not reach other
     * holders of the same resource's drawable.
     */
    private final Drawable arrowDrawable;

    private final int titlePadding;

    public SportTitleView(@NonNull final Context context) {
        super(context);

        titleView = new AppCompatTextView(context);

        // TitleTextAppearance extraction from the toolbar theme so we can get it applied to our custom view
        TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, null, android.support.v7.appcompat.R.styleable.Toolbar, R.attr.toolbarStyle, 0);
        final int titleTextAppearance = array.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        // The styled attributes must be recycled after reading, once the resource id has been
        // copied out.
        array.recycle();

        //noinspection ResourceType
        TextViewCompat.setTextAppearance(titleView, titleTextAppearance);
        // Set after the text appearance so white overrides the appearance's colour.
        titleView.setTextColor(ContextKt.getColorRes(context, android.R.color.white));
        // One line with an end ellipsis lets long titles fit the width that onMeasure allows.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        titlePadding = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);
        arrowDrawable = ContextKt.getDrawableRes(context, R.drawable.ic_arrow_drop_down_white_18).mutate();

        setClickable(true);
        // ViewGroups skip onDraw by default, and the arrow is drawn only there.
        setWillNotDraw(false);
        setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackground));
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // The arrow uses the bounds set in onLayout and is drawn over the background.
        arrowDrawable.draw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int titleTop = (getMeasuredHeight() - titleView.getMeasuredHeight()) / 2;
        titleView.layout(0,
                titleTop,
                titleView.getMeasuredWidth(),
                titleTop + titleView.getMeasuredHeight());

        final int arrowTop = (getMeasuredHeight() - arrowDrawable.getIntrinsicHeight()) / 2;
        // The arrow starts one padding after the title's right edge; for example, a title ending
        // at 120px with 16px padding puts the arrow's left edge at 136px.
        arrowDrawable.setBounds(titleView.getRight() + titlePadding,
                arrowTop,
                titleView.getRight() + titlePadding + arrowDrawable.getIntrinsicWidth(),
                arrowTop + arrowDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The title may use at most the width left after the arrow and two paddings; for example,
        // 360 - (2 * 16 + 18) = 310px.
        int widthSpec = MeasureSpec.makeMeasureSpec(
                widthSize - (2 * titlePadding + arrowDrawable.getIntrinsicWidth()),
                MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        titleView.measure(widthSpec, heightSpec);

        // The width wraps the measured title plus the arrow and paddings, while the height comes
        // straight from the parent's spec.
        setMeasuredDimension(titleView.getMeasuredWidth() + 2 * titlePadding + arrowDrawable.getIntrinsicWidth(),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Updates titleView to display the current sport
     */
    public void setSport(@NonNull final Sport sport) {
        // The sport's name and the R.string.ttl_post string are joined with a single space.
        titleView.setText(getResources().getString(SportTitlesKt.getSportNameRes(sport)) + " " + getResources().getString(R.string.ttl_post));
    }
}
