/*
 * Pager adapter that shows a list of Image entities as zoomable photo views, one page per image,
 * loading each page's master rendition through Glide. instantiateItem creates pages on demand and
 * destroyItem tears them down. The page view itself is the key object the pager tracks, which
 * isViewFromObject relies on. The list starts empty, so the pager shows no pages until images is
 * replaced.
 */
package dorrorex.app.media;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import kotlin.collections.EmptyList;

import dorrorex.app.model.entities.Image;
import dorrorex.app.model.enums.PictureSize;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(obj, "item");
        ImageView imageView = (ImageView)obj;
        // Clearing the bitmap before removal drops the page's reference to the loaded image.
        imageView.setImageBitmap(null);
        container.removeView(imageView);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkParameterIsNotNull(container, "container");

        // Each page is a new PhotoView added to the container before loading starts; it is also
        // the returned key, which is why destroyItem can cast it back.
        uk.co.senab.photoview.PhotoView imageView = new uk.co.senab.photoview.PhotoView(context);
        container.addView(imageView);

        Image photo = images.get(position);
        // fitCenter scales the master rendition to fit inside the page without cropping.
        this.requestManager.load(photo.getRenditionUrl(PictureSize.MASTER)).fitCenter().into(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(o, "o");
        return view == o;
    }

    /**
     * Not final and package-private; getCount reads its size, and PagerAdapter requires
     * notifyDataSetChanged after the list is swapped.
     */
    List<Image> images;
    private final Context context;
    private final RequestManager requestManager;

    public ImagePagerAdapter(Context context, RequestManager requestManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
        this.context = context;
        this.requestManager = requestManager;
        this.images = (List) EmptyList.INSTANCE;
    }
}
