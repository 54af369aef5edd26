/*
 * Cycles through a list of image URLs, fading each newly loaded image in over the previous one.
 * Two stacked ImageViews alternate: showDrawable puts the new image on whichever view is not
 * current, brings it to front and runs the fade, and the fade listener then hides the other.
 * Scheduling goes through one Handler on the main looper: loadImage starts a Glide request and
 * calls scheduleNext, which posts a task that loads the following index after the slide interval.
 * Visibility, attachment and URL changes call refresh or cancelPending, so new steps are scheduled
 * only while active, non-empty, visible and attached.
 */
package dorrorex.app.media2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import eu.callevo.fleet.layout.ViewKt;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Duration;

import java.util.Collection;
import java.util.List;

public final class ImageSlideshow extends ViewGroup {

	public static final Companion Companion = new Companion((byte) 0);

	private static final class Companion {
		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}

	/**
	 * A single animation instance shared by both views; it fades from transparent to opaque over
	 * fadeDuration.
	 */
	private final AlphaAnimation fadeAnimation;
	private ImageView currentView;
	private final Handler handler;
	private final RequestManager glide;
	private Request request;
	/**
	 * Set true once setUrls has started a cycle; part of the getCanUpdate condition.
	 */
	private boolean active;
	private final ImageView firstView;
	private final ImageView secondView;
	private Runnable pendingRunnable;

	/**
	 * Index into urls of the image last requested, or null before the first load of the current
	 * list.
	 */
	private Integer currentIndex;

	private void setCurrentIndex(Integer currentIndex) {
		this.currentIndex = currentIndex;
	}



	public final Integer getCurrentIndex() {
		return this.currentIndex;
	}
	/**
	 * True only while active, with at least one URL, visible and attached; this also keeps the
	 * modulo in scheduleNext from dividing by zero on an empty list.
	 */
	private boolean getCanUpdate() {
			boolean canUpdate;
			if(this.active && !((Collection)this.urls).isEmpty() && this.getVisibility() == View.VISIBLE && this.isAttachedToWindow()) {
				canUpdate = true;
			} else {
				canUpdate = false;
			}

			return canUpdate;
	}

	private List<? extends Uri> urls;

	/**
	 * Called on every visibility or attachment change to either resume scheduling or drop the
	 * pending request and task.
	 */
	private final void refresh() {
		if(this.getCanUpdate()) {
			this.scheduleNext();
		} else {
			this.cancelPending();
		}

	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.refresh();
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.refresh();
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		this.firstView.layout(0, 0, r - l, b - t);
		this.secondView.layout(0, 0, r - l, b - t);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		ViewKt.measureExactly(this.firstView, width, height);
		ViewKt.measureExactly(this.secondView, width, height);
		this.setMeasuredDimension(width, height);
	}

	private final void loadImage(int index) {
		this.currentIndex = index;
		// Clearing the previous request first keeps a slow earlier load from landing after the
		// newer one.
		Request previous = this.request;
		if(previous != null) {
			previous.clear();
		}

		final class DrawableTarget extends SimpleTarget {
			DrawableTarget() {
				super();
			}

			@Override
			public void onResourceReady(Object resource, GlideAnimation animation) {
				Intrinsics.checkParameterIsNotNull(resource, "drawable");
				ImageSlideshow.showDrawable(ImageSlideshow.this, (GlideDrawable)resource);
			}


		}

		// The target hands the loaded drawable to showDrawable; the request is kept so
		// cancelPending and the next load can clear it.
		this.request = ((DrawableTarget)this.glide.load(this.urls.get(index)).into((Target)(new DrawableTarget()))).getRequest();
		// The next step is scheduled when the load starts, not when the image arrives, so slides
		// are timed from request to request.
		this.scheduleNext();
	}

	@Override
	public final void setVisibility(int visibility) {
		// Repeated calls with the current visibility do nothing, so refresh runs only on a real
		// change.
		if(visibility != this.getVisibility()) {
			super.setVisibility(visibility);
			this.refresh();
		}

	}

	/**
	 * The null check on pendingRunnable keeps at most one task posted at a time; the task clears
	 * it before loading so the load can post the next one.
	 */
	private final void scheduleNext() {
		if(this.pendingRunnable == null && this.getCanUpdate()) {
			Integer current = this.currentIndex;
			if(current != null) {
				// Wraps around the list: with three URLs and current index 2, next is (2 + 1) % 3
				// = 0.
				int next = (current.intValue() + 1) % this.urls.size();
				final class Task implements Runnable {
					@Override
					public final void run() {
						ImageSlideshow.clearPendingRunnable(ImageSlideshow.this);
						ImageSlideshow.loadIndex(ImageSlideshow.this, next);
					}

					Task() {

					}

				}

				this.pendingRunnable = (Runnable)(new Task());
				this.handler.postDelayed(this.pendingRunnable, slideInterval.toMillis());
			} else {
				// With no index yet the first image is loaded at once instead of after a delay;
				// loadImage then re-enters here and posts the step to the following index.
				this.loadImage(0);
			}
		}

	}

