/*
 * Forwards a tap to the card's commentTapped callback with the id of the post widget captured at
 * construction. The view passed to onClick is not used.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class CommentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.postCardView.commentTapped.invoke(this.postWidget.postId);
    }

    CommentClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
