/*
 * Forwards a tap to the card's likeTapped callback with the id of the post widget captured at
 * construction. The clicked view itself is not used.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class LikeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.postCardView.likeTapped.invoke(this.postWidget.postId);
    }

    LikeClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
