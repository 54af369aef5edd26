/*
 * Shows a video's thumbnail filling the view, with a translucent black strip along the bottom that
 * holds a camera icon on the left and the duration as minutes:seconds on the right. setVideo
 * renders the frame off the main thread with RxJava and sets it when it arrives, while the label
 * text is computed at once and a new layout is requested. The strip height, the icon size and the
 * label padding all derive from one 18 dp size, and the view takes exactly the size its parent
 * specifies.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.model.datastructures.PostCreationVideo;

import java.io.File;
import java.util.Arrays;

import static dorrorex.app.platform.RetryKt.observeOnMain;
import static dorrorex.app.o.extensions.ContextKt.getColorRes;

public final class VideoThumbnailView extends ViewGroup {

    public static final Companion Companion = new Companion((byte) 0);
    private final AppCompatImageView imageView;
    private final View scrim;
    private final AppCompatImageView videoIcon;
    private final AppCompatTextView durationLabel;
    private final int iconSize;

    public VideoThumbnailView(Context context) {
        super(context);

        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(imageView);
        this.imageView = imageView;

        // This single size drives the strip height, the icon's width and height and the label
        // padding; 18 dp at density 2 is 36 px, which gives 9 px of padding.
        this.iconSize = ScreenMetrics.dpToPx(this.getResources(), 18f);

        View scrim = new View(context);
        ColorDrawable gradient = new ColorDrawable(getColorRes(context, android.R.color.black));
        // An alpha of 178 out of 255 makes the black strip about 70% opaque, so the white icon and
        // text stand out over the frame.
        gradient.setAlpha(178);
        scrim.setBackground(gradient);
        this.addView(scrim);
        this.scrim = scrim;

        AppCompatImageView videoIcon = new AppCompatImageView(context);
        videoIcon.setImageResource(R.drawable.ic_videocam_white_24);
        this.addView(videoIcon);
        this.videoIcon = videoIcon;

        AppCompatTextView durationLabel = new AppCompatTextView(context);
        // Without font padding the label's height stays closer to its glyphs, so it centres more
        // evenly in the strip.
        durationLabel.setIncludeFontPadding(false);
        durationLabel.setGravity(Gravity.CENTER_VERTICAL);
        int padding = iconSize / 4;
        durationLabel.setPadding(padding, padding, padding, padding);
        durationLabel.setTextColor(getColorRes(context, android.R.color.white));
        durationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.getResources().getDimensionPixelSize(R.dimen.material_text_caption));
        this.addView(durationLabel);
        this.durationLabel = durationLabel;
    }

    @Override
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Dims to half opacity while pressed as touch feedback.
        this.setAlpha(pressed ? 0.5f : 1f);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int callerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int callerHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The image fills the whole view, the strip is full width and iconSize tall, and the icon
        // is an iconSize square.
        imageView.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(callerHeight, MeasureSpec.EXACTLY));
        scrim.measure(MeasureSpec.makeMeasureSpec(callerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY));
        videoIcon.measure(MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY));
        // The label is measured unconstrained to its natural size, so its text is not wrapped to a
        // given width.
        durationLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        this.setMeasuredDimension(callerWidth, callerHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());

        // The strip and the icon share the bottom band: in a 300 px tall view with a 36 px strip,
        // both have their top at 264.
        int scrimTop = this.getMeasuredHeight() - scrim.getMeasuredHeight();
        scrim.layout(0, scrimTop, scrim.getMeasuredWidth(), scrimTop + scrim.getMeasuredHeight());

        videoIcon.layout(0, scrimTop, videoIcon.getMeasuredWidth(), scrimTop + videoIcon.getMeasuredHeight());

        // The label is right-aligned and centred vertically within the strip.
        int labelLeft = this.getMeasuredWidth() - durationLabel.getMeasuredWidth();
        int labelTop = scrimTop + ((scrim.getMeasuredHeight() - durationLabel.getMeasuredHeight()) / 2);
        durationLabel.layout(labelLeft, labelTop, labelLeft + durationLabel.getMeasuredWidth(), labelTop + durationLabel.getMeasuredHeight());
    }

    public final void setVideo(PostCreationVideo galleryVideo) {
        // Frame extraction reads the file on the io scheduler, and the chain passes through
        // observeOnMain before the bitmap is set on the image view.
        observeOnMain(rx.Observable.just(galleryVideo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<PostCreationVideo, Bitmap>() {
                    @Override
                    public Bitmap call(PostCreationVideo t) {
                        Context context = getContext();
                        File galleryFile = t.getFile(context);
                        return ThumbnailUtils.createVideoThumbnail(galleryFile.getAbsolutePath(), 1);
                    }
                })
        )
                .subscribe(new rx.functions.Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap t) {
                        imageView.setImageBitmap(t);
                    }
                });

        AppCompatTextView durationLabel = this.durationLabel;
        // Duration is in milliseconds: 125400 gives 2 minutes and 5.4 seconds, which rounds up to
        // 6 and is shown as 2:06.
        long duration = galleryVideo.getDuration();
        long minutes = duration / 60000;
        double seconds = (duration - minutes * 60000) / 1000.0;
        int roundedSeconds = kotlin.ranges.RangesKt.coerceIn((int) (Math.ceil(seconds)), 1, 20);
        // %02d pads the seconds to two digits, so 6 becomes 06.
        String dur = String.format("%d:%02d", Arrays.copyOf(new Object[]{minutes, roundedSeconds}, 2));
        durationLabel.setText(dur);
        // New text can change the label's width, so layout runs again to keep the label aligned to
        // the right edge.
        this.requestLayout();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte arguments) {
            this();
        }
    }
}
