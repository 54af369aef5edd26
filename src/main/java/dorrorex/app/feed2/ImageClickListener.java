/*
 * Forwards a tap to imageTapped with the post id and the media container's current image index.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class ImageClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // A null index is reported as 0, so the callback always gets a number; with no current
        // image the call is (postId, 0).
        final Integer currentImageIndex = postCardView.media.getCurrentImageIndex();
        this.postCardView.imageTapped.invoke(this.postWidget.postId, currentImageIndex != null ? currentImageIndex : 0);
    }

    ImageClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
