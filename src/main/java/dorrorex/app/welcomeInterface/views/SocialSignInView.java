/*
 * Builds a bottom-aligned sign-in block: a Facebook button on top, an "or" label in the middle and
 * a second button at the bottom, each separated by one keyline. A click on either button runs the
 * no-argument callback given to the constructor. The Facebook button's text is a SpannableString
 * whose first character is drawn by IconSpan as a tinted icon plus padding. onMeasure sizes the
 * children against the width minus two keylines. onLayout then positions them bottom-up, with each
 * step reading the position of the child below it.
 */
package dorrorex.app.welcomeInterface.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.AppResources.ColorIds;
import dorrorex.app.welcomeInterface.AppResources.DimenIds;
import dorrorex.app.welcomeInterface.AppResources.DrawableIds;
import dorrorex.app.welcomeInterface.AppResources.StringIds;
import dorrorex.app.welcomeInterface.InsetsAwareView;
import dorrorex.app.welcomeInterface.views2.ActionButton;

public final class SocialSignInView extends InsetsAwareView {
    /**
     * Used both as the horizontal inset for measuring and as the vertical gap between and below
     * the stacked children.
     */
    private final int keyline;

    private final ActionButton otherButton;

    private final ActionButton facebookButton;

    private final StyledTextView orLabel;

    public SocialSignInView(Context context, String facebookButtonText, Function0<Unit> facebookButtonTapped, String otherButtonText, Function0<Unit> otherButtonTapped) {
        super(context);
        Context context2 = context;
        // The bottom button uses the primary style; its click listener only forwards to
        // otherButtonTapped.
        ActionButton otherActionButton = new ActionButton(context2, ActionButton.ButtonStyle.primary);
        otherActionButton.setText((CharSequence) otherButtonText);
        otherActionButton.setOnClickListener(new OtherClickListener(otherButtonText, otherButtonTapped));
        this.otherButton = otherActionButton;
        ActionButton actionButton = new ActionButton(context2, ActionButton.ButtonStyle.facebook);
        View buttonView = actionButton;
        int joinGap = buttonView.getResources().getDimensionPixelSize(DimenIds.grid_increment);
        // The single leading space is the character that IconSpan replaces, so the visible text
        // starts after the icon and its padding.
        CharSequence charSequence = (CharSequence) (" " + facebookButtonText);
        SpannableString spannableString = new SpannableString(charSequence);
        Drawable d = context2.getDrawable(DrawableIds.ic_facebook);
        // Bounds must be set here: IconSpan takes its width from bounds.right and its vertical
        // offset from bounds.bottom, and a drawable left with its default zero bounds would be
        // zero-sized.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // SRC_IN keeps the icon's alpha shape and fills it with the facebook color.
        d.setColorFilter(ContextKt.getColorRes(context2, ColorIds.facebook), PorterDuff.Mode.SRC_IN);
        // The leading space is replaced by the tinted Facebook icon
        spannableString.setSpan(new IconSpan(d, 2 * joinGap), 0, 1, 18);
        // Flag 18 on the span above is SPAN_INCLUSIVE_INCLUSIVE; its padding is two grid
        // increments, e.g. 16px when the increment is 8px.
        actionButton.setText((CharSequence) spannableString);
        buttonView.setOnClickListener(new FacebookClickListener(facebookButtonText, context2, facebookButtonTapped));
        this.facebookButton = actionButton;
        this.keyline = getResources().getDimensionPixelSize(DimenIds.material_keyline_2);
        StyledTextView label = new StyledTextView(context2, (byte) 0);
        label.setStyle(StyledTextView.TextStyle.BODY_3);
        label.setText(StringIds.txt_or);
        label.setTextColor(ContextKt.getColorRes(context2, ColorIds.snow));
        this.orLabel = label;
        int gap = getResources().getDimensionPixelSize(DimenIds.grid_increment);
        setClipChildren(false);
        // Child clipping is turned off just before; both buttons get a touch area extended by two
        // grid increments.
        ExtendedTouchAreaKt.setExtendedTouchArea((ExtendedTouchArea) this.facebookButton, 2 * gap);
        ExtendedTouchAreaKt.setExtendedTouchArea((ExtendedTouchArea) this.otherButton, 2 * gap);
        // The add order also sets the drawing order: the Facebook button, then the label, then the
        // other button.
        addView((View) this.facebookButton);
        addView((View) this.orLabel);
        addView((View) this.otherButton);
    }

    /**
     * Only the Facebook button exposes an activity indicator here; the value lives on the button
     * itself.
     */
    public final boolean getShowsFacebookActivityIndicator() {
        return this.facebookButton.getShowsActivityIndicator();
    }

