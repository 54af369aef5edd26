/*
 * Abstract ViewGroup whose hit test accepts touches in a margin beyond its bounds and, when
 * enabled, on any visible or animating child. The four margin sizes sit in one array behind the
 * TouchExtensible accessors. The margin tests are delegated to
 * ExtendedTouchArea.ExtendedTouchAreaHelper. Child tests use the interface's
 * isTransformedTouchPointInView, which shifts the point by scroll and child offset.
 */
package eu.callevo.fleet.layout

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.android.NoProguard
import eu.callevo.fleet.layout.ExtendedTouchAreaKt.warnIfParentUnsupported

/**
 * A view which implements the TouchExtensible interface, extending touch area in all directions.
 */
abstract class TouchAreaViewGroup : ViewGroup, TouchExtensible {
	/** When enabled, a touch that hits a visible or animating child also counts as inside this view. */
	var extendsTouchAreaForChildren = false

	/**
	 * Margins in the order left, top, right, bottom; indices 0 to 3 match the accessors below.
	 */
	private val extendedTouchArea = IntArray(4)
	final override fun getExtendedTouchAreaLeft() = extendedTouchArea[0]
	final override fun setExtendedTouchAreaLeft(value: Int) { extendedTouchArea[0] = value }
	final override fun getExtendedTouchAreaTop() = extendedTouchArea[1]
	final override fun setExtendedTouchAreaTop(value: Int) { extendedTouchArea[1] = value }
	final override fun getExtendedTouchAreaRight() = extendedTouchArea[2]
	final override fun setExtendedTouchAreaRight(value: Int) { extendedTouchArea[2] = value }
	final override fun getExtendedTouchAreaBottom() = extendedTouchArea[3]
	final override fun setExtendedTouchAreaBottom(value: Int) { extendedTouchArea[3] = value }

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
			: super(context, attrs, defStyleAttr)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
			: super(context, attrs, defStyleAttr, defStyleRes)

	/**
	 * Uses the interface default, which on a hit also writes the child-local coordinates into
	 * point.
	 */
	@NoProguard
	override fun isTransformedTouchPointInView(x: Float, y: Float, child: View, point: PointF?)
			= super<TouchExtensible>.isTransformedTouchPointInView(x, y, child, point)

	@NoProguard
	override fun pointInView(localX: Float, localY: Float)
			= ExtendedTouchArea.ExtendedTouchAreaHelper.pointInView(this, localX, localY)

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		warnIfParentUnsupported(this)
	}

	@NoProguard
	override fun pointInView(localX: Float, localY: Float, slop: Float): Boolean {
		if (extendsTouchAreaForChildren) {
			// Children are checked in index order, and the first hit returns true without testing
			// the margin.
			for (i in 0..childCount-1) {
				val child = getChildAt(i)
				// A hidden or gone child still counts while an animation is attached to it.
				if (child.visibility != View.VISIBLE && child.animation == null) {
					continue
				}
				// Calculate the clicked point in the child coordinates.
				if (isTransformedTouchPointInView(localX, localY, child)) {
					return true
				}
			}
		}
		// With the option off or no child hit, only the extended margin and slop decide.
		return ExtendedTouchArea.ExtendedTouchAreaHelper.pointInView(this, localX, localY, slop)
	}

	/**
	 * Returning false lets child pressed states show at once instead of after a tap delay.
	 */
	override fun shouldDelayChildPressedState(): Boolean {
		return false
	}
}
