package eu.callevo.fleet.layout;

import android.view.ViewParent;

import eu.callevo.fleet.android.NoProguard;

/**
 * Indicates that a View can optionally expand its hit area when processing
 * touch input.
 */
public interface ExtendedTouchArea {
  int getWidth();

  int getHeight();

  /**
   * @return The extended touch area on the top of the view.
   */
  int getExtendedTouchAreaTop();

  /**
   * @param value The extended touch area on the top of the view.
   */
  void setExtendedTouchAreaTop(int value);

  /**
   * @return The extended touch area on the bottom of the view.
   */
  int getExtendedTouchAreaBottom();

  /**
   * @param value The extended touch area on the bottom of the view.
   */
  void setExtendedTouchAreaBottom(int value);

  /**
   * @return The extended touch area on the left of the view.
   */
  int getExtendedTouchAreaLeft();

  /**
   * @param value The extended touch area on the left of the view.
   */
  void setExtendedTouchAreaLeft(int value);

  /**
   * @return The extended touch area on the right of the view.
   */
  int getExtendedTouchAreaRight();

  /**
   * @param value The extended touch area on the right of the view.
   */
  void setExtendedTouchAreaRight(int value);

  ViewParent getParent();

  @NoProguard boolean pointInView(float px, float py);

  @NoProguard boolean pointInView(float px, float py, float slop);

  /**
   * A utility class to help handle View-like operations when the View in
   * question is not actually a View.
   */
  final class ExtendedTouchAreaHelper {
    @NoProguard
    public static boolean pointInView(ExtendedTouchArea area, float px, float py) {
        // A zero slop keeps only the view's bounds plus its extensions.
        return area.pointInView(px, py, 0.0F);
    }

    @NoProguard
    public static boolean pointInView(ExtendedTouchArea area, float px, float py, float slop) {
      // Left and top extend into negative coordinates; right and bottom are exclusive, like View
      // bounds. Example: width 100, right 10, slop 0 accepts px up to 109.9.
      return px >= (-slop - (float) area.getExtendedTouchAreaLeft())
          && py >= (-slop - (float) area.getExtendedTouchAreaTop())
          && px < ((float) (area.getWidth()) + slop + (float) area.getExtendedTouchAreaRight())
          && py < ((float) (area.getHeight()) + slop + (float) area.getExtendedTouchAreaBottom());
    }
  }
}
