/*
 * Shows a captioned, horizontally scrolling strip of photo and video thumbnails that the user can
 * tap or long-press. setCreatePostData merges the images and videos into one list sorted by
 * created value and hands it, as one section, to a SectionedListAdapter. That adapter routes each
 * item by its class to ImageAdapter or VideoAdapter. Each of these binds a square cell and pushes
 * taps and long presses into its own PublishSubject, and the view re-exposes those as its four
 * public observables. onMeasure and onLayout stack the caption, inset by the keylines, above a
 * list of fixed height.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.list.ItemAdapter;
import eu.callevo.fleet.list.Section;
import eu.callevo.fleet.list.SectionedListAdapter;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.model.datastructures.CreatePostData;
import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;

public final class MediaPickerView extends ViewGroup {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Starts empty and is replaced on each setCreatePostData call; the list contents are rebuilt
     * from the value passed there.
     */
    private CreatePostData createPostData = new CreatePostData();
    /**
     * Fixed list height of 80dp in pixels; onMeasure gives the list exactly this height whatever
     * the parent offers.
     */
    private final int listHeight;
    private final RecyclerView recyclerView;
    /**
     * Single adapter for the list; it dispatches each item to the sub-adapter registered for the
     * item's class in the constructor.
     */
    private final SectionedListAdapter adapter = new SectionedListAdapter();
    private final ImageAdapter imageAdapter;

    private final Observable<PostCreationImage> togglePhoto;
    private final AppCompatTextView titleView;
    private final VideoAdapter videoAdapter;

    private final Observable<PostCreationVideo> videoLongClicked;

    private final Observable<PostCreationVideo> toggleVideo;
    /**
     * Horizontal inset, from material_keyline_2, used for the caption's left edge; the same
     * dimension pads the list on both sides.
     */
    private final int sideKeyline;
    private final Observable<PostCreationImage> photoLongClicked;
    /**
     * Space above the caption, from material_keyline_1; it counts toward the measured height.
     */
    private final int topKeyline;

    /**
     * Binds PostCreationImage items to 64dp square cells and loads their thumbnails with the given
     * Glide RequestManager. Taps go to clicks and long presses go to longClicks.
     */
    static final class ImageAdapter extends ItemAdapter {
        /**
         * clicks and longClicks are these same subjects, typed as Observable, so outside code can
         * subscribe but cannot emit through them.
         */
        private final PublishSubject<PostCreationImage> clickSubject;
        final Observable<PostCreationImage> clicks;
        final PublishSubject<PostCreationImage> longClickSubject;
        final Observable<PostCreationImage> longClicks;
        private final int itemSize;
        private final RequestManager requestManager;

        /**
         * Drops to half opacity while pressed, as visible touch feedback on the thumbnail.
         */
        private static final class PressableImageView extends AppCompatImageView {
            public PressableImageView(Context context) {
                super(context);
                Intrinsics.checkParameterIsNotNull(context, "context");
            }

            @Override
            public final void setPressed(boolean pressed) {
                super.setPressed(pressed);
                setAlpha(pressed ? 0.5f : 1.0f);
            }
        }

        /**
         * The holder's item view is the badge wrapper, so the inner image view is kept separately
         * as the Glide load target.
         */
        private static final class ImageViewHolder extends RecyclerView.ViewHolder {
            final AppCompatImageView imageView;

            public ImageViewHolder(AppCompatImageView imageView, SelectionBadgeView selectableMediaLayout) {
                super(selectableMediaLayout);
                Intrinsics.checkParameterIsNotNull(imageView, "imageView");
                Intrinsics.checkParameterIsNotNull(selectableMediaLayout, "selectableMediaLayout");
                this.imageView = imageView;
            }
        }

        @Override
        public final void onBindViewHolder(Object item, RecyclerView.ViewHolder holder) {
            final PostCreationImage galleryImage = (PostCreationImage) item;
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            Intrinsics.checkParameterIsNotNull(galleryImage, "galleryImage");
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            // The listener returned by attach carries this image as its value, so a tap sends the
            // image now bound, not one bound earlier.
            SubjectClickListener.Companion.attach(this.clickSubject, viewHolder.itemView).value = galleryImage;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    ImageAdapter.this.longClickSubject.onNext(galleryImage);
                    // Returning true consumes the long press, so Android does not also fire the
                    // normal click, and no toggle is emitted.
                    return true;
                }
            });
            // A non-null selection index marks the cell selected. The index itself, or null, is
            // stored under tag_selectionIndex so that code holding the view can read it.
            viewHolder.itemView.setSelected(galleryImage.getSelectionIndex() != null);
            viewHolder.itemView.setTag(TextResources.Tags.tag_selectionIndex, galleryImage.getSelectionIndex());
            // The same icon serves as placeholder while loading and as fallback on failure.
            // centerCrop fills the square cell without distortion.
            this.requestManager.load(galleryImage.getUri()).placeholder(TextResources.Ids.ic_image_white_24).error(TextResources.Ids.ic_image_white_24).centerCrop().into((ImageView) viewHolder.imageView);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            PressableImageView imageView = new PressableImageView(parent.getContext());
            SelectionBadgeView it = new SelectionBadgeView(parent.getContext());
            it.addView(imageView);
            it.setLayoutParams(new RecyclerView.LayoutParams(this.itemSize, this.itemSize));
            return new ImageViewHolder((AppCompatImageView) imageView, it);
        }

        public ImageAdapter(Context context, RequestManager requestManager) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
            this.requestManager = requestManager;
            // 64dp converted to pixels for the current density; this is the side of every square
            // cell.
            this.itemSize = ScreenMetrics.dpToPx(context, 64.0f);
            // Each subject is created once per adapter, so all cells share it and subscribers see
            // taps from every item.
            PublishSubject<PostCreationImage> create = PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
            this.clickSubject = create;
            this.clicks = this.clickSubject;
            create = PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
            this.longClickSubject = create;
            this.longClicks = this.longClickSubject;
        }
    }

    /**
     * The video counterpart of ImageAdapter: it binds PostCreationVideo items to 64dp square
     * cells, and the thumbnail view handles its own loading.
     */
    static final class VideoAdapter extends ItemAdapter {
        private final PublishSubject<PostCreationVideo> clickSubject;
        final Observable<PostCreationVideo> clicks;
        final PublishSubject<PostCreationVideo> longClickSubject;
        final Observable<PostCreationVideo> longClicks;
        private final int itemSize;

        private static final class VideoViewHolder extends RecyclerView.ViewHolder {
            final VideoThumbnailView videoView;

            public VideoViewHolder(VideoThumbnailView galleryVideoView, SelectionBadgeView selectableMediaLayout) {
                super(selectableMediaLayout);
                Intrinsics.checkParameterIsNotNull(galleryVideoView, "galleryVideoView");
                Intrinsics.checkParameterIsNotNull(selectableMediaLayout, "selectableMediaLayout");
                this.videoView = galleryVideoView;
            }
        }

        @Override
        public final void onBindViewHolder(Object item, RecyclerView.ViewHolder holder) {
            final PostCreationVideo galleryVideo = (PostCreationVideo) item;
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            Intrinsics.checkParameterIsNotNull(galleryVideo, "galleryVideo");
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            // As with images, the listener from attach carries the video now bound, so recycled
            // cells report the right item.
            SubjectClickListener.Companion.attach(this.clickSubject, viewHolder.itemView).value = galleryVideo;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    VideoAdapter.this.longClickSubject.onNext(galleryVideo);
                    // Consumes the long press so that no tap toggle follows it.
                    return true;
                }
            });
            viewHolder.itemView.setSelected(galleryVideo.getSelectionIndex() != null);
            viewHolder.itemView.setTag(TextResources.Tags.tag_selectionIndex, galleryVideo.getSelectionIndex());
            // The thumbnail view receives the whole video item to render, rather than a URI loaded
            // here.
            viewHolder.videoView.setVideo(galleryVideo);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            VideoThumbnailView videothumbnailview = new VideoThumbnailView(parent.getContext());
            VideoThumbnailView it = videothumbnailview;
            SelectionBadgeView badgeView = new SelectionBadgeView(parent.getContext());
            badgeView.addView(it);
            badgeView.setLayoutParams(new RecyclerView.LayoutParams(this.itemSize, this.itemSize));
            return new VideoViewHolder(videothumbnailview, badgeView);
        }

        public VideoAdapter(Context context) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.itemSize = ScreenMetrics.dpToPx(context, 64.0f);
            PublishSubject<PostCreationVideo> create = PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
            this.clickSubject = create;
            this.clicks = this.clickSubject;
            create = PublishSubject.create();
            Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
            this.longClickSubject = create;
            this.longClicks = this.longClickSubject;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Emits the tapped image; subscribers decide what toggling means.
     */
    public final Observable<PostCreationImage> getTogglePhoto() {
        return this.togglePhoto;
    }

    public final Observable<PostCreationImage> getPhotoLongClicked() {
        return this.photoLongClicked;
    }

    public final Observable<PostCreationVideo> getVideoLongClicked() {
        return this.videoLongClicked;
    }

    public final Observable<PostCreationVideo> getToggleVideo() {
        return this.toggleVideo;
    }

    /**
     * Builds the list and the caption, adds both as direct children, and wires each sub-adapter's
     * streams into the public observables. The sub-adapters must be registered before
     * setCreatePostData supplies items of their classes.
     */
    public MediaPickerView(Context context, RequestManager glide) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        this.listHeight = ScreenMetrics.dpToPx(resources, 80.0f);
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView it = recyclerView;
        // Horizontal padding insets the first and last thumbnails, while the list itself still
        // spans the full width.
        int dimensionPixelSize = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_2);
        it.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        it.setAdapter(this.adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, which makes the strip scroll sideways.
        linearLayoutManager.setOrientation(0);
        it.setLayoutManager(linearLayoutManager);
        MediaPickerView.super.addView(recyclerView);
        this.recyclerView = recyclerView;
        ImageAdapter imageAdapter = new ImageAdapter(context, glide);
        // Any item of class PostCreationImage in the sections is created and bound by
        // imageAdapter.
        this.adapter.registerViewAdapter(PostCreationImage.class, imageAdapter);
        this.imageAdapter = imageAdapter;
        this.togglePhoto = this.imageAdapter.clicks;
        this.photoLongClicked = this.imageAdapter.longClicks;
        this.sideKeyline = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_2);
        AppCompatTextView appcompattextview = new AppCompatTextView(context);
        AppCompatTextView it2 = appcompattextview;
        it2.setAlpha(0.7f);
        it2.setText(TextResources.Strings.txt_recent_photos_and_videos);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX; the dimension is already in pixels, so it must not
        // be scaled again.
        it2.setTextSize(0, (float) getResources().getDimensionPixelSize(TextResources.Dimens.material_text_body1));
        it2.setTextColor(ContextKt.getColorRes(context, android.R.color.white));
        MediaPickerView.super.addView(appcompattextview);
        this.titleView = appcompattextview;
        this.topKeyline = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_1);
        // Registered for PostCreationVideo so the mixed list can hold both kinds side by side.
        VideoAdapter videoAdapter = new VideoAdapter(context);
        this.adapter.registerViewAdapter(PostCreationVideo.class, videoAdapter);
        this.videoAdapter = videoAdapter;
        this.videoLongClicked = this.videoAdapter.longClicks;
        this.toggleVideo = this.videoAdapter.clicks;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
        this.recyclerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.listHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, ((0 + this.topKeyline) + this.titleView.getMeasuredHeight()) + this.recyclerView.getMeasuredHeight());
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        this.titleView.layout(this.sideKeyline, this.topKeyline, this.sideKeyline + this.titleView.getMeasuredWidth(), this.topKeyline + this.titleView.getMeasuredHeight());
        int bottom = this.titleView.getBottom();
        this.recyclerView.layout(0, bottom, this.recyclerView.getMeasuredWidth(), this.recyclerView.getMeasuredHeight() + bottom);
    }

    /**
     * Rebuilds the whole list from createPostData. Images are added before videos, and Kotlin's
     * sortedWith is a stable sort, so an image and a video with equal created values keep the
     * image first.
     */
    public final void setCreatePostData(CreatePostData createPostData) {
        Intrinsics.checkParameterIsNotNull(createPostData, "createPostData");
        this.createPostData = createPostData;
        Collection arrayList = new ArrayList();
        arrayList.addAll(createPostData.getImages());
        arrayList.addAll(createPostData.getVideos());
        // The sorted items become a single section, and the sections are handed to the adapter
        // together with recyclerView.
        this.adapter.setSections(CollectionsKt.listOf(new Section.Builder().setItems(CollectionsKt.toList((Iterable) CollectionsKt.sortedWith((Iterable) arrayList, CreatedComparator.INSTANCE))).build()), this.recyclerView);
        // INVISIBLE rather than GONE keeps the caption's measured height, so the view's size does
        // not change when the list empties.
        this.titleView.setVisibility(this.adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
