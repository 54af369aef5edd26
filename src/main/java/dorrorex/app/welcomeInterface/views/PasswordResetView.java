/*
 * Builds a password-reset screen with an explanatory label near the top and an email field above a
 * submit button near the bottom. Pressing the submit button and the keyboard's done action both go
 * through submitEmail, which trims the field text and hands it to the callback given to the
 * constructor. onMeasure sizes the children to the width minus a keyline on each side. onLayout
 * stacks the button and the field upward from the bottom edge, lifted by the bottom system window
 * inset. A change of window insets triggers a new layout pass so that this lift stays current.
 */
package dorrorex.app.welcomeInterface.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.AppResources.ColorIds;
import dorrorex.app.welcomeInterface.AppResources.DimenIds;
import dorrorex.app.welcomeInterface.AppResources.Ids;
import dorrorex.app.welcomeInterface.AppResources.StringIds;
import dorrorex.app.welcomeInterface.AppResources.StyleIds;
import dorrorex.app.welcomeInterface.InsetsAwareView;
import dorrorex.app.welcomeInterface.views2.ActionButton;

public final class PasswordResetView extends InsetsAwareView {
    private final AppCompatEditText emailField;
    /**
     * Pixel value of 10dp; twice this value separates the email field from the submit button.
     */
    private final int spacing;

    private final ActionButton submitButton;

    private final StyledTextView forgotText;

    /**
     * Horizontal margin on each side of every child, and also the gap between the submit button
     * and the bottom edge.
     */
    private final int keyline;
    /**
     * Fixed top offset of the label: twice material_keyline_3 plus material_keyline_2.
     */
    private final int titleTop;
    /**
     * Receives the trimmed email text; it is the only way the entered address leaves this view.
     */
    private final Function1<String, Unit> resetRequested;

    private final void submitEmail() {
        // The field text is passed through StringsKt.trim before being handed to the callback; the
        // Enter/Done key and the button share this path.
        this.resetRequested.invoke(StringsKt.trim((CharSequence) this.emailField.getText()).toString());
    }

    /**
     * Delegates to the submit button; the view keeps no indicator state of its own.
     */
    public final boolean getShowsActivityIndicator() {
        return this.submitButton.getShowsActivityIndicator();
    }

    public final void setShowsActivityIndicator(boolean value) {
        this.submitButton.setShowsActivityIndicator(value);
    }

    @SuppressWarnings("unchecked")
    public PasswordResetView(Context context, Function1<? super String, Unit> passwordResetRequested) {
        super(context);
        Context context2 = context;
        // The cast only narrows the declared parameter type; the callback is only ever invoked
        // with String values.
        this.resetRequested = (Function1<String, Unit>) passwordResetRequested;
        // The field is built with a context wrapped in the welcome edit-text theme, so its styling
        // comes from that theme rather than from the view's own context.
        AppCompatEditText emailInput = new AppCompatEditText(ContextKt.wrapWithTheme(context2, StyleIds.AppTheme_Welcome_EditText));
        StyledTextView.TextStyle style = StyledTextView.TextStyle.BODY_3;
        emailInput.setHint(StringIds.hint_email);
        emailInput.setId(Ids.inputEmail);
        emailInput.setLetterSpacing(style.getTracking());
        // 33 combines TYPE_CLASS_TEXT (1) with TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32), which asks
        // for an email-oriented keyboard.
        emailInput.setInputType(33);
        emailInput.setTypeface(style.getFont());
        emailInput.setTextSize(style.getTextSize());
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean z = false;
                // 6 is the "done" IME action
                if (actionId == 6) {
                    z = true;
                    PasswordResetView.this.submitEmail();
                }
                // Returning true only for the done action marks it as handled; any other action
                // falls through to default handling.
                return z;
            }
        });
        addView((View) emailInput);
        this.emailField = emailInput;
        this.spacing = ContextKt.dpToPx(context2, 10.0f);
        this.keyline = getResources().getDimensionPixelSize(DimenIds.material_keyline_2);
        this.titleTop = getResources().getDimensionPixelSize(DimenIds.material_keyline_3) * 2
                + getResources().getDimensionPixelSize(DimenIds.material_keyline_2);
        StyledTextView forgotLabel = new StyledTextView(context2, (byte) 0);
        // 17 is Gravity.CENTER; with unlimited max lines the label wraps to as many lines as its
        // text needs.
        forgotLabel.setGravity(17);
        forgotLabel.setMaxLines(Integer.MAX_VALUE);
        forgotLabel.setStyle(StyledTextView.TextStyle.BODY_2);
        forgotLabel.setText(StringIds.txt_passwordForgotText);
        forgotLabel.setTextColor(ContextKt.getColorRes(context2, ColorIds.snow));
        addView((View) forgotLabel);
        this.forgotText = forgotLabel;
        ActionButton button = new ActionButton(context2, ActionButton.ButtonStyle.primary);
        button.setId(Ids.buttonSubmit);
        String string = context2.getString(StringIds.btn_sendInstructions);
        button.setText((CharSequence) string);
        button.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                PasswordResetView.this.submitEmail();
            }
        });
        addView((View) button);
        this.submitButton = button;
        int gap = getResources().getDimensionPixelSize(DimenIds.grid_increment);
        setClipChildren(false);
        // Child clipping is switched off just before, then the submit button's touch area is
        // extended by one and two grid increments through the partial variant.
        ExtendedTouchAreaKt.setExtendedTouchAreaPartial((ExtendedTouchArea) this.submitButton, gap, 2 * gap, 2 * gap);
    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        // onLayout reads the bottom inset, so a new layout is requested whenever insets change;
        // measurement does not depend on insets.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int i;
        WindowInsets windowInsets = getWindowInsets();
        // With no insets attached yet, the bottom inset counts as zero.
        if (windowInsets != null) {
            i = windowInsets.getSystemWindowInsetBottom();
        } else {
            i = 0;
        }
        // Children are placed upward from this baseline: the view height minus the bottom inset
        // minus one keyline. For example, height 1920, inset 126 and keyline 48 give 1746, so a
        // 144px button spans 1602 to 1746.
        int contentHeight = ((bottom - top) - i) - this.keyline;
        ActionButton actionButton = this.submitButton;
        int i2 = this.keyline;
        int contentHeight2 = contentHeight - this.submitButton.getMeasuredHeight();
        actionButton.layout(i2, contentHeight2, this.submitButton.getMeasuredWidth() + i2, contentHeight);
        AppCompatEditText appCompatEditText = this.emailField;
        int i3 = this.keyline;
        // The field sits two spacings above the button's top; at 3x density 10dp is 30px, so with
        // the button top at 1602 the field bottom is 1542.
        int contentHeight3 = contentHeight2 - (this.spacing * 2);
        int contentHeight4 = contentHeight3 - this.emailField.getMeasuredHeight();
        appCompatEditText.layout(i3, contentHeight4, this.emailField.getMeasuredWidth() + i3, contentHeight3);
        this.forgotText.layout(this.keyline, this.titleTop, this.keyline + this.forgotText.getMeasuredWidth(), this.titleTop + this.forgotText.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is given the parent width minus a keyline on both sides, e.g. 1080 - 2x48 =
        // 984.
        int availableWidth = width - (2 * this.keyline);
        // EXACTLY, and 0 is UNSPECIFIED: the width is fixed and the
        // height is whatever the content needs.
        this.emailField.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        ViewKt.measureHeightForWidth((View) this.submitButton, availableWidth);
        this.forgotText.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        // The view takes the sizes from the specs as they are, whatever the measure mode.
        setMeasuredDimension(width, height);
    }
}
