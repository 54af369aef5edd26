package dorrorex.app.interfaces;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import dorrorex.app.platform.TaggedTree;

/**
 * An image view that releases its image when it is detached from the
 * window and loads it again when it is attached.
 */
public final class MemoryAwareImageView
	extends AppCompatImageView {
	private final timber.log.Timber.Tree logger = new TaggedTree("MemoryAwareImageView");
	public int width;
	public int height;
  public com.bumptech.glide.RequestManager requestManager;
  public Uri imageUri;

  private MemoryAwareImageView(Context context) {
  	super(context, null, 0);
  }

  public MemoryAwareImageView(Context context, byte marker) {
  	this(context);
  }

	@Override
	protected void onAttachedToWindow() {
  	super.onAttachedToWindow();
  	// Reloads when no drawable is shown or no URI is set.
  	if ((getDrawable() == null) || (imageUri == null)) {
  		loadImage();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		final Uri  savedUri;

  	super.onDetachedFromWindow();
  	// Only views holding both a URI and a drawable clear the pending request and drop the image.
  	// The URI is kept for reloading on attach.
  	if (((savedUri = imageUri) != null) && (getDrawable() != null)) {
  		com.bumptech.glide.Glide.clear((View)this);
  		setImageDrawable(null);
  		logger.d("evicted " + savedUri);
		}
	}

	/**
	 * Loads the image at imageUri into this view through the request
	 * manager, if one is set.
	 */
	public void loadImage() {
		com.bumptech.glide.RequestManager  manager;

  	// Does nothing while requestManager is null. A null imageUri is passed on unchanged.
  	if ((manager = requestManager) != null) {
  		manager.load(imageUri).centerCrop().into(this);
		}
	}
}
