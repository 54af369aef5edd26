/*
 * Forwards a tap to moreTapped with the post id and the card's more button.
 */
package dorrorex.app.feed2;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.widget.PostWidget;

final class MoreClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The card's more button is passed, not the clicked view, so the callback gets that same
        // view wherever this listener is attached.
        this.postCardView.moreTapped.invoke(this.postWidget.postId, postCardView.moreButton);
    }

    MoreClickListener(@NotNull PostCardView postCardView, @NotNull PostWidget postWidget) {
        this.postCardView = postCardView;
        this.postWidget = postWidget;
    }

    @NotNull
    final PostWidget postWidget;

    @NotNull
    final PostCardView postCardView;
}
