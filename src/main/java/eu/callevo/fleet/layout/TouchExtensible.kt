package eu.callevo.fleet.layout

import android.graphics.PointF
import android.view.View
import eu.callevo.fleet.android.NoProguard

interface TouchExtensible : ExtendedTouchArea {
	fun getScrollX(): Int

	fun getScrollY(): Int

	/**
	 * Checks whether the point, shifted by this view's scroll and the child's position, lies
	 * inside the child. If it does and [point] is given, the child-local point is stored in it.
	 */
	@NoProguard
	fun isTransformedTouchPointInView(x: Float,
	                                  y: Float,
	                                  child: View,
	                                  point: PointF? = null
	): Boolean {
		var localX = x
		var localY = y
		// Converts from parent coordinates to child-local ones; for example x 50 with scrollX 10
		// and child.left 40 gives 20.
		localX += (getScrollX() - child.left).toFloat()
		localY += (getScrollY() - child.top).toFloat()
		// Children with their own extended touch area decide for themselves, with zero slop; other
		// children use their plain bounds.
		var inBounds = if (child is ExtendedTouchArea) {
			child.pointInView(localX, localY, 0f)
		} else {
			localX >= -0
					&& localY >= -0
					&& localX < child.right - child.left + 0
					&& localY < child.bottom - child.top + 0
		}
		// The point is written only on a hit, so a miss leaves it untouched.
		if (inBounds && point != null) {
			point.set(localX, localY)
		}
		return inBounds
	}
}
