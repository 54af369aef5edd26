/*
 * Lays out two image buttons and paints a page indicator for a paged media picker. onMeasure sizes
 * the buttons at their natural size and takes the taller one as the bar height. onLayout pins add
 * to the top-left and delete to the bottom-right. onDraw paints one dot per page plus an optional
 * camera icon centred along the bottom. Button clicks are pushed into two PublishSubjects, which
 * the getters expose as Observables. The package-visible fields currentPage, pageCount,
 * showIndicator and hasCameraPage are written from outside; nothing here redraws when they change,
 * so the indicator only updates on the next onDraw.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;

import dorrorex.app.o.extensions.ContextKt;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Bar holding an add button at the top left and a delete button at the bottom right, with a page
 * indicator drawn between them.
 */
public final class MediaPageBar extends ViewGroup {
    /**
     * Read only by onDraw, which turns them into the focused dot index.
     */
    int currentPage;
    int pageCount;

    /**
     * When false, onDraw paints nothing beyond the children.
     */
    boolean showIndicator;
    boolean hasCameraPage;

    /**
     * Package-visible so callers can show it; its measured height also sets the indicator's
     * vertical position.
     */
    final AppCompatImageView addButton;
    private final AppCompatImageView deleteButton;
    private final Drawable cameraPageIcon;
    private final Paint dotPaint;
    /**
     * Radius in pixels, converted from 4dp; the dot spacing and the camera icon size are both
     * derived from it.
     */
    private final int dotRadius;

    /**
     * These are the same objects as the subjects, typed as Observable so the getters offer
     * subscription only.
     */
    private final Observable<Void> deleteEvents;
    private final Observable<Void> scrollToCameraPageEvents;
    /**
     * A PublishSubject delivers only to current subscribers, so a click made before anyone
     * subscribes is lost.
     */
    private final PublishSubject<Void> addSubject;
    private final PublishSubject<Void> deleteSubject;

