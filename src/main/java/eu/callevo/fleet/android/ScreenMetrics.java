package eu.callevo.fleet.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The {@link ScreenMetrics} class provides conversion functions from dp and sp to pixels and gives access to
 * screen dimensions.
 */
public final class ScreenMetrics {

    /**
     * The single, global instance of this class.
     */
    public static ScreenMetrics instance = null;

    static {
        // Loading the class runs the private constructor once, so instance is set before any code
        // can read it.
        new ScreenMetrics();
    }

    private ScreenMetrics() {
        // The constructor publishes itself; a second construction would replace the global
        // instance.
        instance = this;
    }

    /**
     * Converts dp (Density independent Pixels) to pixels.
     *
     * @param dp the value in dp.
     * @return the pixel value.
     */
    public static int dpToPx(final Context context, final float dp) {
        final Resources resources = context.getResources();
        return dpToPx(resources, dp);
    }

    /**
     * Converts dp (Density independent Pixels) to pixels.
     *
     * @param dp the value in dp.
     * @return the pixel value.
     */
    public static int dpToPx(final Resources res, final float dp) {
        // The cast truncates toward zero rather than rounding, so 1.5 dp at density 1.0 gives 1
        // pixel, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Converts dp (Density independent Pixels) to pixels.
     *
     * @param dp the value in dp.
     * @return the pixel value.
     */
    public static float dpToPxFloat(final Context context, final float dp) {
        final Resources resources = context.getResources();
        return dpToPxFloat(resources, dp);
    }

    /**
     * Converts dp (Density independent Pixels) to pixels.
     *
     * @param dp the value in dp.
     * @return the pixel value.
     */
    public static float dpToPxFloat(final Resources res, final float dp) {
        // Keeps the fractional part; a value of 1.5 dp at density 2.0 gives 3.0 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Get the screen's height in pixels, as reported by the display metrics.
     *
     * @param res the {@link Resources} object.
     * @return the screen's height in pixels.
     */
    public static int getScreenHeight(final Resources res) {
        return res.getDisplayMetrics().heightPixels;
    }

    /**
     * Get the screen's width in pixels, as reported by the display metrics.
     *
     * @param res the {@link Resources} object.
     * @return the screen's width in pixels.
     */
    public static int getScreenWidth(final Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    /**
     * Converts sp (Scalable Pixels) to px (Pixels).
     *
     * @param sp the sp value.
     * @return the pixel value.
     */
    public static float spToPxFloat(final Resources res, final float sp) {
        // Uses the scaled density, so the result follows the user's font size setting as well as
        // screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }

    /**
     * Get the status bar height.
     *
     * @param res the {@link Resources} object.
     * @return the status bar height, or 0 if the system does not define it.
     */
    public static int getStatusBarHeight(final Resources res) {
        // An identifier of 0 means the resource was not found; getIdentifier is looked up by name
        // at runtime.
        final int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        final Integer statusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : null;
        // Falls back to 0 when the system has no such dimension, so callers never receive null.
        return statusBarHeight != null ? statusBarHeight : 0;
    }

}
