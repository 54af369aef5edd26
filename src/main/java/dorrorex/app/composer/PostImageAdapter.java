/*
 * Shows the composer's selected images as full-size thumbnails. Each bound view publishes its
 * PostCreationImage to the shared subject when clicked and loads its image through the given Glide
 * RequestManager at a fixed size.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.list.ItemAdapter;

import dorrorex.app.interfaces.MemoryAwareImageView;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.model.datastructures.PostCreationImage;

import kotlin.jvm.internal.Intrinsics;

import rx.subjects.PublishSubject;

/**
 * Binds PostCreationImages to the recyclerview in the composer.
 */
public final class PostImageAdapter extends ItemAdapter {
	private final RequestManager requestManager;
	private final PublishSubject<PostCreationImage> photoClickedSubject;
	private final int thumbnailWidth;
	private final int thumbnailHeight;

	public PostImageAdapter(RequestManager requestManager, Resources resources,
	                        PublishSubject<PostCreationImage> photoClickedSubject) {
		super();
		Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
		Intrinsics.checkParameterIsNotNull(resources, "resources");
		Intrinsics.checkParameterIsNotNull(photoClickedSubject, "photoClickedSubject");
		this.requestManager = requestManager;
		this.photoClickedSubject = photoClickedSubject;
		// The thumbnail spans the screen width with a 4:3 aspect ratio; for example, a 1080 px
		// wide screen gives 1080 × 810.
		this.thumbnailWidth = ScreenMetrics.getScreenWidth(resources);
		this.thumbnailHeight = (int) (this.thumbnailWidth * 0.75);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		Context context = parent.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
		MemoryAwareImageView imageView = new MemoryAwareImageView(context, (byte) 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// -1 is MATCH_PARENT in both directions, so the image view fills the item cell.
		imageView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
		return new PostImageAdapter.ImageViewHolder(imageView);
	}

	@Override
	public void onBindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
		PostCreationImage postCreationImage = (PostCreationImage) item;
		PostImageAdapter.ImageViewHolder imageViewHolder = (PostImageAdapter.ImageViewHolder) viewHolder;
		Intrinsics.checkParameterIsNotNull(postCreationImage, "postCreationImage");
		Intrinsics.checkParameterIsNotNull(imageViewHolder, "viewHolder");
		// Attaching on every bind retargets the listener's value to the current item, so a
		// recycled view reports the image it now shows rather than an earlier one.
		SubjectClickListener.Companion.attach(photoClickedSubject, (View) imageViewHolder.imageView).value = postCreationImage;
		MemoryAwareImageView imageView = imageViewHolder.imageView;
		Uri uri = postCreationImage.getUri();
		Intrinsics.checkParameterIsNotNull(uri, "imagePath");
		Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
		// Size, URI and request manager must all be set before loadImage, which reads them from
		// the view's fields.
		imageView.height = thumbnailHeight;
		imageView.imageUri = uri;
		imageView.width = thumbnailWidth;
		imageView.requestManager = requestManager;
		imageView.loadImage();
	}

	public static final class ImageViewHolder extends RecyclerView.ViewHolder {
		final MemoryAwareImageView imageView;

		public ImageViewHolder(MemoryAwareImageView imageView) {
			super((View) imageView);
			Intrinsics.checkParameterIsNotNull(imageView, "imageView");
			this.imageView = imageView;
		}
	}
}
