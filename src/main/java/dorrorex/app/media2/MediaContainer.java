/*
 * Stacks an image slideshow and a looping video view at the same size, letting callers switch
 * between still images and muted video. VideoView2 wraps a MediaPlayer drawing onto a SurfaceView
 * and tracks its progress in a PlayerState. setUrl, visibility and attachment changes, and
 * setLoopingVideo all end in applyPlayback, which starts, resumes or pauses playback depending on
 * that state and on whether looping is requested and possible. A solid background color covers the
 * video until playback starts.
 */
package dorrorex.app.media2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.ViewKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import dorrorex.app.platform.TaggedTree;

public final class MediaContainer extends ViewGroup {
	/**
	 * Last value given to setLoopingVideo; compared on each call so repeated values do nothing.
	 */
	public boolean looping;
	public final ImageSlideshow slideshow;
	public VideoView2 videoView;

	public final boolean getCanPlayVideo() {
		return this.videoView.getCanStartLoop();
	}

	/**
	 * Returns null while the slideshow is GONE, otherwise the slideshow's index, which may also be
	 * null before its first load.
	 */
	public final Integer getCurrentImageIndex() {
		Integer index;
		if(this.slideshow.getVisibility() == View.GONE) {
			index = (Integer)null;
		} else {
			index = this.slideshow.getCurrentIndex();
		}

		return index;
	}

	public final void setLoopingVideo(boolean value) {
		if(value != this.looping) {
			this.looping = value;
			// While the video view is GONE only the field above changes; the video's request flag
			// is set or cleared only when the video view is not GONE.
			if(this.videoView.getVisibility() != View.GONE) {
				if(value) {
					VideoView2 video = this.videoView;
					video.loopRequested = true;
					video.applyPlayback();
				} else {
					this.videoView.resetLoop();
				}
			}
		}

	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		this.slideshow.layout(0, 0, w, h);
		this.videoView.layout(0, 0, w, h);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		ViewKt.measureExactly(this.slideshow, width, height);
		ViewKt.measureExactly(this.videoView, width, height);
		this.setMeasuredDimension(width, height);
	}

	public static final class VideoView2 extends ViewGroup {
		public static final Companion Companion = new Companion((byte) 0);
		private static final timber.log.Timber.Tree log;
		/**
		 * Set by setLoopingVideo and cleared by resetLoop; playback starts only when this is true
		 * and getCanStartLoop holds.
		 */
		boolean loopRequested;
		public final ColorDrawable backgroundDrawable;
		public final MediaPlayer player;
		public Uri videoUri;
		public PlayerState state;
		private final SurfaceView surfaceView;
		/**
		 * Result of the last applyPlayback check, cleared on detach.
		 */
		private boolean loopActive;

		/**
		 * Requires a video URL, the VISIBLE state and attachment to a window.
		 */
		public final boolean getCanStartLoop() {
			boolean canStart;
			if(this.videoUri == null || this.getVisibility() != View.VISIBLE || !this.isAttachedToWindow()) {
				canStart = false;
			} else {
				canStart = true;
			}

			return canStart;
		}

		private boolean getShouldStartLoop() {
			return this.loopRequested && this.getCanStartLoop();
		}

		@Override
		protected final void onAttachedToWindow() {
			super.onAttachedToWindow();
			this.applyPlayback();
		}

		@Override
		protected final void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// The view still reports attached during this callback, so pause directly.
			this.loopActive = false;
			if(this.state == PlayerState.started) {
				this.player.pause();
				this.state = PlayerState.paused;
			}
		}

		@Override
		protected final void onLayout(boolean changed, int l, int t, int r, int b) {
			this.surfaceView.layout(0, 0, r - l, b - t);
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			ViewKt.measureExactly(this.surfaceView, w, h);
			this.setMeasuredDimension(w, h);
		}

		public final void setVideoBackgroundColor(@ColorInt int videoBackgroundColor) {
			this.backgroundDrawable.setColor(videoBackgroundColor);
		}

		public final void resetLoop() {
			this.loopRequested = false;
			this.applyPlayback();
		}

		/**
		 * Called after every change that may affect playback, including from onPrepared once async
		 * preparation finishes.
		 */
		public final void applyPlayback() {
			this.loopActive = this.getShouldStartLoop();
			if(this.loopActive) {
				// In preparing, idle and the remaining states nothing happens here; a preparing
				// player comes back through onPrepared, which calls this method again.
				switch(this.state) {
					case initialized:
						this.player.prepareAsync();
						this.state = PlayerState.preparing;
						break;
					// Hiding the background only now keeps the solid color showing until the
					// player is actually started.
					case prepared:
					case paused:
						this.backgroundDrawable.setVisible(false, false);
						this.player.start();
						this.state = PlayerState.started;
				}
			} else if(Intrinsics.areEqual((Object)this.state, (Object)PlayerState.started)) {
				this.player.pause();
				this.state = PlayerState.paused;
			}

		}

		@Override
		public final void setVisibility(int visibility) {
			if(visibility != this.getVisibility()) {
				super.setVisibility(visibility);
				this.applyPlayback();
			}

		}

