/*
 * Forwards a tap to shareTapped with the post id and the media container's current image index.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class ShareClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Unlike ImageClickListener, no default of 0 is applied here, so a null index reaches the
        // callback unchanged.
        this.postCardView.shareTapped.invoke(this.postWidget.postId, postCardView.media.getCurrentImageIndex());
    }

    ShareClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
