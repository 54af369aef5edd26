/*
 * A ViewGroup that shows an indeterminate progress bar while Glide fetches a bitmap from a URL,
 * then reveals the image, falling back to a placeholder when there is no URL or the load fails.
 * loadImage hides the image and shows the bar, then either runs PlaceholderLoader at once or
 * starts a request whose listener swaps the visibility back or calls the loader.
 * imageTransformation is read when the request is built and the placeholder properties when the
 * loader runs. onMeasure gives the image the full size and the bar a square, and onLayout centers
 * that square.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import dorrorex.app.ui.R.Dimens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class NetworkImageView extends ViewGroup {
    /**
     * Child that receives the bitmap; subclasses may replace it through setImageView, and it is
     * always measured to fill this view.
     */
    private ImageView imageView;
    private final ProgressBar progressBar;
    private Transformation<Bitmap> imageTransformation;
    private Drawable placeholderDrawable;
    /**
     * Resource id tried only when placeholderDrawable is null; the drawable wins when both are
     * set.
     */
    private Integer placeholderRes;
    private Transformation<Bitmap> placeholderTransformation;
    /**
     * Inset on each side used to size the bar when progressBarSize is null; its setter requests no
     * layout, so a change shows at the next measure pass.
     */
    private int progressBarMargin;
    /**
     * Fixed side length in pixels for the progress bar; null means derive it from the width and
     * progressBarMargin.
     */
    private Integer progressBarSize;

    protected final ImageView getImageView() {
        return this.imageView;
    }

    protected final void setImageView(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.imageView = imageView;
    }

    public final Transformation<Bitmap> getImageTransformation() {
        return this.imageTransformation;
    }

    public final void setImageTransformation(Transformation<Bitmap> imageTransformation) {
        this.imageTransformation = imageTransformation;
    }

    public final Drawable getPlaceholderDrawable() {
        return this.placeholderDrawable;
    }

    public final void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public final Integer getPlaceholderRes() {
        return this.placeholderRes;
    }

    public final void setPlaceholderRes(Integer placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public final Transformation<Bitmap> getPlaceholderTransformation() {
        return this.placeholderTransformation;
    }

    public final void setPlaceholderTransformation(Transformation<Bitmap> placeholderTransformation) {
        this.placeholderTransformation = placeholderTransformation;
    }

    public final int getProgressBarMargin() {
        return this.progressBarMargin;
    }

    public final void setProgressBarMargin(int progressBarMargin) {
        this.progressBarMargin = progressBarMargin;
    }

    public final Integer getProgressBarSize() {
        return this.progressBarSize;
    }

    public final void setProgressBarSize(Integer progressBarSize) {
        this.progressBarSize = progressBarSize;
        // onMeasure reads this value directly, so a new layout pass is needed for it to take
        // effect.
        this.requestLayout();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.imageView.layout(0, 0, this.imageView.getMeasuredWidth(), this.imageView.getMeasuredHeight());
        // Centers the bar: a 200 px wide view with a 168 px bar gives xOffset (200 - 168) / 2 =
        // 16.
        int xOffset = (this.getMeasuredWidth() - this.progressBar.getMeasuredWidth()) / 2;
        int yOffset = (this.getMeasuredHeight() - this.progressBar.getMeasuredHeight()) / 2;
        this.progressBar.layout(xOffset, yOffset, xOffset + this.progressBar.getMeasuredWidth(), yOffset + this.progressBar.getMeasuredHeight());
    }

    /**
     * Uses only the size part of each spec and ignores its mode, so the view takes the full width
     * and height offered and the image is forced to match.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        Integer progressBarSize = this.progressBarSize;
        int progressSize;
        if (progressBarSize != null) {
            progressSize = progressBarSize;
        } else {
            // Example: width 200 and margin 16 give a 168 px square bar; the height plays no part.
            progressSize = width - this.progressBarMargin * 2;
        }

        this.progressBar.measure(MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(progressSize, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    public final void loadImage(String url, int imageWidth, int imageHeight, RequestManager requestManager) {
        Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
        // Each load starts in the loading state, so a reused view hides its previous bitmap while
        // the new one loads.
        this.imageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // The loader keeps the passed RequestManager and target size for the placeholder request;
        // the URL request below uses Glide.with on the view's context instead.
        final NetworkImageView.PlaceholderLoader loader = new NetworkImageView.PlaceholderLoader(requestManager, imageWidth, imageHeight);
        // A null URL goes straight to the placeholder without any network request.
        if (url == null) {
            loader.invoke();
            this.requestLayout();
        } else {
            // Decodes as a bitmap resized to imageWidth by imageHeight, center-cropped and without
            // animation; imageTransformation is added through transform only when set.
            BitmapRequestBuilder<String, Bitmap> request = Glide.with(this.getContext()).load(url).asBitmap().override(imageWidth, imageHeight).centerCrop().dontAnimate();
            (this.getImageTransformation() != null
                    ? request.transform(new Transformation[]{this.getImageTransformation()}) : request)
                    .listener(new RequestListener<String, Bitmap>() {
                @Override
                public final boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed load falls back to the placeholder; returning false leaves Glide to
                    // continue its own failure handling for the target.
                    loader.invoke();
                    return false;
                }

                @Override
                public final boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false below lets Glide still put the bitmap into the image view;
                    // this listener only swaps visibility.
                    NetworkImageView.this.getImageView().setVisibility(View.VISIBLE);
                    NetworkImageView.getProgressBar(NetworkImageView.this).setVisibility(View.GONE);
                    return false;
                }
            }).into(this.imageView);
            this.requestLayout();
        }

    }

    /**
     * Static accessor that the listener and PlaceholderLoader use to reach the private progress
     * bar.
     */
    public static final ProgressBar getProgressBar(NetworkImageView view) {
        return view.progressBar;
    }

    public NetworkImageView(Context context) {
        // Mask 6 sets bits 2 and 4, so the masked constructor replaces both attrs and defStyleAttr
        // with their defaults, null and 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        ImageView imageView = new ImageView(context);
        this.imageView = imageView;
        // The default margin comes from the material_keyline_1 dimension resource.
        this.progressBarMargin = this.getResources().getDimensionPixelSize(Dimens.material_keyline_1);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        this.progressBar = bar;
        // The image view is added first, so the progress bar draws above it.
        this.addView((View) this.imageView);
        this.addView((View) this.progressBar);
    }

    /**
     * Bit 2 of mask defaults attrs to null and bit 4 defaults defStyleAttr to 0; the marker
     * argument is not used.
     */
    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Fallback run for a null URL or a failed URL load: it shows placeholderDrawable at once, else
     * loads placeholderRes through Glide at the same target size, else returns null and leaves the
     * progress bar showing.
     */
    final class PlaceholderLoader extends Lambda<Object> implements Function0<Object> {
        final RequestManager requestManager;
        final int imageWidth;
        final int imageHeight;

        public final Object invoke() {
            Object result;
            // A ready drawable needs no request, so the visibility swap happens here rather than
            // in a listener.
            if (NetworkImageView.this.getPlaceholderDrawable() != null) {
                NetworkImageView.this.getImageView().setVisibility(View.VISIBLE);
                NetworkImageView.getProgressBar(NetworkImageView.this).setVisibility(View.GONE);
                NetworkImageView.this.getImageView().setImageDrawable(NetworkImageView.this.getPlaceholderDrawable());
                result = Unit.INSTANCE;
            } else {
                Integer placeholderRes;
                if ((placeholderRes = NetworkImageView.this.getPlaceholderRes()) != null) {
                    int placeholderResId = placeholderRes.intValue();
                    RequestManager requestManager = this.requestManager;
                    Integer resourceId = placeholderResId;
                    BitmapRequestBuilder<Integer, Bitmap> request = requestManager.load(resourceId)
                            .asBitmap().override(this.imageWidth, this.imageHeight).centerCrop();
                    // placeholderTransformation is kept apart from imageTransformation, so
                    // placeholders can be shaped differently; the result is the Target returned by
                    // into.
                    result = (NetworkImageView.this.getPlaceholderTransformation() != null
                            ? request.transform(new Transformation[]{NetworkImageView.this.getPlaceholderTransformation()}) : request)
                            .listener(new RequestListener<Integer, Bitmap>() {
                        @Override
                        public final boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed placeholder load changes no visibility, so the progress bar
                            // stays shown.
                            return false;
                        }

                        @Override
                        public final boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            NetworkImageView.this.getImageView().setVisibility(View.VISIBLE);
                            NetworkImageView.getProgressBar(NetworkImageView.this).setVisibility(View.GONE);
                            return false;
                        }
                    }).into(NetworkImageView.this.getImageView());
                } else {
                    result = null;
                }
            }

            return result;
        }

        PlaceholderLoader(RequestManager requestManager, int imageWidth, int imageHeight) {
            super(0);
            this.requestManager = requestManager;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

    }
}