		/**
		 * A new URL resets the player and starts async preparation at once, even if playback is
		 * not yet wanted; the same URL is ignored.
		 */
		public final void setUrl(Uri url) throws IOException {
			if(!Intrinsics.areEqual(url, this.videoUri)) {
				this.videoUri = url;
				// The background color is made visible again until applyPlayback starts the new
				// video.
				this.backgroundDrawable.setVisible(true, false);
				this.player.reset();
				if(this.videoUri != null) {
					this.player.setDataSource(url.toString());
					this.player.prepareAsync();
					this.state = PlayerState.preparing;
				} else {
					// With a null URL the player stays reset in idle, and getCanStartLoop is
					// false, so applyPlayback cannot start it.
					this.state = PlayerState.idle;
				}

				this.applyPlayback();
			}

		}

		/**
		 * Logs the failure with the player and its what and extra codes; returning false tells
		 * MediaPlayer the error was not handled, and the state field is not changed here.
		 */
		static final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
			public static final PlayerErrorListener INSTANCE;

			@Override
			public final boolean onError(MediaPlayer mp, int what, int extra) {
				timber.log.Timber.Tree logger = log;
				StringBuilder message = (new StringBuilder()).append("MediaPlayer failed: ");
				logger.e(message.append(mp).append(": ").append(what).append(" (").append(extra).append(")").toString());
				return false;
			}

			static {
				PlayerErrorListener listener = new PlayerErrorListener();
				INSTANCE = listener;
			}
		}

		static final class Companion {
			private Companion() {
			}

			public Companion(byte marker) {
				this();
			}
		}

		public enum PlayerState {
			idle,
			initialized,
			paused,
			preparing,
			prepared,
			started,
			errored
		}

		public static final boolean access$getShouldStartLoop$p(VideoView2 video) {
			return video.getShouldStartLoop();
		}

		public static final timber.log.Timber.Tree access$getLog$cp() {
			return log;
		}

		public static final MediaPlayer access$getPlayer$p(VideoView2 video) {
			return video.player;
		}

		public static final void access$setState$p(VideoView2 video, PlayerState state) {
			video.state = state;
		}

		/**
		 * The player is released only when this view is garbage collected.
		 */
		@Override
		protected final void finalize() {
			this.player.release();
		}

		public VideoView2(Context context) {
			super(context);
			Intrinsics.checkParameterIsNotNull(context, "context");
			this.backgroundDrawable = new ColorDrawable();
			MediaPlayer mediaPlayer = new MediaPlayer();
			MediaPlayer.OnErrorListener errorListener = (MediaPlayer.OnErrorListener)VideoView2.PlayerErrorListener.INSTANCE;
			mediaPlayer.setOnErrorListener(errorListener);
			// Muted endless playback; when looping is not wanted yet, the first frame is shown paused.
			final class _OnPreparedListener implements MediaPlayer.OnPreparedListener {
				@Override
				public final void onPrepared(MediaPlayer player) {
					VideoView2.access$setState$p(VideoView2.this, PlayerState.prepared);
					// The player loops, keeps no screen-on lock, plays muted and gets its video
					// scaling mode set here.
					player.setLooping(true);
					player.setScreenOnWhilePlaying(false);
					player.setVideoScalingMode(2);
					player.setVolume(0.0F, 0.0F);
					// The paused state lets a later applyPlayback resume with start instead of
					// preparing again.
					if(!VideoView2.access$getShouldStartLoop$p(VideoView2.this)) {
						player.start();
						player.pause();
						player.seekTo(0);
						VideoView2.access$setState$p(VideoView2.this, PlayerState.paused);
					}
					// Re-evaluates playback now that preparation has finished; with looping wanted
					// and possible, this starts the player.
					VideoView2.this.applyPlayback();
				}
			}

			mediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)(new _OnPreparedListener()));

			this.player = mediaPlayer;
			this.state = PlayerState.idle;
			SurfaceView view = new SurfaceView(context);
			// The player draws onto the surface only while it exists: the display is set when the
			// surface is created and dropped when it is destroyed.
			view.getHolder().addCallback((SurfaceHolder.Callback)(new SurfaceHolder.Callback() {
				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					VideoView2.access$getPlayer$p(VideoView2.this).setDisplay((SurfaceHolder)null);
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					VideoView2.access$getPlayer$p(VideoView2.this).setDisplay(holder);
				}
			}));

			this.surfaceView = view;
			// The color drawable is the view's background, so setVideoBackgroundColor changes the
			// color shown while the video is not playing.
			this.setBackground((Drawable)this.backgroundDrawable);
			this.addView((View)this.surfaceView);
		}

		public static final void access$updatePlayback(VideoView2 video) {
			video.applyPlayback();
		}


		static {
			timber.log.Timber.Tree logger = new TaggedTree("VideoView");
			if(logger == null) {
				Intrinsics.throwNpe();
			}

			log = logger;
		}


	}


	public MediaContainer(Context context, RequestManager glide) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(glide, "glide");
		this.slideshow = new ImageSlideshow(context, glide);
		this.videoView = new VideoView2(context);
		this.addView((View)this.slideshow);
		this.addView((View)this.videoView);
	}
}
