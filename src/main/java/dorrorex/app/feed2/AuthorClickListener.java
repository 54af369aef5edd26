/*
 * Forwards a tap to the card's authorTapped callback with the post's id, not an author id. The
 * card and post widget are fixed when the listener is made, so it always reports that one post.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class AuthorClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.postCardView.authorTapped.invoke(this.postWidget.postId);
    }

    AuthorClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
