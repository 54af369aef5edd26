/*
 * Lays out one TextView, styled from app resources, that the data screen finds by its
 * android.R.id.title id to set the message.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import dorrorex.app.interfaces.Resources2;
import dorrorex.app.o.extensions.ContextKt;

/**
 * The empty state of a data source: a centred message in a TextView with the id
 * android.R.id.title, which the data screen fills in.
 */
public final class LocationSettingsView extends FrameLayout {
    public LocationSettingsView(Context context) {
        super(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setGravity(Gravity.CENTER);
        // The same keyline_2 pixel size pads all four sides.
        int padding = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(ContextKt.getColorRes(context, Resources2.Colors.textSecondary));
        // Unit 0 is pixels, as for the section headers.
        title.setTextSize(0, (float) getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body1));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the full width, wraps
        // its height and is centred vertically in the frame.
        addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
    }
}
