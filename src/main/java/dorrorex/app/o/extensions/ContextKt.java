package dorrorex.app.o.extensions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.TypedValue;

import kotlin.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContextKt {

    /**
     * Cache shared across all callers, keyed by asset file name. It is not synchronized, so calls
     * are expected from a single thread.
     */
    private static final Map<String, Typeface> typefaceCache = new LinkedHashMap<>();

    public static final int getColorRes(@NonNull Context receiver, @ColorRes int colorRes) {
        return ContextCompat.getColor(receiver, colorRes);
    }

    @NonNull
    public static final Drawable getDrawableRes(@NonNull Context receiver, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(receiver, drawableRes);
        return drawable;
    }

    public static final boolean hasPermission(@NonNull Context receiver, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(receiver, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calculates the amount of pixels for density-independent pixels.
     * @param receiver The context.
     * @param dp The dp value.
     * @return The pixel count.
     */
    public static final int dpToPx(@NonNull Context receiver, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, receiver.getResources().getDisplayMetrics());
    }

    /**
     * Calculates the amount of pixels for density-independent pixels.
     *
     * @param receiver The context.
     * @param dp       The dp value.
     * @return The pixel count.
     */
    public static final float dpToPxFloat(@NonNull Context receiver, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, receiver.getResources().getDisplayMetrics());
    }

    /**
     * Gets the height of the screen.
     * @param receiver The context.
     * @return The height of the screen.
     */
    public static final int getScreenHeight(@NonNull Context receiver) {
        return receiver.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gets the width of the screen.
     * @param receiver The context.
     * @return The width of the screen.
     */
    public static final int getScreenWidth(@NonNull Context receiver) {
        return receiver.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gets a typeface from the assets folder.
     *
     * @param receiver      Context.
     * @param assetFileName The font file name.
     * @return The font, or null.
     */
    @Nullable
    public static final Typeface getTypeface(@NonNull final Context receiver, @NonNull final String assetFileName) {
        // A failed load stores nothing, so every later call with the same name retries the load
        // and logs again.
        if (!typefaceCache.containsKey(assetFileName)) {
            try {
                // Fonts are looked up under the fonts/ folder of the assets, so the name must not
                // repeat that prefix.
                typefaceCache.put(assetFileName, Typeface.createFromAsset(receiver.getAssets(), "fonts/" + assetFileName));
            } catch (Exception exception) {
                Timber.tag("Context.font").e(exception, "could not load asset " + assetFileName);
            }
        }
        // Null when loading failed.
        return typefaceCache.get(assetFileName);
    }

    /**
     * Opens the settings for this application.
     *
     * @param receiver The context.
     */
    public static final void openAppSettings(@NonNull Context receiver) {
        // NEW_TASK lets this start from a non-activity context; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
        // list.
        receiver.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ).setData(
                Uri.parse("package:" + receiver.getPackageName())
        ).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
        ).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
        ).addFlags(
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        ));
    }

    /**
     * Calculates the height of the status bar.
     * @param receiver Context
     * @return The height of the status bar.
     */
    public static final int getStatusBarHeight(@NonNull Context receiver) {
        // getIdentifier returns 0 when the platform has no such dimension, and this method then
        // reports 0.
        int identifier = receiver.getResources().getIdentifier("status_bar_height", "dimen", "android");
        @Nullable Integer statusBarHeight = identifier > 0 ? receiver.getResources().getDimensionPixelSize(identifier) : null;
        return statusBarHeight != null ? statusBarHeight : 0;
    }

    /**
     * Resolves the id value for a specific theme attribute.
     * @param receiver Context.
     * @param themeAttr The theme attribute, use {@literal R.attr.*}.
     * @return The resolved {@link TypedValue typed value}.
     */
    @NonNull
    private static TypedValue resolveThemeAttr(@NonNull Context receiver, @AttrRes int themeAttr) {
        TypedValue result = new TypedValue();
        // Passing true follows references, so resourceId points at the final resource. An
        // unresolved attribute leaves resourceId at 0, which the callers do not check.
        receiver.getTheme().resolveAttribute(themeAttr, result, true);
        return result;
    }

    /**
     * Resolves and loads the drawable according to the current theme.
     * @param receiver Context.
     * @param themeDrawable The theme attribute, use {@literal R.attr.*}.
     * @return The drawable associated with that theme attribute.
     */
    @NonNull
    public static final Drawable getThemeDrawable(@NonNull Context receiver, @AttrRes int themeDrawable) {
        Drawable drawable = ContextCompat.getDrawable(receiver, resolveThemeAttr(receiver, themeDrawable).resourceId);
        return drawable;
    }

    /**
     * Resolves and gets the dimension pixel size according to the current theme.
     * @param receiver Context.
     * @param theme The theme attribute, use {@literal R.attr.*}.
     * @return The dimension pixel size associated with that theme attribute.
     */
    @NonNull
    public static final int getThemeDimensionPixelSize(@NonNull Context receiver, @AttrRes int theme) {
        TypedValue typedValue = resolveThemeAttr(receiver, theme);
        return receiver.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    /**
     * Wraps the current {@link Context context} with a style.
     * @param receiver Context to wrap.
     * @param style Style to wrap {@literal receiver} with.
     * @return The wrapped context.
     */
    public static final Context wrapWithTheme(@NonNull Context receiver, @StyleRes int style) {
        return new ContextThemeWrapper(receiver, style);
    }

    /**
     * Reads the width and height of a video on the io scheduler.
     * @param receiver Context.
     * @param video The video to inspect.
     * @return Emits the width and height, or an error if either could not be read.
     */
    @NonNull
    public static final Observable<Pair<Integer, Integer>> getVideoSize(@NonNull final Context receiver, final Uri video) {
        // The emission runs once per subscription, and subscribeOn moves the metadata read onto
        // the io scheduler.
        return Observable.unsafeCreate(new Observable.OnSubscribe() {
            @Override
            public final void call(final Object _subscriber) {
                Subscriber subscriber = (Subscriber)_subscriber;
                Integer width;
                Integer height;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(receiver, video);
                    String widthMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    // Missing or non-numeric metadata both become null and end as an error below
                    // rather than an exception.
                    width = widthMetadata != null ? StringKt.toIntOrNull((widthMetadata)) : null;
                    String heightMetadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    height = heightMetadata != null ? StringKt.toIntOrNull(heightMetadata) : null;
                    // The release call is skipped when an extraction throws, because the catch
                    // block returns straight away.
                    retriever.release();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                    return;
                }
                // Exactly one terminal event is sent: either an error, or one pair of width and
                // height followed by completion.
                if (width == null) subscriber.onError(new IllegalStateException("width could not be retrieved from " + video));
                else if (height == null) subscriber.onError(new IllegalStateException("height could not be retrieved from " + video));
                else {
                    subscriber.onNext(new Pair<>(width, height));
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
