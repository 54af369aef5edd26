package eu.callevo.fleet.layout;

import android.graphics.Color;

/**
 * A utility object containing color operations.
 */
public final class ColorUtils {
  private ColorUtils() {
    super();
    // The static initializer below creates the single instance, so INSTANCE is set once the class
    // loads.
    INSTANCE = this;
  }

  public static ColorUtils INSTANCE = null;

  static {
    new ColorUtils();
  }

  /**
   * Apply an alpha channel of the given ratio to the given color.
   *
   * @param color The starting color.
   * @param alpha The amount of alpha to apply, from 0.0 (transparent) to 1.0 (opaque source color).
   * @return The modified color.
   */
  public static int withAlpha(int color, float alpha) {
    // Alpha is truncated, not rounded: 0.5 gives 127. Values outside 0.0 to 1.0 are not clamped
    // before reaching Color.argb.
    return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * Compute the relative luminance of the given color.
   *
   * @param color The color.
   * @return The relative luminance.
   */
  public static float luminance(int color) {
    double r = (double) Color.red(color) / 255.0;
    double g = (double) Color.green(color) / 255.0;
    double b = (double) Color.blue(color) / 255.0;

    // Below the threshold the curve is linear; above it a 2.4 power is used, e.g. 0.5 becomes
    // about 0.214.
    if (r <= 0.03928) { r = r / 12.92; }
    else { r = Math.pow((r + 0.055) / 1.055, 2.4); }

    if (g <= 0.03928) { g = g / 12.92; }
    else { g = Math.pow((g + 0.055) / 1.055, 2.4); }

    if (b <= 0.03928) { b = b / 12.92; }
    else { b = Math.pow((b + 0.055) / 1.055, 2.4); }

    // The green weight is the largest, so pure green (about 0.715) is far brighter than pure blue
    // (about 0.072).
    return (float) (0.0722 * b + (0.7152 * g + 0.2126 * r));
  }
}
