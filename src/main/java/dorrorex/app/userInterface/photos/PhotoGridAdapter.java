/*
 * Adapts Image items into square grid cells, each one third of the screen width tall. Each cell
 * loads the smallest rendition the image has through the toolbar host's Glide RequestManager.
 * Clicks are pushed into a PublishSubject that BaseMediaFragment subscribes to. The adapter also
 * hands out a single SpacingDecoration as its section decorator.
 */
package dorrorex.app.userInterface.photos;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.list.ItemAdapter;
import eu.callevo.fleet.list.ItemDecorator;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.interfaces.views.NetworkImageView;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Image.Rendition;
import dorrorex.app.model.enums.PictureSize;

import rx.subjects.PublishSubject;

import java.util.Map;

public final class PhotoGridAdapter extends ItemAdapter {
    /**
     * Package-visible so the fragment can subscribe. A PublishSubject emits only to subscribers
     * present at the moment of a click, so clicks made before subscribing are lost.
     */
    final PublishSubject<Image> photoClicked;
    private final int itemHeight;
    private final SpacingDecoration decoration;
    private final RequestManager imageLoader;

    public PhotoGridAdapter(Fragment fragment) {
        super();
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.decoration = new SpacingDecoration(fragment);
        ScreenMetrics screenMetrics = ScreenMetrics.instance;
        Resources resources = fragment.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "fragment.resources");
        // Square cells, three per row.
        this.itemHeight = ScreenMetrics.getScreenWidth(resources) / 3;
        PublishSubject<Image> photoClicked = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(photoClicked, "PublishSubject.create()");
        this.photoClicked = photoClicked;
        this.imageLoader = FragmentToolbarsKt.getToolbarHost(fragment).getRequestManager();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
        NetworkImageView networkImageView = new NetworkImageView(context, null, 0, 6, null);
        // -1 is MATCH_PARENT, so the width fills the cell's span while the height is fixed at
        // itemHeight.
        networkImageView.setLayoutParams(new ViewGroup.LayoutParams(-1, this.itemHeight));
        return new PhotoViewHolder(networkImageView);
    }

    @Override
    public final void onBindViewHolder(Object image, RecyclerView.ViewHolder holder) {
        Image media = (Image) image;
        Intrinsics.checkParameterIsNotNull(media, "image");
        Intrinsics.checkParameterIsNotNull(holder, "viewHolder");
        SubjectClickListener.Companion companion = SubjectClickListener.Companion;
        PublishSubject<Image> publishSubject = this.photoClicked;
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
        SubjectClickListener attach = companion.attach(publishSubject, itemView);
        // Reassigning value on every bind lets a recycled cell emit the image it currently shows
        // rather than the one it showed before.
        attach.value = media;
        Map<PictureSize, Rendition> map = media.renditions;
        // Renditions are tried smallest first: 120x120, then 240x240, then MASTER. An image with
        // only a MASTER rendition loads the master URL.
        Rendition spot = map.get(PictureSize.SPOT_120X120);
        if (spot == null) {
            spot = map.get(PictureSize.SPOT_240X240);
        }
        // If no rendition is found even after the MASTER lookup, loadImage receives a null URL.
        if (spot == null) {
            spot = map.get(PictureSize.MASTER);
        }
        ((PhotoViewHolder) holder).imageView.loadImage(spot != null ? spot.url : null,
                this.itemHeight, this.itemHeight, this.imageLoader);
    }

    @Override
    public final ItemDecorator getSectionHeader() {
        // Every call returns the same decoration instance created in the constructor.
        return this.decoration;
    }

    /**
     * Keeps a typed reference to the NetworkImageView so binding can call loadImage without
     * looking the view up again.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView imageView;

        public PhotoViewHolder(NetworkImageView networkImageView) {
            super(networkImageView);
            Intrinsics.checkParameterIsNotNull(networkImageView, "networkImageView");
            this.imageView = networkImageView;
        }
    }
}
