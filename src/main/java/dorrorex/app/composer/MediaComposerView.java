/*
 * Shows a horizontal, snapping strip of composer pages with a MediaPageBar overlay drawn above it.
 * The strip holds an optional camera page, then the selected images, then the selected video. bind
 * fills the single-section adapter and posts ScrollToCenterTask. ScrollTracker then follows scroll
 * events, clamps the current page, and slides and updates the overlay, using the images, videos
 * and showsCameraView state that bind sets. Taps on image and video pages flow out through
 * photoClicked and videoClicked. The overlay's delete button emits the centered page's MediaItem
 * on getDeleteMedia.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.list.ItemIdProvider;
import eu.callevo.fleet.list.Section;
import eu.callevo.fleet.list.SectionedListAdapter;
import dorrorex.app.interfaces.views.SnappyRecyclerView;
import dorrorex.app.model.datastructures.CreatePostData;
import dorrorex.app.model.datastructures.MediaItem;
import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaComposerView extends ViewGroup {

    /**
     * Overlay holding the page indicator and the add and delete buttons. It is positioned only by
     * ScrollTracker.layoutOverlay, never by onLayout.
     */
    private final MediaPageBar mediaPreviewControlls;

        private final PublishSubject<MediaItem> deleteMediaSubject;
        private final Observable<MediaItem> deleteMediaObservable;
        private final Observable<PostCreationImage> photoClicked;

        final SectionedListAdapter mediaAdapter;
        /**
         * Video page adapter, created on the first bind together with cameraController; null until
         * then.
         */
        PostVideoAdapter mediaCounter;
        /**
         * Image page adapter. Its null check in bind makes adapter creation happen only once.
         */
        PostImageAdapter cameraController;
        /**
         * Camera page object, placed first in the list when showsCameraView is true.
         */
        CameraSurfaceView adapterHolder;
        /**
         * True when fewer than five images and no video are selected. In that case the camera page
         * is item 0 and the add button is shown.
         */
        boolean showsCameraView;

        private final timber.log.Timber.Tree logger;

        final PublishSubject<PostCreationImage> photoClickedSubject;

        final SnappyRecyclerView recyclerView;

        SwipeableLayoutManager layoutManager;

        List<PostCreationImage> images;
        List<PostCreationVideo> videos;

        final ScrollTracker scrollListener;

        final PublishSubject<PostCreationVideo> videoClickedSubject;
        private final Observable<PostCreationVideo> videoClicked;

    private MediaComposerView(Context context) {
        super(context, null, 0);

        mediaPreviewControlls = new MediaPageBar(context);
        // The overlay's camera-page control scrolls to adapter position 0, which holds the camera
        // page whenever it is shown.
        RetryKt.observeOnMain(mediaPreviewControlls.getScrollToCameraPage()).subscribe(new Action1<Object>() {public final void call(Object obj) {MediaComposerView.getRecyclerView(MediaComposerView.this).smoothScrollToPosition(0);
        }});
        addView(mediaPreviewControlls);

        PublishSubject subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "rx.subjects.PublishSubject.create()");
        deleteMediaSubject = subject;
        // Delete events are dropped, not buffered, when a subscriber cannot keep up.
        deleteMediaObservable = deleteMediaSubject.onBackpressureDrop();

        SectionedListAdapter adapter = new SectionedListAdapter();
        adapter.registerIdProvider(MediaItem.class, (ItemIdProvider)(new PostImageIdProvider()));
        mediaAdapter = adapter;
        logger = new TaggedTree("CameraAndMediaView");
        subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "rx.subjects.PublishSubject.create()");
        photoClickedSubject = subject;
        photoClicked = (Observable)photoClickedSubject;

        SnappyRecyclerView recycler = new SnappyRecyclerView(context);
        recycler.setHasFixedSize(true);
        recycler.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
        // Keeps at most one offscreen page view in the cache.
        recycler.setItemViewCacheSize(1);
        recycler.setAdapter((RecyclerView.Adapter)mediaAdapter);
        layoutManager = new SwipeableLayoutManager(context, (RecyclerView)recycler);
        recycler.setLayoutManager(layoutManager);
        recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Inserted at index 0 so it sits behind the overlay added earlier, letting the overlay
        // draw on top.
        addView((View)recycler, 0);
        recyclerView =  recycler;

        // Starts empty so that pushStateToOverlay can read the lists before the first bind.
        images = (List) EmptyList.INSTANCE;
        videos = (List) EmptyList.INSTANCE;
        scrollListener = new ScrollTracker(mediaPreviewControlls);
        recyclerView.addOnScrollListener(scrollListener);
        subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "rx.subjects.PublishSubject.create()");
        videoClickedSubject = subject;
        videoClicked =  videoClickedSubject;
        // Delete button handler. It finds the page whose center lies inside the recycler, converts
        // it to an adapter position, and emits the item only if it is a MediaItem. If no view is
        // centered, it does nothing. A position outside 0..count−1 is logged and ignored; this
        // includes the −1 that RecyclerView returns for an unbound child. A non-MediaItem item is
        // also logged and ignored.
        RetryKt.observeOnMain(mediaPreviewControlls.getDelete()).subscribe(new Action1<Object>() {public final void call(Object obj) {View centeredView = MediaComposerView.getCenteredView(MediaComposerView.this);
            if(centeredView != null) {
               int position = MediaComposerView.getRecyclerView(MediaComposerView.this).getChildAdapterPosition(centeredView);
               if(position < 0 || position >= MediaComposerView.getAdapter(MediaComposerView.this).getItemCount()) {
                  MediaComposerView.getLogger(MediaComposerView.this).e("selected index " + position + " was out of bounds (0, " + (MediaComposerView.getAdapter(MediaComposerView.this).getItemCount() - 1) + ")");
                  return;
               }

                Object item = MediaComposerView.getAdapter(MediaComposerView.this).getItem(position);
               if(!(item instanceof MediaItem)) {
                  MediaComposerView.getLogger(MediaComposerView.this).e("adapter item is not of type PostCreationMedia - is " + item.getClass().getSimpleName());
                  return;
               }
               deleteMediaSubject.onNext((MediaItem)item);
            }

         }});
      }

    public MediaComposerView(Context context, byte marker) {
        this(context);
    }

    public static final timber.log.Timber.Tree getLogger(MediaComposerView composerView) {
        return composerView.logger;
    }

    /**
     * Throws if the layout manager is unset. The constructor assigns it, so this only guards
     * access.
     */
    public static final SwipeableLayoutManager getLayoutManager(MediaComposerView composerView) {
        SwipeableLayoutManager manager = composerView.layoutManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerViewLayoutManager");
        }

        return manager;
    }

    public static final SectionedListAdapter getAdapter(MediaComposerView composerView) {
        return composerView.mediaAdapter;
    }

    public static final SnappyRecyclerView getRecyclerView(MediaComposerView composerView) {
        return composerView.recyclerView;
    }

    public static final List getImages(MediaComposerView composerView) {
        return composerView.images;
    }

    public static final List getVideos(MediaComposerView composerView) {
        return composerView.videos;
    }

    public static final ScrollTracker getScrollListener(MediaComposerView composerView) {
        return composerView.scrollListener;
    }

    /**
     * Walks the children in child order and returns the first one whose horizontal center lies
     * between the recycler's left and right edges. It returns null if there are no children or
     * none qualifies. Child positions are relative to the recycler, while the recycler's own edges
     * are in this view's coordinates. onLayout places the recycler at x = 0, so both share one
     * origin. Example: in a 1080-wide recycler, a child at left −400 with width 1080 has its
     * center at 140 and qualifies.
     */
    private final View getCurrentlyCenteredViewInList() {
        int start = 0;
        int lastIndex = recyclerView.getChildCount() - 1;

        if (0 <= lastIndex) {
            while(true) {
                View part = this.recyclerView.getChildAt(start);
                int center = part.getLeft() + part.getWidth() / 2;
                if (center >= this.recyclerView.getLeft() && center <= this.recyclerView.getRight()) {
                    return part;
                }

                if (start == lastIndex) {
                    break;
                }

                ++start;
            }
        }

        return null;
    }

    public static final View getCenteredView(MediaComposerView composerView) {
        return composerView.getCurrentlyCenteredViewInList();
    }

    public final PublishSubject<MediaItem> getDeleteMediaSubject() {
        return deleteMediaSubject;
    }

    public final Observable<MediaItem> getDeleteMedia() {
        return deleteMediaObservable;
    }

    public final  Observable<PostCreationImage> getPhotoClicked() {
        return photoClicked;
    }

    private final void setShowsCameraView(boolean showsCameraView) {
        this.showsCameraView = showsCameraView;
    }

    public final boolean getShowsCameraView() {
        return this.showsCameraView;
    }

    public final void setSwipeEnabled(boolean enabled) {
        SwipeableLayoutManager manager = layoutManager;
        if(manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerViewLayoutManager");
        }

        manager.swipeEnabled = enabled;
    }

    public final  Observable<PostCreationVideo> getVideoClicked() {
        return videoClicked;
    }

    /**
     * Shows the camera page while more media can be added, then the selected images in selection
     * order, then the selected video. The adapters are made on the first call.
     */
    public final void bind(CreatePostData createPostData, RequestManager requestManager,
                           ComposerStateSource mediaServerStatusService, CameraSurfaceView cameraView) {
        // Adapters are created and registered only on the first bind. Later binds reuse them, so a
        // different requestManager or status service passed later has no effect on them.
        if (cameraController == null) {
            cameraController = new PostImageAdapter(requestManager, getResources(), photoClickedSubject);
            mediaCounter = new PostVideoAdapter(videoClickedSubject, mediaServerStatusService);
            mediaAdapter.registerViewAdapter(PostCreationImage.class, cameraController);
            mediaAdapter.registerViewAdapter(PostCreationVideo.class, mediaCounter);
        }
        adapterHolder = cameraView;
        // The list is copied before sorting so the caller's list is not reordered.
        // SelectionIndexComparator throws if any image lacks a selection index.
        List<PostCreationImage> selectedImages = new ArrayList<PostCreationImage>(createPostData.getSelectedImages());
        Collections.sort(selectedImages, SelectionIndexComparator.INSTANCE);
        images = selectedImages;
        videos = createPostData.getSelectedVideos();
        // With 4 images and no video, the camera page is shown, giving 5 items. With 5 images, or
        // with any video, the camera page is hidden.
        setShowsCameraView(images.size() < 5 && videos.isEmpty());

        List<Object> items = new ArrayList<Object>();
        if (showsCameraView) {
            items.add(adapterHolder);
        }
        items.addAll(images);
        items.addAll(videos);
        // All pages go into one section in the order camera, images, videos, so adapter position 0
        // is the camera page whenever it is shown.
        mediaAdapter.setSections(Collections.singletonList(new Section.Builder().setItems(items).build()), recyclerView);
        // Deferred with post so the overlay is placed using the recycler's measured width after
        // bind returns, rather than in the middle of bind.
        post(new ScrollToCenterTask(this));
    }

    /**
     * Scrolls the strip to the page of the image, if it is shown.
     */
    public final void scrollToItem(MediaItem item) {
        int position = mediaAdapter.indexOfItem(item);
        // A negative index leaves the strip where it is.
        if (position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the recycler is placed here, at its measured size, ignoring the passed bounds. The
        // overlay keeps whatever position the last ScrollTracker update gave it.
        recyclerView.layout(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wMS = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        // The overlay gets the full width and its own preferred height. layoutOverlay later uses
        // that height to pin the overlay to the recycler's bottom.
        mediaPreviewControlls.measure(wMS, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        wMS = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        recyclerView.measure(wMS, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    /**
     * Tracks the first visible adapter position and a horizontal offset in 0..recycler width.
     * Together they decide where the overlay sits and what it displays.
     */
    final class ScrollTracker extends RecyclerView.OnScrollListener {
        private int currentPosition;
        private final MediaPageBar overlayView;
        /**
         * The overlay's right edge in recycler coordinates. A value of 0 puts the overlay fully
         * off the left side; the recycler width lines it up with the right edge.
         * ScrollToCenterTask writes this field directly.
         */
        int scrollOffset;

        public ScrollTracker(MediaPageBar overlayView) {
            super();
            Intrinsics.checkParameterIsNotNull(overlayView, "mediaPreviewControllsView");

            this.overlayView = overlayView;
        }

        /**
         * Runs when scrolling stops. Without a camera page, at position 0 it snaps the overlay
         * fully in (offset = width). With a camera page, at position 0 it snaps the overlay fully
         * out (offset 0).
         */
        public final void updateScrollOffset() {
            if(!getShowsCameraView() && currentPosition == 0 && scrollOffset <= getRecyclerView(MediaComposerView.this).getMeasuredWidth()) {
                scrollOffset = getRecyclerView(MediaComposerView.this).getMeasuredWidth();
                layoutOverlay((RecyclerView)getRecyclerView(MediaComposerView.this));
            } else if(getShowsCameraView() && currentPosition == 0 && scrollOffset > 0) {
                scrollOffset = 0;
                layoutOverlay((RecyclerView)getRecyclerView(MediaComposerView.this));
            }

        }

        public final void layoutOverlay(RecyclerView recyclerView) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");

            // Example: with recycler and overlay both 1080 wide, an offset of 540 gives left =
            // −540, so half the overlay shows. The top pins it to the bottom: a recycler height of
            // 1920 and an overlay height of 200 give top 1720.
            int left = scrollOffset - overlayView.getMeasuredWidth();
            int top = recyclerView.getMeasuredHeight() - overlayView.getMeasuredHeight();
            overlayView.layout(left, top, overlayView.getMeasuredWidth() + left, overlayView.getMeasuredHeight() + top);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            getLogger(MediaComposerView.this).d("dx: " + dx);
            updateCurrentPosition();
            if(getShowsCameraView() && currentPosition <= 0) {
                scrollOffset -= dx;
                 scrollOffset = kotlin.ranges.RangesKt.coerceIn(scrollOffset, 0, recyclerView.getMeasuredWidth());
                layoutOverlay(recyclerView);
            }

        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateCurrentPosition();
                updateScrollOffset();
            }

        }

        /**
         * After bind the adapter always holds at least one item: the camera page, five or more
         * images, or a video. So the range is not empty at that point. The −1 that
         * findFirstVisibleItemPosition returns when nothing is laid out clamps to 0.
         */
        public final void updateCurrentPosition() {
            // The position is clamped to the valid adapter range. With an empty adapter the upper
            // bound is -1, an empty range for coerceIn.
            currentPosition = kotlin.ranges.RangesKt.coerceIn(getLayoutManager(MediaComposerView.this).findFirstVisibleItemPosition(), 0, getAdapter(MediaComposerView.this).getItemCount() - 1);
            getLogger(MediaComposerView.this).d("currentPosition: " + currentPosition);
            pushStateToOverlay();
        }

        public final void pushStateToOverlay() {
            MediaPageBar overlay = overlayView;
            int position = currentPosition;
            // Repeats bind's camera rule on the current lists: fewer than five images and no
            // video.
            boolean canAddMedia = getImages(MediaComposerView.this).size() < 5 && getVideos(MediaComposerView.this).isEmpty();
            getImages(MediaComposerView.this).isEmpty();
            int imageCount = getImages(MediaComposerView.this).size();
            boolean hasVideos = !getVideos(MediaComposerView.this).isEmpty();
            boolean showsCamera = getShowsCameraView();
            overlay.currentPage = position;
            // Only images count as indicator pages. When a video is present, the indicator is
            // hidden instead.
            overlay.pageCount = imageCount;
            overlay.addButton.setVisibility(canAddMedia ? View.VISIBLE : View.GONE);
            overlay.showIndicator = !hasVideos;
            overlay.hasCameraPage = showsCamera;
            overlay.invalidate();
         }
      }

    /**
     * Horizontal reversed layout, so adapter position 0 sits at the right end and later pages
     * extend to the left. swipeEnabled starts true and gates horizontal scrolling.
     */
    static final class SwipeableLayoutManager extends LinearLayoutManager {
        private final RecyclerView recyclerView;
        boolean swipeEnabled;

        public SwipeableLayoutManager(Context context, RecyclerView recyclerView) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");

            this.recyclerView = recyclerView;
            swipeEnabled = true;
            setReverseLayout(true);
            setStackFromEnd(true);
            setOrientation(HORIZONTAL);
        }

        @Override
        public final boolean canScrollHorizontally() {
            // While swipeEnabled is false this returns false, so the recycler does not scroll
            // horizontally on touch.
            return super.canScrollHorizontally() && swipeEnabled;
        }
    }

}