    public MediaPageBar(final Context context) {
        super(context);

        // mutate() gives this view its own drawable state, so setBounds in onDraw does not change
        // other users of the same resource.
        cameraPageIcon = ContextKt.getDrawableRes(context, R.drawable.ic_add_white_24).mutate();

        AppCompatImageView addButton = new AppCompatImageView(context);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add clicks are published through scrollToCameraPageEvents; subscribers receive a
                // null Void.
                addSubject.onNext(null);
            }
        });
        addButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackgroundBorderless));
        addButton.setImageResource(R.drawable.ic_add_white_24);
        // The add button starts invisible, so it takes space in measure and layout but cannot be
        // seen or clicked until shown.
        addButton.setVisibility(INVISIBLE);
        addView(addButton);
        // Padding is left, top, right, bottom. Since the buttons are measured unspecified, the
        // padding becomes part of their size, and so of the bar height and the touch area.
        addButton.setPadding(getResources().getDimensionPixelSize(R.dimen.material_keyline_2), getResources().getDimensionPixelSize(R.dimen.material_keyline_3), getResources().getDimensionPixelSize(R.dimen.material_keyline_3), getResources().getDimensionPixelSize(R.dimen.material_keyline_2));
        this.addButton = addButton;

        AppCompatImageView deleteButton = new AppCompatImageView(context);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSubject.onNext(null);
            }
        });
        deleteButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackgroundBorderless));
        deleteButton.setImageResource(R.drawable.ic_delete_white_24);
        addView(deleteButton);
        deleteButton.setPadding(getResources().getDimensionPixelSize(R.dimen.material_keyline_3), getResources().getDimensionPixelSize(R.dimen.material_keyline_3), getResources().getDimensionPixelSize(R.dimen.material_keyline_2), getResources().getDimensionPixelSize(R.dimen.material_keyline_2));
        this.deleteButton = deleteButton;

        // The subjects are assigned after the click listeners are created, which works because the
        // listeners read the fields only when clicked.
        PublishSubject<Void> deleteSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(deleteSubject, "PublishSubject.create()");
        this.deleteSubject = deleteSubject;
        this.deleteEvents = deleteSubject;
        this.dotRadius = ScreenMetrics.dpToPx(getResources(), 4.0f);

        // The alpha that setColor takes from this colour is overwritten for every dot in onDraw,
        // so only its RGB part matters.
        Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(ContextKt.getColorRes(context, 17170443));
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.dotPaint = dotPaint;

        PublishSubject<Void> addSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(addSubject, "PublishSubject.create()");
        this.addSubject = addSubject;
        this.scrollToCameraPageEvents = addSubject;

        // ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Emits a null Void on each delete click.
     */
    public final Observable<Void> getDelete() {
        return this.deleteEvents;
    }

    public final Observable<Void> getScrollToCameraPage() {
        return this.scrollToCameraPageEvents;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        if (this.showIndicator) {
            // Indicator centre sits three eighths of the add button height above the bottom edge,
            // e.g. a 48px button gives 18px up.
            int indicatorBaseYPos = canvas.getHeight() - ((int) ((((double) this.addButton.getMeasuredHeight()) * 0.75d) / 2.0d));
            int indicatorBaseXPos = canvas.getWidth() / 2;
            // The camera page takes one extra slot after the page dots, drawn as its icon.
            int indicatorWidth = (this.hasCameraPage ? 1 : 0) + this.pageCount;
            // Dots are indexed in reverse of currentPage; e.g. pageCount 3, currentPage 0 and no
            // camera slot focuses dot 2.
            int focusedItem = this.pageCount - this.currentPage - (this.hasCameraPage ? 0 : 1);
            // The guard keeps the do-while from drawing a dot when pageCount is zero.
            if (this.pageCount > 0) {
                // Shifts left by indicatorWidth * dotRadius, so the first dot centre starts left
                // of the middle.
                indicatorBaseXPos -= indicatorWidth * 2 * this.dotRadius / 2;
                int idx = 0;
                // One dot per page; the focused page is drawn opaque, the others half-transparent.
                do {
                    // Only idx 0 to pageCount - 1 is drawn, so a focusedItem outside that range
                    // leaves every dot half-transparent. For example, pageCount 2 and currentPage
                    // 0 with a camera slot gives focusedItem 2.
                    this.dotPaint.setAlpha((int) (255.0f * (idx == focusedItem ? 1.0f : 0.5f)));
                    canvas.drawCircle((float) indicatorBaseXPos, (float) indicatorBaseYPos, (float) this.dotRadius, this.dotPaint);
                    // Dot centres are 3 radii apart, leaving one radius of gap between dots.
                    indicatorBaseXPos += this.dotRadius * 3;
                    idx++;
                } while (idx < this.pageCount);
            }
            // With pageCount 0 the left shift was skipped, so the icon sits at the horizontal
            // centre.
            if (this.hasCameraPage) {
                // indicatorWidth is reused here as the icon size, one dot diameter, centred where
                // the next dot would be.
                indicatorWidth = this.dotRadius * 2;
                // Example: pageCount 2 with the camera slot, dotRadius 8 and width 200. The start
                // is 100 - 24 = 76, dots fall at 76 and 100, and the icon square spans 116 to 132
                // around x 124.
                int xStart = indicatorBaseXPos - (indicatorWidth / 2);
                int yStart = indicatorBaseYPos - (indicatorWidth / 2);
                this.cameraPageIcon.setBounds(xStart, yStart, xStart + indicatorWidth, indicatorWidth + yStart);
                this.cameraPageIcon.draw(canvas);
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at their own measured size, ignoring the l, t, r, b passed in.
        this.addButton.layout(0, 0, this.addButton.getMeasuredWidth(), this.addButton.getMeasuredHeight());
        // Delete is aligned to this view's measured bottom-right corner, so it moves with the
        // bar's size while add stays at the origin.
        int offsetX = getMeasuredWidth() - this.deleteButton.getMeasuredWidth();
        int offsetY = getMeasuredHeight() - this.deleteButton.getMeasuredHeight();
        deleteButton.layout(offsetX, offsetY, this.deleteButton.getMeasuredWidth() + offsetX, this.deleteButton.getMeasuredHeight() + offsetY);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both buttons are measured unspecified so they report their natural size.
        this.addButton.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.deleteButton.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        // The array always has two elements, so maxOrNull never returns null here and the throw
        // branch is not reached. For example, heights 56 and 48 give a bar height of 56.
        Integer num = kotlin.collections.ArraysKt.maxOrNull(new int[]{this.addButton.getMeasuredHeight(), this.deleteButton.getMeasuredHeight()});
        if (num == null) {
            Intrinsics.throwNpe();
        }
        // Width takes the spec size whatever the mode; height comes from the two buttons' measured
        // heights.
        setMeasuredDimension(width, num);
    }
}
