/*
 * An image view built on NetworkImageView whose image transformation is a CircleRingTransformation
 * given the black color and the pixel size of the divider dimension; while pressed and clickable
 * it fades to half opacity.
 */
package dorrorex.app.expertInterface;

import android.content.Context;
import android.util.AttributeSet;

import dorrorex.app.interfaces.views.NetworkImageView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.transform.CircleRingTransformation;

public final class ExpertImageView extends NetworkImageView {
    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Non-clickable views keep their alpha, so a display-only image gives no press feedback.
        if (isClickable()) {
            this.setAlpha(pressed ? 0.5f : 1.0f);
        }
    }

    private ExpertImageView(Context context) {
        super(context, (AttributeSet) null, 0);
        this.setImageTransformation(new CircleRingTransformation(ContextKt.getColorRes(context, android.R.color.black), this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.divider), context));
    }

    public ExpertImageView(Context context, byte marker) {
        this(context);
    }
}
