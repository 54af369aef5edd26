/*
 * Renders each CategoryActionItem as a single padded, accent-coloured text row and turns taps into
 * a stream of the tapped row's PostTargetingCategory. onCreateViewHolder builds the text view in
 * code, and onBindViewHolder fills in the message and links the row to the shared selectSubject,
 * which callers read as selectEvents.
 */
package dorrorex.app.composer.targeting;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.ItemAdapter;

import dorrorex.app.composer.R;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.model.datastructures.PostTargetingCategory;
import dorrorex.app.o.extensions.ContextKt;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class CategoryActionAdapter extends ItemAdapter {
    /**
     * Same object as selectSubject, exposed only as an Observable so outside code can subscribe
     * but not emit.
     */
    final Observable<PostTargetingCategory> selectEvents;
    private final PublishSubject<PostTargetingCategory> selectSubject;

    public CategoryActionAdapter() {
        PublishSubject<PostTargetingCategory> selectSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(selectSubject, "PublishSubject.create()");
        this.selectSubject = selectSubject;
        this.selectEvents = selectSubject;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // One keyline dimension serves as padding on all four sides.
        int paddingSize = parent.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        AppCompatTextView text = new AppCompatTextView(parent.getContext());
        // The theme's selectable background gives the row touch feedback.
        text.setBackground(ContextKt.getThemeDrawable(parent.getContext(), R.attr.selectableItemBackground));
        text.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        // Centres the text vertically, since Gravity.CENTER_VERTICAL is 16.
        text.setGravity(16);
        text.setTextColor(ContextKt.getColorRes(text.getContext(), R.color.accent));
        // Unit 0 is pixels, matching getDimension, which returns a pixel value.
        text.setTextSize(0, parent.getResources().getDimension(R.dimen.material_text_body1));
        return new CategoryViewHolder(text);
    }

    @Override
    public final void onBindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
        CategoryActionItem categoryActionItem = (CategoryActionItem) item;
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(categoryActionItem, "categoryActionItem");
        Intrinsics.checkParameterIsNotNull(categoryViewHolder, "viewHolder");
        SubjectClickListener.Companion companion = SubjectClickListener.Companion;
        PublishSubject<PostTargetingCategory> selectSubject = this.selectSubject;

        View view = categoryViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "viewHolder.itemView");
        // Links the view to the shared subject and sets the listener's value to this row's
        // category, so a recycled view carries the category it now shows.
        SubjectClickListener<PostTargetingCategory> clickListener = companion.attach(selectSubject, view);
        clickListener.value = categoryActionItem.category;

        AppCompatTextView textView;
        boolean isClickable;

        textView = categoryViewHolder.textView;
        textView.setText(categoryActionItem.message);

        View itemView = categoryViewHolder.itemView;
        // A row is tappable only while its category still lacks some Facebook scopes; when the
        // missing-scope list is empty, the row is shown but not clickable.
        isClickable = !categoryActionItem.category.getMissingFacebookScopes().isEmpty();
        itemView.setClickable(isClickable);
    }
}
