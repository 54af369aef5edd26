/*
 * Builds the camera capture screen in code. A preview SurfaceView is sized to the camera's aspect
 * ratio and has a tint mask over it, and a bottom bar holds a capture button, a timer view, a
 * gallery button and an expand button. Surface lifecycle events, gallery clicks and expand
 * requests go out through rx subjects. The camera service is set from outside and supplies the
 * preview size and receives orientation readings. The expanded flag changes the bar's background,
 * the expand icon and the capture button size, and hides the gallery button. onMeasure and
 * onLayout size and place every child by hand, so a new child must be handled in both.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.support.v7.widget.AppCompatImageView;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.layout.ColorUtils;
import dorrorex.app.model.enums.SurfaceEvent;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.jvm.internal.Ref.FloatRef;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class CameraSurfaceView
        extends ViewGroup
{
	/**
	 * Read once at construction and never refreshed, so the surface width stays fixed for the life
	 * of the view.
	 */
	private final int viewWidth;
	private final int bottomBarHeight;
	/**
	 * This size and the collapsed one go to the capture button with mode UNSPECIFIED, so the
	 * button may treat them as hints only.
	 */
	private final int expandedButtonSize;
	private final int collapsedButtonSize;
	/**
	 * Null until setCameraService is called. While it is null, orientation readings are dropped
	 * and the surface is measured square.
	 */
	private CameraController cameraService;
	private final timber.log.Timber.Tree log;
	private final OrientationEventListener orientationListener;
	private final PublishSubject<SurfaceEvent> surfaceStatusSubject;
	/**
	 * Surface events that a subscriber has no demand for are dropped instead of buffered.
	 */
	private final Observable<SurfaceEvent> surfaceStatusChanges;
	private final SurfaceView surfaceView;
	private final SurfaceHolder surfaceHolder;
	private final View surfaceMaskView;
	/**
	 * The latest surface event. A PublishSubject does not replay, so a late subscriber can read
	 * the current state here.
	 */
	private SurfaceEvent surfaceStatus;
	private final View bottomBar;
	private final PublishSubject<Void> gallerySubject;
	private final Observable<Void> galleryButtonClicked;
	private final AppCompatImageView galleryButton;
	private final AppCompatImageView expandButton;
	private final PublishSubject<Void> expandSubject;
	/**
	 * The preview tap and the expand button both emit here. Nothing in this class changes expanded
	 * in response, so the subscriber has to call setExpanded.
	 */
	private final Observable<Void> expandToggle;
	private final VideoTimerView captureProgressView;
	private final CaptureButtonView captureButton;
	private boolean expanded;

	public CameraSurfaceView(Context context)
	{
		super(context);
		Resources resources = getResources();
		viewWidth = ScreenMetrics.getScreenWidth(resources);
		log = new TaggedTree("CameraSurfaceView");
		// This listener is active only between onAttachedToWindow and onDetachedFromWindow.
		orientationListener = new OrientationEventListener(context, 3) {
			@Override
			public final void onOrientationChanged(int orientation)
			{
				// -1 is the listener's unknown-orientation value and is not forwarded.
				if (orientation != -1) {
					CameraController service = getCameraService(CameraSurfaceView.this);
					if (service != null) {
						service.setOrientation(orientation);
					}
				}
			}
		};
		surfaceStatusSubject = PublishSubject.create();
		surfaceStatusChanges = surfaceStatusSubject.onBackpressureDrop();

		SurfaceView localSurfaceView = new SurfaceView(context);
		// Tapping the preview sends the same expand request as the expand button.
		localSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view)
			{
				getExpandSubject(CameraSurfaceView.this).onNext(null);
			}
		});
		addView(localSurfaceView);
		surfaceView = localSurfaceView;

		SurfaceHolder holder = surfaceView.getHolder();
		// Each callback logs, then stores and emits the matching event through
		// updateSurfaceStatus.
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
			{
				getLog(CameraSurfaceView.this).d("surfaceChanged width: " + width + ", height: " + height + " holder: " + surfaceHolder);
				updateSurfaceStatus(CameraSurfaceView.this, SurfaceEvent.SURFACE_CHANGED);
			}

			@Override
			public final void surfaceDestroyed(SurfaceHolder surfaceHolder)
			{
				getLog(CameraSurfaceView.this).d("surfaceDestroyed");
				updateSurfaceStatus(CameraSurfaceView.this, SurfaceEvent.SURFACE_DESTROYED);
			}

			@Override
			public final void surfaceCreated(SurfaceHolder surfaceHolder)
			{
				getLog(CameraSurfaceView.this).d("surfaceCreated");
				updateSurfaceStatus(CameraSurfaceView.this, SurfaceEvent.SURFACE_CREATED);
			}
		});
		surfaceHolder = holder;

		// The mask starts GONE and is handed out through getSurfaceMaskView. onMeasure and
		// onLayout keep it at the surface's bounds whether or not it is shown.
		View maskView = new View(context);
		maskView.setVisibility(View.GONE);
		maskView.setBackgroundColor(ColorUtils.withAlpha(ContextKt.getColorRes(context, R.color.video_cancellation_mask), 0.2F));
		addView(maskView);
		surfaceMaskView = maskView;

		// This is the status until the holder reports SURFACE_CREATED.
		surfaceStatus = SurfaceEvent.SURFACE_DESTROYED;
		bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.material_keyline_4);

		// The bar only draws a background, and setExpanded chooses that background.
		View localBottomBar = new View(context);
		addView(localBottomBar);
		bottomBar = localBottomBar;

		gallerySubject = PublishSubject.create();
		galleryButtonClicked = gallerySubject;

		AppCompatImageView localGalleryButton = new AppCompatImageView(context);
		localGalleryButton.setImageResource(R.drawable.ic_collections_white_24);
		localGalleryButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackgroundBorderless));
		localGalleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view)
			{
				getGallerySubject(CameraSurfaceView.this).onNext(null);
			}
		});
		addView(localGalleryButton);
		localGalleryButton.setPadding(getResources().getDimensionPixelSize(R.dimen.material_keyline_2),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_2));
		galleryButton = localGalleryButton;

		AppCompatImageView localExpandButton = new AppCompatImageView(context);
		localExpandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view)
			{
				getExpandSubject(CameraSurfaceView.this).onNext(null);
			}
		});
		localExpandButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackgroundBorderless));
		addView(localExpandButton);
		localExpandButton.setPadding(getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_2),
				getResources().getDimensionPixelSize(R.dimen.material_keyline_2));
		expandButton = localExpandButton;

		// The listeners above read this subject only when a click happens, which is after
		// construction ends, so creating it here is early enough.
		expandSubject = PublishSubject.create();
		expandToggle = expandSubject;

		VideoTimerView localProgressView = new VideoTimerView(context);
		addView(localProgressView);
		captureProgressView = localProgressView;

		expandedButtonSize = ScreenMetrics.dpToPx(getResources(), 54.0F);
		collapsedButtonSize = ScreenMetrics.dpToPx(getResources(), 42.0F);

		// The button is added after the other fixed children, so it is drawn above them.
		CaptureButtonView localCaptureButton = new CaptureButtonView(context);
		addView(localCaptureButton);
		localCaptureButton.setPadding(localCaptureButton.getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				localCaptureButton.getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				localCaptureButton.getResources().getDimensionPixelSize(R.dimen.material_keyline_3),
				localCaptureButton.getResources().getDimensionPixelSize(R.dimen.material_keyline_1));
		captureButton = localCaptureButton;

		setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
		// Gives the bar its collapsed gradient and the expand button its icon. Without this call
		// both stay empty until setExpanded is called elsewhere.
		setExpanded(false);
	}

	// Accessors used by the listeners created in the constructor.
	public static final CameraController getCameraService(CameraSurfaceView view)
	{
		return view.cameraService;
	}

	public static final void updateSurfaceStatus(CameraSurfaceView view, SurfaceEvent status)
	{
		view.surfaceStatus = status;
		// The field is updated before the emit, so a subscriber that calls getSurfaceStatus sees
		// the new value.
		view.surfaceStatusSubject.onNext(status);
	}

	public static final PublishSubject getExpandSubject(CameraSurfaceView view)
	{
		return view.expandSubject;
	}

	public static final timber.log.Timber.Tree getLog(CameraSurfaceView view)
	{
		return view.log;
	}

	public static final PublishSubject getGallerySubject(CameraSurfaceView view)
	{
		return view.gallerySubject;
	}

	public final void setCameraService(final CameraController cameraService)
	{
		this.cameraService = cameraService;

		// onMeasure derives the surface height from this service's preview size, so a new service
		// needs a new measure pass.
		requestLayout();
	}

	public final Observable<SurfaceEvent> getSurfaceStatusChange()
	{
		return surfaceStatusChanges;
	}

	public final SurfaceHolder getSurfaceHolder()
	{
		return surfaceHolder;
	}

	public final View getSurfaceMaskView()
	{
		return surfaceMaskView;
	}

	public final SurfaceEvent getSurfaceStatus()
	{
		return surfaceStatus;
	}

	public final void setSurfaceStatus(SurfaceEvent paramSurfaceEvent)
	{
		// Changes only the stored value and emits nothing on getSurfaceStatusChange.
		surfaceStatus = paramSurfaceEvent;
	}

	public final Observable<Void> getGalleryButtonClicked()
	{
		return galleryButtonClicked;
	}

	public final boolean getExpanded()
	{
		return expanded;
	}

	public final void setExpanded(boolean value)
	{
		expanded = value;
		if (expanded)
		{
			View localView1 = bottomBar;

			int i = ContextKt.getColorRes(getContext(), android.R.color.black);

			ColorDrawable localColorDrawable = new ColorDrawable(i);

			// Alpha 127 on ColorDrawable's 0 to 255 scale is about half opacity.
			localColorDrawable.setAlpha(127);
			localView1.setBackground((Drawable)localColorDrawable);
			expandButton.setImageResource(R.drawable.ic_fullscreen_exit_white_24);
		}
		else
		{
			View localView2 = bottomBar;

			GradientDrawable.Orientation paramOrientation = GradientDrawable.Orientation.BOTTOM_TOP;

			// With BOTTOM_TOP, the first color sits at the bottom edge and fades to 0, a fully
			// transparent color, at the top.
			int[] localColorUtils = new int[] { ColorUtils.withAlpha(-16777216, 0.5F), 0 };

			GradientDrawable localGradientDrawable = new GradientDrawable(paramOrientation, localColorUtils);

			localView2.setBackground((Drawable)localGradientDrawable);

			expandButton.setImageResource(R.drawable.ic_fullscreen_white_24);
		}
		// A GONE gallery button is neither measured nor laid out.
		galleryButton.setVisibility(value ? View.GONE : View.VISIBLE);
		// Visibility and the capture button size both feed onMeasure, so a new pass is needed.
		requestLayout();
	}

	public final Observable<Void> getExpandToggle()
	{
		return expandToggle;
	}

	public final VideoTimerView getCaptureProgressView()
	{
		return captureProgressView;
	}

	public final CaptureButtonView getCaptureButton()
	{
		return captureButton;
	}

	/**
	 * Shows the captured picture over the preview and shrinks it away; the view is removed and
	 * the bitmap recycled when the animation ends.
	 */
	public final void animateCreatedBitmap(Bitmap bitmap)
	{
		AppCompatImageView imageView = new AppCompatImageView(getContext());
		imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
		// The image is added last, so it is drawn above every other child, the buttons included.
		addView(imageView);
		// The view is measured and laid out by hand at the surface's bounds, because otherwise it
		// would keep zero size until the next layout pass while the animation is already running.
		imageView.measure(MeasureSpec.makeMeasureSpec(surfaceView.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(surfaceView.getHeight(), MeasureSpec.EXACTLY));
		imageView.layout(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom());
		// Scaling pivots on the view's center by default, so the picture shrinks into the middle
		// of the preview. The caller must not use the bitmap after this, since the listener
		// recycles it.
		imageView.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300L)
				.setListener(new RecycleOnAnimationEnd(imageView, bitmap));
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		orientationListener.enable();
	}

	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		orientationListener.disable();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// This centers the surface. On a 1080 by 1920 view with a 640 by 480 preview, the surface
		// is 1080 by 1440, so i is 0 and j is (1920 - 1440) / 2 = 240.
		int i = (getMeasuredWidth() - surfaceView.getMeasuredWidth()) / 2;
		int j = (getMeasuredHeight() - surfaceView.getMeasuredHeight()) / 2;

		surfaceView.layout(i, j, i + surfaceView.getMeasuredWidth(), j + surfaceView.getMeasuredHeight());
		surfaceMaskView.layout(surfaceView.getLeft(), surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom());

		boolean expanded = getExpanded();

		// The bar is pinned to the bottom edge and spans its measured width, which is the full
		// width.
		int k = getMeasuredHeight() - bottomBar.getMeasuredHeight();

		bottomBar.layout(0, k, bottomBar.getMeasuredWidth(), k + bottomBar.getMeasuredHeight());
		// The timer view is measured to the bar's size, so here it covers the bar exactly.
		if (captureProgressView.getVisibility() == View.VISIBLE)
		{
			i = bottomBar.getLeft();
			j = bottomBar.getTop();
			captureProgressView.layout(i, j, i + captureProgressView.getMeasuredWidth(), j + captureProgressView.getMeasuredHeight());
		}

		int t2 = bottomBar.getBottom();
		// The capture button sits on the bar's bottom edge and is centered across it. A 150 px
		// wide button on a 1080 px bar gets r2 = (1080 - 150) / 2 = 465.
		int t3 = t2 - captureButton.getMeasuredHeight();
		int r2 = (bottomBar.getMeasuredWidth() - captureButton.getMeasuredWidth()) / 2;
		captureButton.layout(r2, t3, r2 + captureButton.getMeasuredWidth(), t3 + captureButton.getMeasuredHeight());

		if (galleryButton.getVisibility() == View.VISIBLE)
		{
			// The gallery button is bottom-aligned at the left edge and is skipped when GONE, the
			// same way onMeasure skips it.
			k = t2 - galleryButton.getMeasuredHeight();
			galleryButton.layout(0, k, galleryButton.getMeasuredWidth(), k + galleryButton.getMeasuredHeight());
		}
		k = t2 - expandButton.getMeasuredHeight();
		// The expand button is bottom-aligned at the right edge of the view.
		i = getMeasuredWidth() - expandButton.getMeasuredWidth();
		expandButton.layout(i, k, i + expandButton.getMeasuredWidth(), k + expandButton.getMeasuredHeight());
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Both spec sizes are taken as they are, whatever their modes.
		int i = MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(i, MeasureSpec.getSize(heightMeasureSpec));

		// The surface height follows the camera preview aspect ratio, square by default.
		Object localObject = new FloatRef();
		((FloatRef) localObject).element = 1.0F;
		CameraController localcameraService = cameraService;
		if (localcameraService != null)
		{
			// A null preview size keeps the ratio at 1.0. A 640 by 480 size gives 1.333, so a 1080
			// px wide surface becomes 1440 px tall.
			Camera.Size previewSize = localcameraService.getPreviewSize();
			if (previewSize != null)
			{
				((FloatRef) localObject).element = (float) previewSize.width / previewSize.height;
			}
		}

		// The surface width is the screen width captured at
		// construction, not the measured width.
		surfaceView.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) (((FloatRef) localObject).element * (float) viewWidth), MeasureSpec.EXACTLY));

		surfaceMaskView.measure(MeasureSpec.makeMeasureSpec(surfaceView.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(surfaceView.getMeasuredHeight(), MeasureSpec.EXACTLY));

		bottomBar.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bottomBarHeight, MeasureSpec.EXACTLY));
		// Children skipped here keep their earlier measurements, and onLayout applies the same
		// visibility checks.
		if (captureProgressView.getVisibility() == View.VISIBLE) {
			captureProgressView.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottomBarHeight, MeasureSpec.EXACTLY));
		}
		if (galleryButton.getVisibility() == View.VISIBLE) {
			galleryButton.measure(MeasureSpec.makeMeasureSpec(0, 0),
					MeasureSpec.makeMeasureSpec(0, 0));
		}
		// An unspecified spec lets the button take its natural size from its icon and padding.
		expandButton.measure(MeasureSpec.makeMeasureSpec(0, 0),
				MeasureSpec.makeMeasureSpec(0, 0));
		if (getExpanded()) {
			captureButton.measure(MeasureSpec.makeMeasureSpec(expandedButtonSize, 0),
					MeasureSpec.makeMeasureSpec(expandedButtonSize, 0));
		} else {
			captureButton.measure(MeasureSpec.makeMeasureSpec(collapsedButtonSize, 0),
					MeasureSpec.makeMeasureSpec(collapsedButtonSize, 0));
		}
	}
}
