/*
 * A custom ViewGroup that stacks a title, a message and a fixed-size button down the left edge on
 * a seafoam background. It positions them by hand rather than through layout params. The
 * constructor builds the three children, derives all spacing from multiples of one grid dimension,
 * and adds the children. onMeasure sizes the children and onLayout places them top to bottom from
 * their measured heights. Button clicks feed a PublishSubject that is exposed through
 * getDoneClicked for the fragment to subscribe to.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.expertInterface.AppResourceIds.ColorResources;
import dorrorex.app.expertInterface.AppResourceIds.Dimens;
import dorrorex.app.expertInterface.AppResourceIds.StringResources;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.InterstateButton.Fill;
import dorrorex.app.interfaces.InterstateButton.Size;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.interfaces.StyledTextView.TextStyle;
import dorrorex.app.o.extensions.ContextKt;
import rx.Observable;
import rx.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;

/**
 * A full screen view shown to the user after a booking is successfully completed
 */
public final class BookingConfirmationView extends ViewGroup {

    private final StyledTextView titleLabel;
    private final StyledTextView messageLabel;
    private final InterstateButton gotItButton;
    private final PublishSubject<Void> doneClickedSubject;
    private final Observable<Void> doneClickedEvents;
    private final int sideMargin;
    private final int topMargin;
    private final int titleSpacing;
    private final int buttonSpacing;
    private final int buttonWidth;
    private final int buttonHeight;

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Text gets the full width minus one side margin on each side. For example, a 1080 px
        // width with a 24 px grid unit (margin 72) gives 1080 - 144 = 936 px.
        final int contentWidth = maxWidth - (sideMargin * 2);

        // The labels are measured at the exact content width and an unspecified height, so they
        // wrap to as many lines as the text needs; setMaxLines is unlimited.
        titleLabel.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        messageLabel.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        gotItButton.measure(View.MeasureSpec.makeMeasureSpec(buttonWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(buttonHeight, View.MeasureSpec.EXACTLY));

        // The view always takes the full size the specs offer, whatever their mode, and the
        // children's heights never affect it.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from this view's own origin, so the l, t, r and b arguments are not
        // read. All three children share the left edge at sideMargin.
        final int left = sideMargin;
        final int top = topMargin;
        // The title's right edge is reused for the message because both were measured to the same
        // content width.
        final int right = left + titleLabel.getMeasuredWidth();
        final int bottom = top + titleLabel.getMeasuredHeight();

        titleLabel.layout(left, top, right, bottom);

        // Worked example with a 24 px unit: the title starts at 216 (9 units). If it is 100 px
        // tall, it ends at 316, and the message starts at 316 + 96 (4 units) = 412.
        final int messageTop = bottom + titleSpacing;
        final int messageBottom = messageTop + messageLabel.getMeasuredHeight();
        messageLabel.layout(left, messageTop, right, messageBottom);

        final int buttonRight = left + gotItButton.getMeasuredWidth();
        // The button sits 6 units below the message (144 px with a 24 px unit) and keeps its fixed
        // measured size of 22 by 5 units.
        final int buttonTop = messageBottom + buttonSpacing;
        final int buttonBottom = buttonTop + gotItButton.getMeasuredHeight();
        gotItButton.layout(left, buttonTop, buttonRight, buttonBottom);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Emits one null item per tap. Because of onBackpressureDrop, a subscriber that cannot keep up
     * loses taps instead of buffering them.
     */
    public final Observable<Void> getDoneClicked() {
        return doneClickedEvents;
    }

    private BookingConfirmationView(Context context) {
        super(context, null, 0);

        PublishSubject<Void> create = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
        doneClickedSubject = create;
        Observable<Void> doneClicked = doneClickedSubject.onBackpressureDrop();
        Intrinsics.checkExpressionValueIsNotNull(doneClicked, "doneClickedSubject.onBackpressureDrop()");
        doneClickedEvents = doneClicked;

        StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
        styledTextView.setStyle(TextStyle.TITLE_2);
        styledTextView.setTextColor(ContextKt.getColorRes(context, ColorResources.whitewater));
        styledTextView.setMaxLines(Integer.MAX_VALUE);
        styledTextView.setText(styledTextView.getResources().getString(StringResources.msg_bookingCompleted));
        titleLabel = styledTextView;

        StyledTextView styledTextView1 = new StyledTextView(context, (byte) 0);
        styledTextView1.setStyle(TextStyle.TITLE_1);
        styledTextView1.setTextColor(ContextKt.getColorRes(context, ColorResources.whitewater));
        styledTextView1.setMaxLines(Integer.MAX_VALUE);
        styledTextView1.setText(styledTextView1.getResources().getString(StringResources.msg_bookingCompletedsendEmail));
        messageLabel = styledTextView1;

        InterstateButton interstateButton = new InterstateButton(context, null, 0, 6, null);
        interstateButton.applyStyle(Size.small, Fill.solidInverted, ContextKt.getColorRes(context, ColorResources.seafoam));
        String string = interstateButton.getResources().getString(StringResources.btn_gotIt);
        Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.btn_gotIt)");
        interstateButton.setText(string);
        interstateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Emits null because the Void stream carries no value, only the fact that a click
                // happened.
                doneClickedSubject.onNext(null);
            }
        });
        gotItButton = interstateButton;

        // All spacing is a multiple of the single grid_increment dimension, so changing that
        // resource rescales the whole layout in proportion.
        sideMargin = getResources().getDimensionPixelSize(Dimens.grid_increment) * 3;
        topMargin = getResources().getDimensionPixelSize(Dimens.grid_increment) * 9;
        titleSpacing = getResources().getDimensionPixelSize(Dimens.grid_increment) * 4;
        buttonSpacing = getResources().getDimensionPixelSize(Dimens.grid_increment) * 6;
        buttonWidth = getResources().getDimensionPixelSize(Dimens.grid_increment) * 22;
        buttonHeight = getResources().getDimensionPixelSize(Dimens.grid_increment) * 5;

        // Lets the children draw beyond their own bounds instead of being clipped to them.
        setClipChildren(false);
        setBackgroundColor(ContextKt.getColorRes(context, ColorResources.seafoam));
        setWillNotDraw(false);

        addView(titleLabel);
        addView(messageLabel);
        addView(gotItButton);
    }

    /**
     * Public entry point used by BookingConfirmationFragment. The byte argument is ignored and
     * only separates this signature from the private constructor.
     */
    public BookingConfirmationView(Context context, byte convenienceOverload) {
        this(context);
    }

}
