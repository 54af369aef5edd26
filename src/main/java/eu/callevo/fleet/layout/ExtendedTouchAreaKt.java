package eu.callevo.fleet.layout;

import android.util.Log;
import android.view.ViewParent;

public final class ExtendedTouchAreaKt {
  public static final void warnIfParentUnsupported(ExtendedTouchArea area) {
    // All-zero extensions need no parent support, so no check is made.
    if ((area.getExtendedTouchAreaBottom() != 0 || area.getExtendedTouchAreaLeft() != 0
        || area.getExtendedTouchAreaRight() != 0 || area.getExtendedTouchAreaTop() != 0)) {
      ViewParent parent = area.getParent();

      // A detached view with no parent is not reported.
      if (parent != null && !(parent instanceof TouchExtensible)) {
        Log.e("Fleet", area + " cannot use an extended touch area because its parent " + parent + " does not implement FleetViewGroupBase.");
      }
    }
  }

  /**
   * Sets the extended touch area of this view when the extended area is the
   * same all the way around.
   *
   * @param size The amount of extended touch area on every side.
   */
  public static final void setExtendedTouchArea(ExtendedTouchArea area, int size) {
    applyExtendedTouchArea(area, size, size, size, size);
  }

  /**
   * Sets the extended touch area of this view when the extended area is
   * symmetric along each axis.
   *
   * @param horizontalPadding The amount of extended touch area along a horizontal axis.
   * @param verticalPadding The amount of extended touch area along a vertical axis.
   */
  public static final void setExtendedTouchAreaSymmetric(ExtendedTouchArea area, int horizontalPadding, int verticalPadding) {
    // Top and bottom take the vertical value; left and right take the horizontal one.
    applyExtendedTouchArea(area, verticalPadding, horizontalPadding, verticalPadding, horizontalPadding);
  }

  /**
   * Sets the extended touch area of this view, keeping its current bottom
   * extension.
   *
   * @param paddingTop The amount of extended touch area on the top.
   * @param paddingRight The amount of extended touch area on the right.
   * @param paddingLeft The amount of extended touch area on the left.
   */
  public static void setExtendedTouchAreaPartial(ExtendedTouchArea area, int paddingTop, int paddingRight, int paddingLeft) {
    // Only the bottom value is read back and kept; the other three are replaced.
    applyExtendedTouchArea(area, paddingTop, paddingRight, area.getExtendedTouchAreaBottom(), paddingLeft);
  }

  /**
   * Sets the extended touch area of this view.
   */
  public static final void applyExtendedTouchArea(ExtendedTouchArea area, int top, int right, int bottom, int left) {
    // The setters only store values; the new area takes effect at the next hit test.
    area.setExtendedTouchAreaBottom(bottom);
    area.setExtendedTouchAreaLeft(left);
    area.setExtendedTouchAreaRight(right);
    area.setExtendedTouchAreaTop(top);
  }
}
