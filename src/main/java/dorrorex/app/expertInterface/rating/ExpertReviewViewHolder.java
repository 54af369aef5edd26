/*
 * Wraps one ExpertReviewView as a RecyclerView item and keeps a typed reference to it in
 * reviewView, next to the superclass's itemView.
 */
package dorrorex.app.expertInterface.rating;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ExpertReviewViewHolder extends RecyclerView.ViewHolder {
    final ExpertReviewView reviewView;

    public ExpertReviewViewHolder(ExpertReviewView expertReviewView) {
        super(expertReviewView);
        Intrinsics.checkParameterIsNotNull(expertReviewView, "expertReviewView");
        this.reviewView = expertReviewView;
    }
}