	/**
	 * Leaves currentIndex and the shown images untouched, so a later scheduleNext continues after
	 * the last index following one interval rather than restarting at 0.
	 */
	private final void cancelPending() {
		Request current = this.request;
		if(current != null) {
			current.clear();
			this.request = null;
		}

		Runnable pending = this.pendingRunnable;
		if(pending != null) {
			this.handler.removeCallbacks(pending);
			this.pendingRunnable = null;
		}
	}

	public final List<Uri> getUrls() {
		return (List<Uri>) this.urls;
	}

	/**
	 * A list equal to the current one is ignored; a new list hides and clears both views and
	 * resets the index.
	 */
	public final void setUrls(List<? extends Uri> value) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		if(!Intrinsics.areEqual(value, this.urls)) {
			this.urls = value;
			this.currentIndex = (Integer)null;
			this.firstView.setVisibility(View.GONE);
			this.firstView.setImageDrawable((Drawable)null);
			this.secondView.setVisibility(View.GONE);
			this.secondView.setImageDrawable((Drawable)null);
			// Stopping an active cycle and then starting it again cancels any request or task for
			// the old list before scheduleNext loads index 0 of the new one.
			if(this.active) {
				this.active = false;
				this.cancelPending();
			}
			if(!this.active) {
				this.active = true;
				this.scheduleNext();
			}
		}
	}

	static {
		// Each image fades in over one second, and a new image is requested every three seconds.
		Duration fade = Duration.ofSeconds(1L);
		if(fade == null) {
			Intrinsics.throwNpe();
		}

		fadeDuration = fade;
		Duration interval = Duration.ofSeconds(3L);
		if(interval == null) {
			Intrinsics.throwNpe();
		}

		slideInterval = interval;
	}

	public static final void clearPendingRunnable(ImageSlideshow slideshow) {
		slideshow.pendingRunnable = (Runnable) null;
	}

	public static final void loadIndex(ImageSlideshow slideshow, int index) {
		slideshow.loadImage(index);
	}

	/**
	 * Alternates between the two views by comparing with currentView; before the first image
	 * currentView is null, so the first view is used.
	 */
	public static final void showDrawable(ImageSlideshow slideshow, GlideDrawable drawable) {
		if(slideshow.currentView == slideshow.firstView) {
			slideshow.currentView = slideshow.secondView;
			slideshow.bringChildToFront((View) slideshow.secondView);
			slideshow.secondView.setVisibility(View.VISIBLE);
			slideshow.secondView.setImageDrawable((Drawable) drawable);
			slideshow.secondView.startAnimation((Animation) slideshow.fadeAnimation);
		} else {
			slideshow.currentView = slideshow.firstView;
			slideshow.bringChildToFront((View) slideshow.firstView);
			slideshow.firstView.setVisibility(View.VISIBLE);
			slideshow.firstView.setImageDrawable((Drawable) drawable);
			slideshow.firstView.startAnimation((Animation) slideshow.fadeAnimation);
		}
	}

	public static final ImageView getCurrentView(ImageSlideshow slideshow) {
		return slideshow.currentView;
	}

	public static final ImageView getFirstView(ImageSlideshow slideshow) {
		return slideshow.firstView;
	}

	public static final ImageView getSecondView(ImageSlideshow slideshow) {
		return slideshow.secondView;
	}

	private static final Duration fadeDuration;
	private static final Duration slideInterval;

	/**
	 * Both image views start GONE and are added in order, so the second starts on top until
	 * bringChildToFront reorders them.
	 */
	public ImageSlideshow(Context context, RequestManager glide) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(glide, "glide");
		// Posting to the main looper means scheduled tasks run on the UI thread, where the views
		// and Glide requests are touched.
		this.handler = new Handler(Looper.getMainLooper());
		this.glide = glide;
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setVisibility(View.GONE);
		this.firstView = view;
		view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setVisibility(View.GONE);
		this.secondView = view;
		// Hides the view that was covered once the fade-in has finished.
		final class _AnimationListener implements Animation.AnimationListener {
			@Override
			public final void onAnimationStart(Animation animation) {
			}

			@Override
			public final void onAnimationEnd(Animation animation) {
				if(ImageSlideshow.getCurrentView(ImageSlideshow.this) == ImageSlideshow.getFirstView(ImageSlideshow.this)) {
					ImageSlideshow.getSecondView(ImageSlideshow.this).setVisibility(View.GONE);
				} else {
					ImageSlideshow.getFirstView(ImageSlideshow.this).setVisibility(View.GONE);
				}

			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
			}

			_AnimationListener() {
			}
		}

		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(fadeDuration.toMillis());
		animation.setAnimationListener((Animation.AnimationListener) (new _AnimationListener()));

		this.fadeAnimation = animation;
		this.addView((View)this.firstView);
		this.addView((View)this.secondView);
		// Starts with an empty list, so nothing is scheduled until setUrls supplies URLs.
		this.urls = (List)EmptyList.INSTANCE;
	}
}
