/*
 * Text view used as a section header, styled entirely in code with a minimum single-line list item
 * height, keyline padding and subhead text size.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import dorrorex.app.interfaces.Resources2;
import dorrorex.app.o.extensions.ContextKt;

public final class SectionHeaderView extends AppCompatTextView {
    private SectionHeaderView(Context context) {
        super(context, null, 0);
        setGravity(8388627);
        // The title id lets a lookup by android.R.id.title find this header.
        setId(android.R.id.title);
        setMinHeight(getResources().getDimensionPixelSize(Resources2.Dimens.material_list_item_single_height));
        int dimensionPixelSize = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);
        // Horizontal padding uses keyline 2 and vertical padding uses keyline 1.
        setPadding(dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize2);
        setTextColor(ContextKt.getColorRes(context, Resources2.Colors.text));
        setTextSize(0, (float) getResources().getDimensionPixelSize(Resources2.Dimens.material_text_subhead));
    }

    /**
     * The byte argument is ignored; this is the only public constructor.
     */
    public SectionHeaderView(Context context, byte b) {
        this(context);
    }
}
