/*
 * Hosts one VideoView on a black background, sizes it from the video's transformation dimensions
 * and centres it. setVideoTransformation stores the dimensions and requests a new layout.
 * onMeasure then scales a tall video against the screen width and any other video against the
 * screen height.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.VideoView;

import dorrorex.app.model.entities.Video;
import dorrorex.app.o.extensions.ContextKt;

/**
 * Shows a video centered on a black background, sized from its transformation.
 */
public final class VideoItemView extends ViewGroup {

    private final VideoView videoView;

    private VideoItemView(Context context) {
        super(context, null, 0);

        this.videoView = new VideoView(context);
        this.videoView.setId(R.id.videoView);
        addView(this.videoView);
        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
    }

    public VideoItemView(Context context, byte marker) {
        this(context);
    }

    @NonNull

    public VideoView getVideoView() {
        return videoView;
    }

    private Video.Transformation videoTransformation;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Until a transformation is set, the VideoView is not measured and keeps whatever size it
        // had.
        if(videoTransformation != null) {

            if(videoTransformation.height > videoTransformation.width) {
                float ratio = (float)videoTransformation.height / videoTransformation.width;
                // For a tall video, the width matches this view and the height follows the aspect
                // ratio against the screen width. A 1080 x 1920 transformation on a 1080 px wide
                // screen gives a ratio of about 1.78 and a height of 1920.
                int height2 = (int)(ratio * ContextKt.getScreenWidth(getContext()));
                videoView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY));
            }else {
                // For a wide or square video, the height matches this view and the width scales
                // with the screen height by the inverse ratio.
                float ratio = (float)videoTransformation.width / videoTransformation.height;
                int width2 = (int)(ratio * ContextKt.getScreenHeight(getContext()));
                videoView.measure(MeasureSpec.makeMeasureSpec(width2, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A video larger than this view gets negative offsets, so it extends past both edges by
        // equal amounts.
        int l2 = (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2;
        int t2 = (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2;
        videoView.layout(l2,
                t2,
                l2 + videoView.getMeasuredWidth(),
                t2 + videoView.getMeasuredHeight());
    }

    public void setVideoTransformation(@NonNull Video.Transformation videoTransformation) {
        this.videoTransformation = videoTransformation;
        requestLayout();
    }
}
