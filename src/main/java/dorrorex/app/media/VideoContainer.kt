/*
 * Centers a VideoView, scaled from the stored video size against the screen, inside a black
 * container. A full-size frame holds a 400px bottom LinearLayout strip, which is handed out as the
 * media controller anchor. setVideoTransformation stores the source dimensions and requests
 * layout. onMeasure reads those dimensions to size the video, and onLayout centers the video and
 * spreads the frame over the whole view.
 */
package dorrorex.app.media

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.VideoView
import dorrorex.app.R
import dorrorex.app.model.entities.Video
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.ui.extensions.getScreenHeight
import dorrorex.app.ui.extensions.getScreenWidth

class VideoContainer(context: Context) : ViewGroup(context, null, 0) {

    private val videoView: VideoView
    /**
     * This is the inner LinearLayout, not the FrameLayout around it; measure and layout reach the
     * frame through its parent.
     */
    private val mediaControllerAnchor: LinearLayout

    init {
        videoView = VideoView(context).apply {
            id = R.id.videoView
        }

        mediaControllerAnchor = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            fitsSystemWindows = true

            addView(LinearLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        400).apply {
                    gravity = Gravity.BOTTOM
                }
            })

            // The frame is added before videoView, so the video draws above it.
            this@VideoContainer.addView(this)
        }.getChildAt(0) as LinearLayout

        addView(videoView)

        setBackgroundColor(getColorRes(context, android.R.color.black))
    }

    /**
     * Null until setVideoTransformation; while it is null, onMeasure does not measure videoView.
     */
    private var videoTransformation: Video.Transformation? = null

    fun setVideoTransformation(videoTransformation: Video.Transformation) {
        this.videoTransformation = videoTransformation

        requestLayout()
    }

    fun getMediaControllerAnchorView(): LinearLayout {
        return mediaControllerAnchor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Scale the video to the screen, keeping its aspect ratio
        videoTransformation?.let {
            // For a portrait source, the height is scaled from the screen width: a 1080x1920 video
            // on a 720px-wide screen gives 1920 / 1080 * 720 = 1280, and the width comes from the
            // spec. A square source takes the else branch.
            if (it.height > it.width) {
                val measuredHeight = (it.height.toFloat() / it.width * context.getScreenWidth()).toInt()

                videoView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
            } else {
                // For a 1920x1080 source on a 720px-tall screen, the width is 1920 / 1080 * 720 =
                // 1280, and the height comes from the spec.
                val measuredWidth = (it.width.toFloat() / it.height * context.getScreenHeight()).toInt()

                videoView.measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            }
        }

        // The anchor's parent frame is measured to fill the container exactly.
        with(mediaControllerAnchor.parent as View) {
            measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }

        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        with(videoView) {
            // When the video is larger than the container, l or t is negative, so the overflow
            // extends equally past both edges.
            val l = (this@VideoContainer.measuredWidth - measuredWidth) / 2
            val t = (this@VideoContainer.measuredHeight - measuredHeight) / 2

            layout(l, t, l + measuredWidth, t + measuredHeight)
        }
        with(mediaControllerAnchor.parent as View) {
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }
}
