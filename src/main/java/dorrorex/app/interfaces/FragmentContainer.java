/*
 * A ViewGroup that fills its one child to its own size: onMeasure takes the sizes from the
 * incoming specs and measures the child exactly to them, then onLayout places it at the top-left
 * corner. With more than one child it only logs, and leaves every child unmeasured and unplaced;
 * with no child it does nothing beyond setting its own size.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import dorrorex.app.platform.TaggedTree;

public final class FragmentContainer extends ViewGroup {

    private final timber.log.Timber.Tree logger = new TaggedTree("GenericFragmentContentView");

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 1) {
            logger.i("this widget was designed to handle only one view");
        } else {
            if (getChildCount() != 1) return;
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored; the container always takes the spec sizes, even for AT_MOST.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() > 1) {
            logger.i("this widget was designed to handle only one view");
        } else {
            if (getChildCount() != 1) return;
            // The single child is forced to exactly this
            // view's size.
            getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    public FragmentContainer(Context context) {
        super(context, null, 0);
        // Every instance gets this same id.
        setId(Resources2.Ids.fragmentContainer);
    }

    public FragmentContainer(Context context, byte ignored) {
        this(context);
    }
}
