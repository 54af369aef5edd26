/*
 * A list row that draws a sport icon and a one-line label, both laid out by hand. onMeasure sizes
 * the icon exactly to R.dimen.icon and limits the label to the row width minus its start and end
 * insets. onLayout centres both children vertically, placing the icon at the horizontal padding
 * and the label at textStart. setSport chooses the icon and label text for the given Sport.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.ViewGroup;

import dorrorex.app.interfaces.SportTitlesKt;
import dorrorex.app.model.Sport;
import dorrorex.app.o.extensions.ContextKt;

/**
 * A custom view which represents a list item for a {@link Sport}
 */
public final class SportItemView extends ViewGroup {
    private final AppCompatImageView icon;
    private final AppCompatTextView label;

    private final int iconSize;
    private final int horizontalPadding;
    private final int textStart;
    private final int textEnd;

    /**
     * Private so outside code must use the byte-marker constructor below.
     */
    private SportItemView(@NonNull final Context context) {
        super(context, null, 0);

        iconSize = getResources().getDimensionPixelSize(R.dimen.icon);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

        icon = new AppCompatImageView(context);
        addView(icon);

        textStart = getResources().getDimensionPixelSize(R.dimen.material_keyline_4);
        // textEnd is used only as the right inset when measuring the label's width.
        textEnd = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

        label = new AppCompatTextView(context);
        label.setTextColor(ContextKt.getColorRes(context, R.color.text));
        // The size is given in pixels because the dimension is already converted, so it is not
        // scaled for density a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.material_text_body1));
        addView(label);

        // Gives the row the theme's pressed and selected feedback.
        setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackground));
    }

    // The byte parameter only selects this accessible overload
    public SportItemView(@NonNull final Context context, final byte marker) {
        this(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Centres the icon vertically; for example, a 48px row with a 24px icon gives a top of 12.
        final int iconTop = (getMeasuredHeight() - icon.getMeasuredHeight()) / 2;
        icon.layout(horizontalPadding, iconTop,
                horizontalPadding + icon.getMeasuredWidth(), iconTop + icon.getMeasuredHeight());
        final int labelTop = (getMeasuredHeight() - label.getMeasuredHeight()) / 2;
        label.layout(textStart, labelTop,
                textStart + label.getMeasuredWidth(), labelTop + label.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int iconSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);
        icon.measure(iconSpec, iconSpec);

        // The label's height is unspecified, so it takes its natural text height, and its width is
        // capped at the space between textStart and textEnd.
        label.measure(MeasureSpec.makeMeasureSpec(widthSize - textStart - textEnd, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The row takes the full spec sizes whatever their mode; SportAdapter gives it a fixed
        // height through its layout params.
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setSport(@NonNull final Sport sport) {
        final int iconRes;
        switch (sport) {
            case KITESURFING:
                iconRes = dorrorex.app.interfaces.R.drawable.ic_kitesurfing_white_24;
                break;
            case PADDLEBOARDING:
                iconRes = dorrorex.app.interfaces.R.drawable.ic_paddleboarding_white_24;
                break;
            case SKATEBOARDING:
                iconRes = dorrorex.app.interfaces.R.drawable.ic_skateboarding_white_24;
                break;
            case SURFING:
                iconRes = dorrorex.app.interfaces.R.drawable.ic_surfing_white_24;
                break;
            default:
                // Only four sports have icons, so any other Sport value throws here.
                throw new IllegalStateException();
        }
        icon.setImageResource(iconRes);
        // The drawables are white, so the filter recolours them to the icon colour.
        icon.setColorFilter(ContextKt.getColorRes(getContext(), R.color.icon));
        label.setText(SportTitlesKt.getSportNameRes(sport));
    }
}
