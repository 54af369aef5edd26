/*
 * Builds and positions the post composer screen as one custom ViewGroup: a location row, a
 * divider, a rating picker, a media strip, a camera-usage text, a media picker and several black
 * scrims. All of them are created in the constructor and placed by hand in onMeasure and onLayout.
 * Most child event streams are passed through getters unchanged, so callers subscribe here instead
 * of reaching into the children. The camera view's expanded flag drives the rest.
 * toggleCameraExpanded flips it, restyles the info text, swaps scrim visibility, publishes the new
 * state and requests layout, and then onMeasure and onLayout pick the full-screen or the inline
 * arrangement.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.ColorUtils;
import dorrorex.app.model.enums.SurfaceEvent;
import dorrorex.app.model.datastructures.CreatePostData;
import dorrorex.app.model.datastructures.MediaItem;
import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.o.extensions.ContextKt;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Container for the post composer: spot, rating picker, media strip with the camera surface and
 * the media picker. The camera surface can be toggled between its inline size and full screen.
 */

public final class ComposerLayout extends ViewGroup {
    /**
     * When true and the camera is not expanded, the usage text is laid out over the top of the
     * media strip instead of below it. applyInfoTextAlpha sets it from the network state.
     */
    private boolean infoTextOverCamera;
    /**
     * Status bar height in pixels. It is the info text's top offset in expanded mode and the
     * expanded scrim's height.
     */
    private final int topInset;
    /**
     * Theme action bar size plus topInset. The location row starts this far from the top.
     */
    private final int headerHeight;
    private final View bottomScrim;
    private final int spotHeight;
    private final PostTargetingView spotTextView;
    private final int dividerHeight;
    private final View divider;
    final RatingPicker ratingPanel;
    private final Observable<Rating> ratingClicked;
    final MediaComposerView mediaStrip;
    private final View cameraScrim;
    final MediaPickerView mediaToggle;
    private final Observable<PostCreationImage> photoClicked;
    private final Observable<PostCreationVideo> videoClicked;
    private final Observable<MediaItem> deleteMedia;
    final CameraSurfaceView cameraView;
    private Observable<SurfaceEvent> surfaceStatusChange;
    final CaptureButtonView captureButton;
    final AppCompatTextView cameraUsageInfo;
    /**
     * Emits the new expanded state on each toggleCameraExpanded call. Because it is a
     * PublishSubject, late subscribers miss earlier values. cameraSurfaceExpanded is this same
     * object, exposed as a plain Observable.
     */
    private final PublishSubject<Boolean> cameraSurfaceExpandedSubject;
    private final Observable<Boolean> cameraSurfaceExpanded;
    private final Observable<Void> galleryButtonClicked;
    private final Observable<PostCreationImage> togglePhoto;
    private final Observable<PostCreationVideo> toggleVideo;
    private final Observable<PostCreationImage> photoLongClicked;
    private final Observable<PostCreationVideo> videoLongClicked;
    /**
     * Created only on API 21 and above, so it stays null on older versions and every use checks
     * for null.
     */
    private View expandedScrim;

    public final PostTargetingView getSpotTextView() {
        return this.spotTextView;
    }

    public final Observable<Rating> getRatingClicked() {
        return this.ratingClicked;
    }

    public final Observable<PostCreationImage> getPhotoClicked() {
        return this.photoClicked;
    }

    public final Observable<PostCreationVideo> getVideoClicked() {
        return this.videoClicked;
    }

    public final Observable<MediaItem> getDeleteMedia() {
        return this.deleteMedia;
    }

    public final CameraSurfaceView getCameraSurfaceView() {
        return this.cameraView;
    }

    public final Observable<SurfaceEvent> getSurfaceStatusChange() {
        return this.surfaceStatusChange;
    }

    public final void setSurfaceStatusChange(Observable<SurfaceEvent> surfaceStatusChange) {
        this.surfaceStatusChange = surfaceStatusChange;
    }

