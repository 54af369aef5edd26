/*
 * A ViewPager whose paging can be switched off or limited to one swipe direction. It also gives
 * one click listener to each page view added after that listener is set. Touch handling checks the
 * enabled flag first. On move events it then compares the current x with the x of the previous
 * move to classify the drag, and only allowed drags reach ViewPager. An IllegalArgumentException
 * from ViewPager's touch code is swallowed and reported as unhandled.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.ui.Side;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeViewPager extends ViewPager {
    private float lastTouchX;
    /**
     * Side.ALL turns direction filtering off; any other value lets only drags classified as that
     * side reach the pager.
     */
    private Side swipeDirection = Side.ALL;

    /**
     * Gets or sets the enabled swipe direction.<br/>
     * The default value is ALL.
     */
    public final Side getEnabledSwipeDirection() {
        return swipeDirection;
    }
    public final void setEnabledSwipeDirection(Side side) {
        swipeDirection = side;
    }

    private boolean swipeEnabled = true;
    public final boolean getSwipeEnabled() {
        return swipeEnabled;
    }
    public final void setSwipeEnabled(boolean value) {
        swipeEnabled = value;
    }

    /**
     * Kept here instead of on the pager itself, and applied to each child passed to addView while
     * it is non-null; children added before it is set do not receive it.
     */
    private OnClickListener clickListener;
    private int offscreenPageLimit = -1;

    public SwipeViewPager(Context context) {
        super(context, null);
    }

    public SwipeViewPager(Context context, byte b) {
        this(context);
    }
    
    @Override
    public final void addView(View child) {
        super.addView(child);
        if(clickListener != null) {
            child.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void addView(View child, int index) {
        super.addView(child, index);
        if(clickListener != null) {
            child.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        if(clickListener != null) {
            child.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!this.swipeEnabled) {
                return false;
            }
            // Action 2 is MotionEvent.ACTION_MOVE. Example with RIGHT enabled and lastTouchX 300:
            // a move to x 250 counts as RIGHT and is passed on, while a later move to 320 counts
            // as LEFT and returns false, after lastTouchX has already become 320.
            if (ev.getAction() == 2) {
                if (!Intrinsics.areEqual(this.swipeDirection, Side.ALL)) {
                    Side direction;
                    // An unchanged x counts as LEFT.
                    if (ev.getX() < this.lastTouchX) {
                        direction = Side.RIGHT;
                    } else {
                        direction = Side.LEFT;
                    }
                    lastTouchX = ev.getX();
                    if (!Intrinsics.areEqual(this.swipeDirection, direction)) {
                        return false;
                    }
                }
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            // ViewPager can throw on some touch events; they are treated as unhandled
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // While swipe is disabled the pager never intercepts, so touches go to the page's
            // children.
            return swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }
    
    @Override
    public final void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if(this.offscreenPageLimit > 0) {
            this.setOffscreenPageLimit(this.offscreenPageLimit);
        }
    }
}
