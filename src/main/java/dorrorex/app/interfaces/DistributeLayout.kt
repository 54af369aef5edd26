/*
 * Lets LinearLayout measure the children, then writes the leftover space along the orientation
 * axis into each child's leading margin. It does this so the gaps are shared out equally.
 * childrenAccumulate supplies the summed child size that onMeasure subtracts from the inner size.
 */
package dorrorex.app.interfaces

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import eu.callevo.fleet.layout.childViews

class DistributeLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Spreads the space left after measuring evenly as margins before each child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount == 0) {
            return
        }

        // Horizontal uses widths and leftMargin; every other orientation takes the vertical
        // branch.
        if (orientation == LinearLayout.HORIZONTAL) {
            // For a 300px width with no padding and three 60px children, 120px remain and the
            // spacing is 120 / 4 = 30px; integer division drops any remainder.
            var remainingSpace = (measuredWidth - (paddingLeft + paddingRight))
                    .minus(childrenAccumulate { it.measuredWidth })

            (remainingSpace / (childCount + 1)).let { spacing ->
                (0..childCount - 1).forEach {
                    (getChildAt(it).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = spacing
                }
            }
        } else {
            // Same calculation along the vertical axis, with heights and topMargin.
            var remainingSpace = (measuredHeight - (paddingTop + paddingBottom))
                    .minus(childrenAccumulate { it.measuredHeight })

            (remainingSpace / (childCount + 1)).let { spacing ->
                (0..childCount - 1).forEach {
                    (getChildAt(it).layoutParams as ViewGroup.MarginLayoutParams).topMargin = spacing
                }
            }
        }
    }
}

// Sums the given measure over all children.
private fun ViewGroup.childrenAccumulate(measure: (View) -> Int): Int = childViews(this).sumOf(measure)