    public final CaptureButtonView getCaptureButton() {
        return this.captureButton;
    }

    public final AppCompatTextView getCameraUsageInfoTextView() {
        return this.cameraUsageInfo;
    }

    public final Observable<Boolean> getCameraSurfaceExpanded() {
        return this.cameraSurfaceExpanded;
    }

    public final Observable<Void> getGalleryButtonClicked() {
        return this.galleryButtonClicked;
    }

    public final Observable<PostCreationImage> getTogglePhoto() {
        return this.togglePhoto;
    }

    public final Observable<PostCreationVideo> getToggleVideo() {
        return this.toggleVideo;
    }

    public final Observable<PostCreationImage> getPhotoLongClicked() {
        return this.photoLongClicked;
    }

    public final boolean getShowInfoTextOverCameraSurface() {
        return this.infoTextOverCamera;
    }

    public final void setShowInfoTextOverCameraSurface(boolean show) {
        this.infoTextOverCamera = show;
    }

    public final Observable<PostCreationVideo> getVideoLongClicked() {
        return this.videoLongClicked;
    }

    // While the capture button tracks a touch, it receives every event directly.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        if(!this.captureButton.interestedInTouchEvents) {
            // When the capture button is not tracking a touch but its progress is visible, events
            // are consumed without reaching any child, which blocks the rest of the screen while
            // that progress shows.
            if (!this.captureButton.isProgressVisible()) {
                handled = super.dispatchTouchEvent(ev);
            } else {
                handled = true;
            }
        } else {
            this.captureButton.onTouchEvent(ev);
            handled = true;
        }
        return handled;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked top-down with the sizes from onMeasure: the location row just under
        // the header, then the divider, then the rating picker, each starting at the previous
        // view's bottom.
        this.spotTextView.layout(0, this.headerHeight, this.spotTextView.getMeasuredWidth(), this.spotTextView.getMeasuredHeight() + this.headerHeight);
        int top = this.spotTextView.getBottom();
        this.divider.layout(0, top, this.divider.getMeasuredWidth(), top + this.divider.getMeasuredHeight());
        top = this.divider.getBottom();
        this.ratingPanel.layout(0, top, this.ratingPanel.getMeasuredWidth(), top + this.ratingPanel.getMeasuredHeight());
        int infoTop;
        // Expanded: the media strip fills the view from the top-left corner and the info text sits
        // just under the status bar. The media picker is not laid out, since onMeasure made it
        // GONE.
        if(this.cameraView.getExpanded()) {
            View scrim = this.expandedScrim;
            if (scrim != null) {
                scrim.layout(0, 0, scrim.getMeasuredWidth(), scrim.getMeasuredHeight());
            }

            this.mediaStrip.layout(0, 0, this.mediaStrip.getMeasuredWidth(), this.mediaStrip.getMeasuredHeight());
            infoTop = this.topInset;
            this.cameraUsageInfo.layout(0, infoTop, this.cameraUsageInfo.getMeasuredWidth(), infoTop + this.cameraUsageInfo.getMeasuredHeight());
        } else {
            // Inline: the media strip follows the rating picker. The info text either overlaps the
            // strip's top edge or starts at its bottom, and the media picker is pinned to the
            // bottom of this view.
            top = this.ratingPanel.getBottom();
            this.mediaStrip.layout(0, top, this.mediaStrip.getMeasuredWidth(), top + this.mediaStrip.getMeasuredHeight());
            if(this.infoTextOverCamera) {
                top = this.mediaStrip.getTop();
            } else {
                top = this.mediaStrip.getBottom();
            }

            this.cameraUsageInfo.layout(0, top, this.cameraUsageInfo.getMeasuredWidth(), top + this.cameraUsageInfo.getMeasuredHeight());
            infoTop = this.getMeasuredHeight() - this.mediaToggle.getMeasuredHeight();
            this.mediaToggle.layout(0, infoTop, this.mediaToggle.getMeasuredWidth(), infoTop + this.mediaToggle.getMeasuredHeight());
        }

        // The camera scrim covers everything below the media strip, and the bottom scrim is
        // anchored to this view's bottom edge. Both are GONE after toggleCameraExpanded expands
        // the camera.
        top = this.mediaStrip.getBottom();
        this.cameraScrim.layout(0, top, this.getMeasuredWidth(), this.getMeasuredHeight());
        top = this.getMeasuredHeight() - this.bottomScrim.getMeasuredHeight();
        this.bottomScrim.layout(0, top, this.bottomScrim.getMeasuredWidth(), top + this.bottomScrim.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes the full size given by the parent and ignores the spec modes, so it relies
        // on the parent passing a real size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        View scrim = this.expandedScrim;
        if (scrim != null) {
            // The expanded scrim is exactly as tall as the status bar, forming a band over the top
            // inset.
            scrim.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.topInset, MeasureSpec.EXACTLY));
        }

        // Expanded: the strip and the camera view get the whole area. The location row, divider
        // and rating picker are not remeasured here and keep their last sizes.
        if(this.cameraView.getExpanded()) {
            this.mediaStrip.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            this.cameraView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            this.mediaToggle.setVisibility(View.GONE);
        } else {
            this.spotTextView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.spotHeight, MeasureSpec.EXACTLY));
            this.divider.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.dividerHeight, MeasureSpec.EXACTLY));
            // First measured with an unspecified height to get the picker's natural size. It may
            // be measured again below with extra height.
            this.ratingPanel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
            // Strip and camera height is three quarters of the width, so a 1080 px width gives 810
            // px.
            int itemHeight = (int)((double)width * 0.75D);
            this.mediaStrip.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            this.cameraView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            this.cameraUsageInfo.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
            this.mediaToggle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
            // Height left below the info text. For example, height 1920 minus header 200, row 150,
            // divider 2, rating 300, strip 810 and info 100 leaves 358 px.
            int availableForCamera = height - this.headerHeight - this.spotTextView.getMeasuredHeight() -
                    this.divider.getMeasuredHeight() - this.ratingPanel.getMeasuredHeight() -
                    itemHeight - this.cameraUsageInfo.getMeasuredHeight();
            // The bottom scrim spans everything below the rating picker's natural height. Since it
            // is added first in the constructor, it draws behind all later children.
            int availableForBottomScrim = height - this.headerHeight - this.spotTextView.getMeasuredHeight() -
                    this.divider.getMeasuredHeight() - this.ratingPanel.getMeasuredHeight();
            this.bottomScrim.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(availableForBottomScrim, MeasureSpec.EXACTLY));
            // If the media picker does not fit in the leftover space, it is hidden. Otherwise the
            // space left after the picker goes to the rating picker, which is remeasured with an
            // exact height equal to its natural height plus that remainder, so the column fills
            // the view. With 358 px left and a 200 px picker, the rating picker grows by 158 px.
            if(availableForCamera < this.mediaToggle.getMeasuredHeight()) {
                this.mediaToggle.setVisibility(View.GONE);
            } else {
                this.mediaToggle.setVisibility(View.VISIBLE);
                availableForCamera -= this.mediaToggle.getMeasuredHeight();
                this.ratingPanel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(availableForCamera + this.ratingPanel.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    public final void setCameraService(CameraController cameraService) {
        this.cameraView.setCameraService(cameraService);
    }

    public final void setRedMaskForCancellation(boolean set) {
        // The capture progress mask and the surface mask are switched together, so both always
        // follow the same flag.
        this.cameraView.getCaptureProgressView().setShowRedMask(set);
        this.cameraView.getSurfaceMaskView().setVisibility(set ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the post's media in the strip and the picker, and its rating without reporting it.
     */
    public final void bindPostData(CreatePostData createPostData, com.bumptech.glide.RequestManager requestManager,
                                   ComposerStateSource mediaServerStatusService) {
        this.mediaStrip.bind(createPostData, requestManager, mediaServerStatusService, this.cameraView);
        this.mediaToggle.setCreatePostData(createPostData);
        RatingPicker.setRatingSilently(this.ratingPanel, createPostData.getRating());
    }

    public final void scrollToImage(PostCreationImage image) {
        this.mediaStrip.scrollToItem(image);
    }

    public final void setSpot(Spot spot) {
        // A null spot clears the label. Layout is requested because the new text can change the
        // row's content.
        this.spotTextView.setLabel(spot != null?spot.name:null);
        this.requestLayout();
    }

    public final void applyInfoTextAlpha(boolean hasNetworkConnection) {
        // Ignored while the camera is expanded, so the expanded styling from toggleCameraExpanded
        // is not overwritten. With a connection the text moves over the camera and its black
        // background gets alpha 76 of 255, about 30 percent. Without one it is opaque and sits
        // below the strip.
        if(!this.cameraView.getExpanded()) {
            this.infoTextOverCamera = hasNetworkConnection;
            AppCompatTextView info = this.cameraUsageInfo;
            ColorDrawable drawable = new ColorDrawable(ContextKt.getColorRes(this.getContext(), android.R.color.black));
            drawable.setAlpha(hasNetworkConnection ? 76 : 255);
            info.setBackground((Drawable) drawable);
        }
    }

    public final void toggleCameraExpanded() {
        // The camera view's state is flipped first, so every later step and the next measure pass
        // read the new value.
        boolean expanded = !this.cameraView.getExpanded();
        this.cameraView.setExpanded(expanded);
        AppCompatTextView info;
        ColorDrawable background;
        if(expanded) {
            info = this.cameraUsageInfo;
            info.setTextColor(ContextKt.getColorRes(info.getContext(), android.R.color.white));
            background = new ColorDrawable(ContextKt.getColorRes(info.getContext(), android.R.color.black));
            // Alpha 178 of 255 gives black that is about 70 percent opaque behind fully white
            // text.
            background.setAlpha(178);
            info.setBackground((Drawable) background);
        } else {
            info = this.cameraUsageInfo;
            // Collapsing restores 70 percent white text on opaque black. This also drops any
            // translucency set by applyInfoTextAlpha until that method runs again.
            info.setTextColor(ColorUtils.withAlpha(ContextKt.getColorRes(info.getContext(), android.R.color.white), 0.7F));
            background = new ColorDrawable(ContextKt.getColorRes(info.getContext(), android.R.color.black));
            info.setBackground((Drawable) background);
        }
        this.cameraScrim.setVisibility(expanded ? View.GONE : View.VISIBLE);
        this.bottomScrim.setVisibility(expanded ? View.GONE : View.VISIBLE);
        View scrim = this.expandedScrim;
        if (scrim != null) {
            scrim.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }

        // Swiping in the strip stays off while the camera is full screen.
        this.mediaStrip.setSwipeEnabled(!expanded);
        // PublishSubject delivers synchronously, so subscribers see the new state on the calling
        // thread before this method returns.
        this.cameraSurfaceExpandedSubject.onNext(Boolean.valueOf(expanded));
        this.requestLayout();
    }

    public ComposerLayout(Context context, com.bumptech.glide.RequestManager glide) {
        super(context);
        // Insets and header height are read once here, so these final fields do not follow later
        // changes.
        this.topInset = ContextKt.getStatusBarHeight(context);
        this.headerHeight = ContextKt.getThemeDimensionPixelSize(context, Resources.Colors.actionBarSize) + this.topInset;
        PublishSubject<Boolean> expandedSubject = PublishSubject.create();
        this.cameraSurfaceExpandedSubject = expandedSubject;
        // Child order sets drawing order. This scrim is added first so it lies behind every other
        // child, and the expanded scrim, added last, lies above them all.
        View scrim = new View(context);
        scrim.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
        this.addView(scrim);
        this.bottomScrim = scrim;
        this.spotHeight = this.getResources().getDimensionPixelSize(Resources.Dimens.material_list_item_single_height);
        PostTargetingView pspot = new PostTargetingView(context);
        pspot.setLoading(false);
        pspot.setTitle((CharSequence)pspot.getResources().getString(Resources.Strings.txt_location));
        pspot.setLabelHint((CharSequence)pspot.getResources().getString(Resources.Strings.ttl_whereAreYou));
        this.addView(pspot);
        this.spotTextView = pspot;
        this.dividerHeight = this.getResources().getDimensionPixelSize(Resources.Dimens.divider);
        View divider = new View(context);
        divider.setBackgroundColor(ContextKt.getColorRes(context, Resources.Colors2.divider));
        this.addView(divider);
        this.divider = divider;
        this.ratingPanel = new RatingPicker(context);
        this.addView((View) this.ratingPanel);
        this.ratingClicked = this.ratingPanel.getRatingClicked();
        this.mediaStrip = new MediaComposerView(context, (byte) 0);
        this.addView((View) this.mediaStrip);
        View cameraScrim = new View(context);
        cameraScrim.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
        this.addView(cameraScrim);
        this.cameraScrim = cameraScrim;
        this.mediaToggle = new MediaPickerView(context, glide);
        this.addView((View) this.mediaToggle);
        this.photoClicked = this.mediaStrip.getPhotoClicked();
        this.videoClicked = this.mediaStrip.getVideoClicked();
        this.deleteMedia = this.mediaStrip.getDeleteMedia();
        this.cameraView = new CameraSurfaceView(context);
        this.surfaceStatusChange = this.cameraView.getSurfaceStatusChange();
        this.captureButton = this.cameraView.getCaptureButton();
        AppCompatTextView info = new AppCompatTextView(context);
        // The info text starts as white text on opaque black, the same background
        // applyInfoTextAlpha gives when there is no connection.
        info.setBackground((Drawable)(new ColorDrawable(ContextKt.getColorRes(context, android.R.color.black))));
        info.setGravity(81);
        info.setTextSize(0, (float)info.getResources().getDimensionPixelSize(Resources.Dimens.material_text_body1));
        info.setTextColor(ContextKt.getColorRes(context, android.R.color.white));
        this.addView((View)info);
        int padding = info.getResources().getDimensionPixelSize(Resources.Dimens.material_keyline_1);
        info.setPadding(padding, padding, padding, padding);
        this.cameraUsageInfo = info;
        this.cameraSurfaceExpanded = (Observable)this.cameraSurfaceExpandedSubject;
        this.galleryButtonClicked = this.cameraView.getGalleryButtonClicked();
        this.togglePhoto = this.mediaToggle.getTogglePhoto();
        this.toggleVideo = this.mediaToggle.getToggleVideo();
        this.photoLongClicked = this.mediaToggle.getPhotoLongClicked();
        this.videoLongClicked = this.mediaToggle.getVideoLongClicked();
        // The full-screen scrim is 70 percent black and stays hidden until toggleCameraExpanded
        // expands the camera.
        if(Build.VERSION.SDK_INT >= 21) {
            View scrim1 = new View(context);
            scrim1.setVisibility(View.GONE);
            scrim1.setBackgroundColor(ColorUtils.withAlpha(ContextKt.getColorRes(context, android.R.color.black),
                    0.7F));
            this.addView(scrim1);
            this.expandedScrim = scrim1;
        }
        // Each event from the camera view's expand toggle runs toggleCameraExpanded, the same path
        // available to callers, after passing through RetryKt.observeOnMain.
        RetryKt.observeOnMain(this.cameraView.getExpandToggle()).subscribe((Action1)(new Action1() {
            @Override
            public final void call(Object event) {
                ComposerLayout.this.toggleCameraExpanded();
            }
        }));
    }
}
