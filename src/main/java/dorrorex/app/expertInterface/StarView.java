/*
 * Adds no behaviour: its only constructor passes the context and marker straight to
 * StarRatingView.
 */
package dorrorex.app.expertInterface;

import android.content.Context;

/**
 * The single star of the five-star rating row: the one-star StarRatingView under the name the
 * rating package uses.
 */
public final class StarView extends StarRatingView {

    public StarView(Context context, byte marker) {
        super(context, marker);
    }
}
