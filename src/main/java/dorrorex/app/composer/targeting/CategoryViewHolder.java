/*
 * Holds the text view built by CategoryActionAdapter, which is also the row's root item view.
 */
package dorrorex.app.composer.targeting;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed reference so binding can set text without casting itemView.
     */
    final AppCompatTextView textView;

    public CategoryViewHolder(AppCompatTextView textView) {
        super(textView);
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        this.textView = textView;
    }
}
