/*
 * Makes a horizontal RecyclerView snap so that one item sits centered in a screen-wide page. Both
 * a fling and the move to idle take the two edge items, compare their edges with half the screen
 * width and call smoothScrollBy to center one of them. The layout manager must be a
 * LinearLayoutManager, or the casts throw. The fling override never calls super, so RecyclerView's
 * own fling never runs.
 */
package dorrorex.app.interfaces.views

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.extensions.getScreenWidth

class SnappyRecyclerView(context: Context) : RecyclerView(context, null, 0) {

    private val log = TaggedTree("SnappyRecyclerView")
    /**
     * Read once at construction and used as the page width for every later calculation.
     */
    private val pageWidth = context.getScreenWidth()

    // Centers the current or the neighbouring page, depending on the fling velocity
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return with (layoutManager as LinearLayoutManager) {
            val reverseLayout = reverseLayout
            // In normal order "parked" is the last visible item and "peeked" is the first.
            // reverseLayout swaps them.
            val parkedPosition = when {
                reverseLayout -> findFirstVisibleItemPosition()
                else -> findLastVisibleItemPosition()
            }
            val parkedView = findViewByPosition(parkedPosition) ?: return@with false
            val peekedPosition = when {
                reverseLayout -> findLastVisibleItemPosition()
                else -> findFirstVisibleItemPosition()
            }
            val peekedView = findViewByPosition(peekedPosition) ?: return@with false
            // With one item visible, or a missing view, false is returned and no scroll happens at
            // all.
            if (peekedPosition == parkedPosition) return@with false
            val outerSpace = pageWidth / 2
            val innerSpace = pageWidth
            // This is the margin that centers a view in a page, e.g. a page of 1080 and a width of
            // 900 give 90.
            val parkedMargin = (innerSpace - parkedView.width) / 2
            val parkedSpace = parkedView.left
            val peekedMargin = (innerSpace - peekedView.width) / 2
            val peekedScroll = peekedMargin + peekedView.width
            val peekedSpace = peekedView.right
            // Example with 1080 and 900: if peeked.right is 300, then the scroll is 990 and the
            // delta is 690. Scrolling by -690 puts peeked at 90..990, centered.
            val peekedScrollDelta = peekedScroll - peekedSpace
            // If parked.left is 400, then the delta is 400 - 90 = 310. Scrolling by 310 moves
            // parked to left 90, centered.
            val parkedScrollDelta = parkedSpace - parkedMargin
            when {
                // Below 1000 in either direction, the item positions decide the target. At 1000 or
                // more, only the direction decides.
                Math.abs(velocityX) < 1000 -> {
                    log.d("slow fling")
                    when {
                        // Parked starts right of the middle, so peeked fills most of the screen
                        // and is centered.
                        parkedSpace > outerSpace -> smoothScrollBy(-peekedScrollDelta, 0)
                        peekedSpace >= outerSpace -> {
                            log.d("stay at the current page")
                            when {
                                // When both items reach past the middle, a slow positive velocity
                                // centers peeked and any other velocity centers parked.
                                velocityX > 0 -> smoothScrollBy(-peekedScrollDelta, 0)
                                else -> smoothScrollBy(parkedScrollDelta, 0)
                            }
                        }
                        else -> {
                            smoothScrollBy(parkedScrollDelta, 0)
                        }
                    }
                    true
                }
                else -> {
                    log.d("fast fling")
                    when {
                        // For a fast fling the mapping is reversed: positive centers parked,
                        // negative centers peeked.
                        velocityX > 0 -> smoothScrollBy(parkedScrollDelta, 0)
                        else -> smoothScrollBy(-peekedScrollDelta, 0)
                    }
                    true
                }
            }
        }
    }

    // Snaps back to a centered page once scrolling has come to rest
    override fun onScrollStateChanged(state: Int) {
        // Super runs first so that registered scroll listeners still see every state change.
        super.onScrollStateChanged(state)

        when (state) {
            SCROLL_STATE_IDLE -> {
                with (layoutManager as LinearLayoutManager) {
                    val reverseLayout = reverseLayout
                    val outerSpace = pageWidth / 2
                    // The names are swapped from fling: peekView is the last visible item (first
                    // when reversed), and parkView is the other.
                    val peekPosition = when {
                        reverseLayout -> findFirstVisibleItemPosition()
                        else -> findLastVisibleItemPosition()
                    }
                    val peekView = findViewByPosition(peekPosition) ?: return
                    val parkPosition = when {
                        reverseLayout -> findLastVisibleItemPosition()
                        else -> findFirstVisibleItemPosition()
                    }
                    val parkView = findViewByPosition(parkPosition) ?: return
                    val innerSpace = pageWidth
                    // parkMargin and parkSpace come from peekView, so parkScrollDelta centers
                    // peekView. peekScrollDelta centers parkView.
                    val parkMargin = (innerSpace - peekView.width) / 2
                    val parkSpace = peekView.left
                    val peekMargin = (innerSpace - parkView.width) / 2
                    val peekScroll = peekMargin + parkView.width
                    val peekSpace = parkView.right
                    val parkScrollDelta = parkSpace - parkMargin
                    val peekScrollDelta = peekScroll - peekSpace
                    when {
                        // If peekView starts right of the middle, parkView is centered. Otherwise,
                        // if parkView ends before the middle, peekView is centered. In any other
                        // case nothing scrolls. An item already centered gives a delta of 0, e.g.
                        // parkView.right 990 with a width of 900.
                        parkSpace > outerSpace -> smoothScrollBy(-peekScrollDelta, 0)
                        peekSpace < outerSpace -> smoothScrollBy(parkScrollDelta, 0)
                    }
                }
            }
        }
    }
}
