/*
 * Each function passes its receiver first to the helper and returns its result; the only logic
 * here is measureAtMost's default bounds. Several Rect functions are second names for one call:
 * width and setWidthFromLeft, widthFromRight and setWidthFromRight, height and
 * setBottomFromHeight, heightFromBottom and setTopFromHeight, centerX and setCenterX. Changing a
 * helper therefore changes both names.
 */
package eu.callevo.fleet.layout

import android.graphics.Rect
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup

// Kotlin extension forms of the helpers in ViewKt, RectKt, ViewGroupKt, ExtendedTouchAreaKt and
// FragmentUtilsKt.

fun childViews(viewGroup: ViewGroup): Iterable<View> = ViewGroupKt.childViews(viewGroup)

fun View.layoutInFrame(frame: Rect) = ViewKt.layoutInFrame(this, frame)

fun View.measureUnbounded() = ViewKt.measureUnbounded(this)

/** Without bounds, the largest size a MeasureSpec can hold is the limit. */
fun View.measureAtMost(width: Int = (1 shl 30) - 1, height: Int = (1 shl 30) - 1) = ViewKt.measureAtMost(this, width, height)

fun View.measureExactly(width: Int, height: Int) = ViewKt.measureExactly(this, width, height)

fun View.measureExactly(frame: Rect) = ViewKt.measureExactly(this, frame)

fun View.measureHeightForWidth(width: Int) = ViewKt.measureHeightForWidth(this, width)

fun Rect.setTopFromHeight(height: Int) = RectKt.setTopFromHeight(this, height)

fun Rect.setBottomFromHeight(height: Int) = RectKt.setBottomFromHeight(this, height)

fun Rect.setCenterX(centerX: Int) = RectKt.setCenterX(this, centerX)

fun Rect.setWidthFromLeft(width: Int) = RectKt.setWidthFromLeft(this, width)

fun Rect.setWidthFromRight(width: Int) = RectKt.setWidthFromRight(this, width)

fun Rect.width(width: Int) = RectKt.setWidthFromLeft(this, width)

fun Rect.widthFromRight(width: Int) = RectKt.setWidthFromRight(this, width)

fun Rect.height(height: Int) = RectKt.setBottomFromHeight(this, height)

fun Rect.heightFromBottom(height: Int) = RectKt.setTopFromHeight(this, height)

fun Rect.centerX(centerX: Int) = RectKt.setCenterX(this, centerX)

fun Rect.centerY(centerY: Int) = RectKt.setCenterY(this, centerY)

/**
 * moveLeftTo and moveRightTo call RectKt.setLeft and setRight; what happens to the width is up to
 * those helpers.
 */
fun Rect.moveLeftTo(left: Int) = RectKt.setLeft(this, left)

fun Rect.moveRightTo(right: Int) = RectKt.setRight(this, right)

fun ExtendedTouchArea.applyExtendedTouchArea(top: Int, right: Int, bottom: Int, left: Int) =
		ExtendedTouchAreaKt.applyExtendedTouchArea(this, top, right, bottom, left)

fun ExtendedTouchArea.setExtendedTouchArea(size: Int) = ExtendedTouchAreaKt.setExtendedTouchArea(this, size)

fun ExtendedTouchArea.setExtendedTouchAreaSymmetric(horizontal: Int, vertical: Int) =
		ExtendedTouchAreaKt.setExtendedTouchAreaSymmetric(this, horizontal, vertical)

fun Fragment.invalidateMenu() = FragmentUtilsKt.invalidateMenu(this)
