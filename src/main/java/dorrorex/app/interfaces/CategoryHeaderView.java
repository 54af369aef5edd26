/*
 * Builds a section-header text view in code: full width, single-line list item height, vertically
 * centred text, keyline horizontal padding and the secondary text colour.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

import dorrorex.app.o.extensions.ContextKt;

public final class CategoryHeaderView extends AppCompatTextView {

    public CategoryHeaderView(Context context) {
        super(context, null, 0);
        setGravity(16);
        setLayoutParams(new ViewGroup.LayoutParams(-1, getResources()
                .getDimensionPixelSize(Resources2.Colors2.material_list_item_single_height)));
        int padding = getResources().getDimensionPixelSize(Resources2.Colors2.material_keyline_2);
        // Only left and right padding change; top and bottom keep their current values.
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        // Unit 0 is pixels, which matches the pixel size read from resources.
        setTextSize(0, getResources().getDimensionPixelSize(Resources2.Colors2.material_text_subhead));
        setTextColor(ContextKt.getColorRes(context, Resources2.Colors.textSecondary));
    }

    public CategoryHeaderView(Context context, byte ignored) {
        this(context);
    }
}
