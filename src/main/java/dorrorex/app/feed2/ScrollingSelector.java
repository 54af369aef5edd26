/*
 * Shows a horizontal, scrollable row of rounded text chips, one per Element, and reports the
 * tapped chip's action through a callback. ScrollingSelector owns a RecyclerView fed by
 * ItemAdapter, which creates a ChipView per row and styles it as selected or not from
 * selectedPosition. setSelectedIndex is the one path that changes the selection: it updates the
 * adapter, rebinds every row, and smooth-scrolls to the new chip. A 1dp shade view is placed just
 * below the measured height and starts fully transparent.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.AnchorBarWidget.Element;
import dorrorex.app.profile.AppResources;
import dorrorex.app.ui.TypedViewHolder;
import dorrorex.app.o.extensions.ContextKt;

/**
 * Height is fixed at seven grid increments whatever spec the parent gives; the width is taken from
 * the spec.
 */
public final class ScrollingSelector extends ViewGroup {
    private final RecyclerView recyclerView;
    private final Rect bounds = new Rect();
    final View shade;
    /**
     * Null means no chip is highlighted. It is kept in step with adapter.selectedPosition only
     * through setSelectedIndex.
     */
    private Integer selectedIndex;

    boolean pinned;
    final ItemAdapter adapter;

    public ScrollingSelector(Context context, Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        this.adapter = new ItemAdapter(intentTriggered);
        RecyclerView recyclerView = new RecyclerView(context);
        final int smallGridIncrement = recyclerView.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
        recyclerView.setAdapter(adapter);
        // Turning off padding clipping lets chips scroll through the side padding, while the first
        // and last chips still rest three small increments in from the edges.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(smallGridIncrement * 3, 0, smallGridIncrement * 3, 0);
        this.recyclerView = recyclerView;
        View view = new View(context);
        view.setAlpha(0f);
        view.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));

        this.shade = view;
        // The shade is laid out below this view's measured height, so children must not be clipped
        // for it to be drawn at all.
        setClipChildren(false);

        addView(this.recyclerView);
        addView(this.shade);
    }

    private void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.recyclerView.layout(0, 0, right - left, bottom - top);
        // The shade uses the rectangle computed in onMeasure, so a layout pass depends on a
        // measure pass having run first.
        ViewKt.layoutInFrame(this.shade, this.bounds);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gridIncrement = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = gridIncrement * 7;

        // The 1dp shade line sits directly below the measured area.
        this.bounds.top = height;
        RectKt.setWidthFromLeft(this.bounds, width);
        RectKt.setBottomFromHeight(this.bounds, ContextKt.dpToPx(getContext(), 1f));
        ViewKt.measureExactly(this.shade, this.bounds);

        ViewKt.measureExactly(this.recyclerView, width, height);

        setMeasuredDimension(width, height);
    }

    public Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(Integer n) {
        // areEqual handles null on either side, so setting the same index, or null twice, does
        // nothing: no rebind and no scroll.
        if (!Intrinsics.areEqual(n, this.selectedIndex)) {
            this.selectedIndex = n;
            final ItemAdapter adapter = this.adapter;
            adapter.selectedPosition = n;
            // A full rebind is needed because both the old and the new selected chips change
            // colour, and notifyDataSetChanged is the simplest way to refresh both.
            adapter.notifyDataSetChanged();
            this.recyclerView.scrollBy(0, 0);
            // Clearing the selection with null only removes the highlight; the list stays where it
            // is.
            if (n != null) {
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                LinearSmoothScroller scroller = (LinearSmoothScroller) new ScrollToPositionScroller(getContext());
                scroller.setTargetPosition(n);
                layoutManager.startSmoothScroll(scroller);
            }
        }
    }

    private static final class ScrollToPositionScroller extends LinearSmoothScroller {
        @Override
        protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            Intrinsics.checkParameterIsNotNull(displayMetrics, "displayMetrics");
            // LinearSmoothScroller treats this value as milliseconds per pixel. At 480 dpi it
            // gives about 0.21 ms per pixel, so a 1000px scroll takes roughly 208 ms.
            return 100f / (float) displayMetrics.densityDpi;
        }

        public ScrollToPositionScroller(Context context) {
            super(context);
        }
    }

    static final class ChipView extends ViewGroup {
        final ColorStateList backgroundTint;
        final GradientDrawable background;
        final ColorStateList pressedTint;
        final int normalColor;
        final StyledTextView label;
        private final Function1<WidgetIntent, Unit> intentTriggered;
        final int textSelectedColor;

        /**
         * Static accessor that lets ChipClickListener reach the private callback of the chip it
         * belongs to.
         */
        static Function1 getIntentTriggered(ChipView chip) {
            return chip.intentTriggered;
        }


        static final class ChipClickListener implements OnClickListener {
            final Element element;
            final ChipView chip;

            @Override
            public final void onClick(View view) {
                // Passes the action of the element this listener was created for. A new listener
                // is attached on each bind, so a recycled chip reports its current element.
                getIntentTriggered(this.chip).invoke(this.element.action);
            }

            ChipClickListener(Element element, ChipView chipView2) {
                this.element = element;
                this.chip = chipView2;
            }
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            this.label.layout(0, 0, right - left, bottom - top);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A width spec of 0 is UNSPECIFIED with size 0, so the label takes its natural text
            // width. The chip then adopts that width, and the row's exact height is given to the
            // label.
            this.label.measure(0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(this.label.getMeasuredWidth(), height);
        }

        public ChipView(Context context, Function1<? super WidgetIntent, Unit> intentTriggered) {
            super(context);
            this.intentTriggered = (Function1) intentTriggered;
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The radius is half of three grid increments, which rounds the ends fully when the
            // drawn shape is three increments tall.
            gradientDrawable.setCornerRadius(((float) (getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment) * 3)) / 2.0f);
            this.background = gradientDrawable;
            final StyledTextView textView = new StyledTextView(context, (byte) 0);
            final int grid = textView.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
            final int gridSmall = textView.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
            // The inset draws the rounded background smaller than the label: one small increment
            // in from each side and four small increments from the top and bottom.
            textView.setBackground(new InsetDrawable((Drawable) this.background, gridSmall, gridSmall * 4, gridSmall, gridSmall * 4));
            // 17 is Gravity.CENTER, which centres the text both ways inside the padded label.
            textView.setGravity(17);
            textView.setStyle(StyledTextView.TextStyle.BODY_1);
            textView.setPadding(grid * 2, 0, grid * 2, 0);
            this.label = textView;
            // The unselected background: whitewater while pressed, snow otherwise.
            // onBindViewHolder passes it to the GradientDrawable for chips that are not selected.
            this.pressedTint = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                    new int[]{
                            ContextKt.getColorRes(context, AppResources.Colors.whitewater),
                            ContextKt.getColorRes(context, AppResources.Colors.snow)
                    }
            );
            this.normalColor = ContextKt.getColorRes(context, AppResources.Colors.asphalt);
            // Despite its name, this solid asphalt tint fills only the selected chip, and snow
            // text is paired with it.
            this.backgroundTint = ColorStateList.valueOf(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
            this.textSelectedColor = ContextKt.getColorRes(context, AppResources.Colors.snow);
            addView(this.label);
        }
    }

    static final class ItemAdapter extends RecyclerView.Adapter<TypedViewHolder<ChipView>> {
        private final Function1<WidgetIntent, Unit> intentTriggered;
        Integer selectedPosition;
        List<Element> items;

        @Override
        public final void onBindViewHolder(TypedViewHolder<ChipView> holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            final Element item = this.items.get(position);
            final ChipView view = holder.view;
            // The position is boxed and compared with areEqual, so a null selectedPosition matches
            // no row.
            final boolean selected = Intrinsics.areEqual(position, this.selectedPosition);
            Intrinsics.checkParameterIsNotNull(item, "element");
            view.background.setColor(selected ? view.backgroundTint : view.pressedTint);
            view.label.setText(item.title);
            view.label.setTextColor(selected ? view.textSelectedColor : view.normalColor);
            view.label.setOnClickListener(new ChipView.ChipClickListener(item, view));
            // A new title can change the chip's natural width, so the chip asks for a fresh
            // measure pass.
            view.requestLayout();
        }

        @Override
        public final TypedViewHolder<ChipView> onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Context context = parent.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
            return new TypedViewHolder<>(new ChipView(context, this.intentTriggered));
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        public ItemAdapter(Function1<? super WidgetIntent, Unit> intentTriggered) {
            super();
            Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
            this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
            // Starts as an empty list, so getItemCount is 0 and nothing is drawn until items is
            // replaced.
            this.items = (List) EmptyList.INSTANCE;
        }
    }

}