    public final void setShowsFacebookActivityIndicator(boolean value) {
        this.facebookButton.setShowsActivityIndicator(value);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ActionButton actionButton = this.otherButton;
        // The bottom button's left edge is derived from the Facebook button's measured width; both
        // buttons were measured for the same available width.
        int left2 = (getMeasuredWidth() - this.facebookButton.getMeasuredWidth()) / 2;
        // The bottom button ends one keyline above the view's bottom; e.g. height 1920, keyline 48
        // and a 144px button give top 1728.
        int top2 = (getMeasuredHeight() - this.keyline) - this.otherButton.getMeasuredHeight();
        actionButton.layout(left2, top2, this.otherButton.getMeasuredWidth() + left2, this.otherButton.getMeasuredHeight() + top2);
        StyledTextView styledTextView = this.orLabel;
        int i = (getMeasuredWidth() - this.orLabel.getMeasuredWidth()) / 2;
        // otherButton.getTop() is only current because the bottom button was laid out just above;
        // with the calls reordered, the label would be placed from a stale top. For example, a
        // 50px label gives 1728 - 48 - 50 = 1630.
        int top3 = (this.otherButton.getTop() - this.keyline) - this.orLabel.getMeasuredHeight();
        styledTextView.layout(i, top3, this.orLabel.getMeasuredWidth() + i, this.orLabel.getMeasuredHeight() + top3);
        ActionButton actionButton2 = this.facebookButton;
        int i2 = (getMeasuredWidth() - this.facebookButton.getMeasuredWidth()) / 2;
        // Stacks the Facebook button one keyline above the label's top: 1630 - 48 - 144 = 1438 in
        // the same example.
        int top4 = (top3 - this.keyline) - this.facebookButton.getMeasuredHeight();
        actionButton2.layout(i2, top4, this.facebookButton.getMeasuredWidth() + i2, this.facebookButton.getMeasuredHeight() + top4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = width - (2 * this.keyline);
        ViewKt.measureHeightForWidth((View) this.facebookButton, availableWidth);
        ViewKt.measureHeightForWidth((View) this.otherButton, availableWidth);
        // The label keeps its natural size, while both buttons are measured against the width
        // minus two keylines.
        ViewKt.measureUnbounded((View) this.orLabel);
        setMeasuredDimension(width, height);
    }

    static final class FacebookClickListener implements OnClickListener {
        final String facebookButtonText;
        final Function0 facebookButtonTapped;
        final Context context;

        FacebookClickListener(String text, Context context, Function0 tapped) {
            this.facebookButtonText = text;
            this.context = context;
            this.facebookButtonTapped = tapped;
        }

        /**
         * Ignores the clicked view and only invokes the stored callback.
         */
        public final void onClick(View it) {
            this.facebookButtonTapped.invoke();
        }
    }

    static final class OtherClickListener implements OnClickListener {
        final String otherButtonText;
        final Function0 otherButtonTapped;

        OtherClickListener(String text, Function0 tapped) {
            this.otherButtonText = text;
            this.otherButtonTapped = tapped;
        }

        public final void onClick(View it) {
            this.otherButtonTapped.invoke();
        }
    }

    /**
     * Replaces text with a drawable, aligned against the font metrics of the surrounding text.
     */
    public static final class IconSpan extends ReplacementSpan {
        private final Drawable drawable;
        /**
         * Extra horizontal space after the icon, counted in the width returned by getSize.
         */
        private final int padding;

        public IconSpan(Drawable drawable, int padding) {
            this.drawable = drawable;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Rect b = this.drawable.getBounds();
            // Copying the paint's own font metrics into fm keeps the line height set by the text,
            // so the icon does not enlarge the line.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }
            // The width is bounds.right plus padding, e.g. a 60px icon with 16px padding takes
            // 76px.
            return b.right + this.padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // save and restore keep the translation from carrying over to later drawing on the
            // same canvas.
            canvas.save();
            int drawableHeight = this.drawable.getIntrinsicHeight();
            int fontAscent = paint.getFontMetricsInt().ascent;
            int fontDescent = paint.getFontMetricsInt().descent;
            int offset = bottom - this.drawable.getBounds().bottom;
            // The vertical shift is half of (icon height - descent + ascent) plus the gap between
            // the line bottom and the icon bottom. E.g. height 60, ascent -40, descent 10 give
            // (60-10-40)/2 = 5; with bottom 100 and bounds.bottom 60 the offset is 40, so the icon
            // is drawn from y 45. Integer division truncates odd results.
            canvas.translate(x, (float) (((drawableHeight - fontDescent) + fontAscent) / 2 + offset));
            this.drawable.draw(canvas);
            canvas.restore();
        }
    }
}
