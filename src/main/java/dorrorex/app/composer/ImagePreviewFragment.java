/*
 * Shows the images picked for a post as swipeable, zoomable pages on a black background.
 * onCreateView builds a bare ViewPager as the whole view. onViewCreated then reads the images from
 * the arguments and gives them to PreviewPagerAdapter along with a Glide request manager bound to
 * this fragment. The adapter builds a PhotoView for each page the pager asks for, starts the image
 * load into it, and removes it when the pager drops the page.
 */
package dorrorex.app.composer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.o.extensions.ContextKt;

import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable preview of images picked for a new post, one page per image. Takes a single
 * image under "image" or a list under "images".
 */
public final class ImagePreviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getContext());
        pager.setBackgroundColor(ContextKt.getColorRes(getContext(), android.R.color.black));
        return pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle. The "images" list is used when present, and "image" only as the fallback.
        // Glide.with(this) below ties the loads to this fragment's lifecycle, so pending requests
        // are cancelled when it is destroyed.
        List<PostCreationImage> images = getArguments().getParcelableArrayList("images");
        if (images == null) {
            images = new ArrayList<>();
            images.add((PostCreationImage) getArguments().getParcelable("image"));
        }
        ((ViewPager) view).setAdapter(new PreviewPagerAdapter(Glide.with(this), images));
    }

    static final class PreviewPagerAdapter extends PagerAdapter {
        private final RequestManager requestManager;
        private final List<PostCreationImage> images;

        PreviewPagerAdapter(RequestManager requestManager, List<PostCreationImage> images) {
            this.requestManager = requestManager;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is built on every call because the pager may destroy and re-create a
            // page as it scrolls out of and back into range.
            PhotoView imageView = new PhotoView(container.getContext());
            container.addView(imageView);
            // The load is asynchronous; the view is returned empty and fills in when Glide
            // delivers the image.
            requestManager.load(images.get(position).getUri()).fitCenter().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
