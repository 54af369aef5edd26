/*
 * Two single-line white text views, a headline styled like a toolbar title and a smaller
 * subheadline, drawn as one left-aligned block centred vertically. onMeasure measures both
 * children against the width constraint and takes this view's size from the measure specs.
 * onLayout then positions the children from those measured sizes, according to which texts are
 * non-blank. Texts change only through the setters, which reject null, and the getters feed the
 * blank checks that choose the layout case.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import dorrorex.app.o.extensions.ContextKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HeadlineView extends ViewGroup {

    private final AppCompatTextView headlineView;
    private final AppCompatTextView subheadlineView;

    public HeadlineView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        AppCompatTextView headlineView = new AppCompatTextView(context);
        // Reads the title text appearance from the theme's toolbar style so the headline matches
        // toolbar titles; 0 is the fallback when the style sets none.
        TintTypedArray styledAttributes = TintTypedArray
                .obtainStyledAttributes(context, null,
                        R.styleable.Toolbar, AppResources.Attrs.toolbarStyle, 0);
        int defStyleRes =
                styledAttributes.getResourceId(AppResources.Styleables.Toolbar_titleTextAppearance, 0);
        // Recycled as soon as the resource id is read, since a typed array must not be used after
        // recycle.
        styledAttributes.recycle();

        TextViewCompat.setTextAppearance((TextView) headlineView, defStyleRes);
        headlineView.setIncludeFontPadding(false);
        headlineView.setMaxLines(1);
        headlineView.setEllipsize(TextUtils.TruncateAt.END);
        headlineView.setTextColor(ContextKt.getColorRes(context, android.R.color.white));

        addView(headlineView);

        this.headlineView = headlineView;

        AppCompatTextView subheadlineView = new AppCompatTextView(context);
        subheadlineView.setIncludeFontPadding(false);
        subheadlineView.setMaxLines(1);
        subheadlineView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is given in raw pixels because getDimensionPixelSize has already converted the
        // dimension.
        subheadlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(AppResources.Colors2.material_text_body1));
        subheadlineView.setTextColor(ContextKt.getColorRes(context, android.R.color.white));

        addView(subheadlineView);

        this.subheadlineView = subheadlineView;
    }

    public final CharSequence getHeadline() {
        CharSequence charSequence = this.headlineView.getText();
        Intrinsics.checkExpressionValueIsNotNull(charSequence, "headLineTextView.text");

        return charSequence;
    }

    public final void setHeadline(CharSequence value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.headlineView.setText(value);
    }

    public final CharSequence getSubheadline() {
        CharSequence charSequence = this.subheadlineView.getText();
        Intrinsics.checkExpressionValueIsNotNull(charSequence, "subheadLineTextView.text");

        return charSequence;
    }

    public final void setSubheadline(CharSequence value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.subheadlineView.setText(value);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleTop;

        // Both texts non-blank: the pair is centred as a stack. Example: height 56, headline 20
        // and subheadline 16 give a top of (56 - 36) / 2 = 10, so the headline spans 10 to 30 and
        // the subheadline 30 to 46.
        if (!StringsKt.isBlank(getHeadline()) && !StringsKt.isBlank(getSubheadline())) {
            titleTop = (getMeasuredHeight() -
                    headlineView.getMeasuredHeight() - subheadlineView.getMeasuredHeight()) / 2;

            final int titleX = 0;
            headlineView.layout(titleX, titleTop,
                    headlineView.getMeasuredWidth(),
                    titleTop + headlineView.getMeasuredHeight());

            final int subtitleY = headlineView.getBottom();
            subheadlineView.layout(titleX, subtitleY,
                    subheadlineView.getMeasuredWidth(),
                    subtitleY + subheadlineView.getMeasuredHeight());
        } else {
            // Only the headline has text, so it alone is centred, e.g. (56 - 20) / 2 = 18. The
            // subheadline is not laid out in this pass.
            if (!StringsKt.isBlank(getHeadline())) {
                titleTop = (getMeasuredHeight() - headlineView.getMeasuredHeight()) / 2;

                final int titleX = 0;
                headlineView.layout(titleX, titleTop,
                        headlineView.getMeasuredWidth(), titleTop + headlineView.getMeasuredHeight());
            } else {
                // Reached when the headline is blank, whether or not the subheadline has text.
                // Only the subheadline is laid out, centred.
                titleTop = (getMeasuredHeight() - subheadlineView.getMeasuredHeight()) / 2;

                final int subtitleX = 0;
                subheadlineView.layout(subtitleX, titleTop,
                        subheadlineView.getMeasuredWidth(),
                        titleTop + subheadlineView.getMeasuredHeight());
            }
        }
    }

    //region measurement

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        // In each bounded width mode both children may use at most the given width. Their height
        // is unconstrained, so each reports its natural single-line height.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY: {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                headlineView.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                subheadlineView.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // With an exact width the view takes the whole width, even when both texts are
                // shorter.
                width = widthSize;
                break;
            }

            case MeasureSpec.AT_MOST: {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                headlineView.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                subheadlineView.measure(
                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // At-most width: the view is only as wide as the wider child, e.g. 120 and 90 give
                // 120. The array always has two entries, so the null check never fires.
                Integer widthMax = ArraysKt.maxOrNull(new int[]{headlineView.getMeasuredWidth(),
                        subheadlineView.getMeasuredWidth()});
                if (widthMax == null) {
                    Intrinsics.throwNpe();
                }

                width = widthMax;

                break;
            }

            // Unspecified width: the children measure freely and the view takes the width of the
            // wider one.
            default: {
                headlineView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                subheadlineView.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                Integer widthMax = ArraysKt.maxOrNull(new int[]{headlineView.getMeasuredWidth(),
                        subheadlineView.getMeasuredWidth()});
                if (widthMax == null) {
                    Intrinsics.throwNpe();
                }

                width = widthMax;
            }
        }

        // Any bounded height is taken in full, and onLayout centres the text within it.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST: {
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            }

            // Unspecified height: the sum of the heights of the non-empty texts, e.g. 20 + 16 =
            // 36, or 20 when the subheadline is empty.
            default: {
                height =
                        (getHeadline().length() > 0 ? headlineView.getMeasuredHeight() : 0) +
                                (getSubheadline().length() > 0 ? subheadlineView.getMeasuredHeight() : 0);
            }
        }

        setMeasuredDimension(width, height);
    }

    //endregion
}
