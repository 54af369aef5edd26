/*
 * Builds a login screen in code as children of one InsetsAwareView: an email field, a password
 * field with a show/hide eye icon, an underlined borderless reset button and a primary submit
 * button. The submit button and the keyboard's done action on the password field both go through
 * submitLogin into the loginRequested callback. The reset button only calls
 * passwordResetButtonTapped. onMeasure sizes every child, and onLayout then stacks the children
 * from the bottom edge upward, above the bottom system inset, using the sizes from the preceding
 * measure pass.
 */
package dorrorex.app.welcomeInterface.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.InsetsAwareView;
import dorrorex.app.welcomeInterface.R;
import dorrorex.app.welcomeInterface.views2.ActionButton;

public final class LoginForm extends InsetsAwareView {

	/**
	 * Receives the email first and the password second. The unchecked cast from the wildcard type
	 * holds because this class only ever passes String arguments to it.
	 */
	private final Function2<String, String, Unit> loginRequested;
	private final AppCompatEditText emailField;
	/**
	 * Vertical gap in pixels; onLayout leaves twice this between the password field and the submit
	 * button.
	 */
	private final int spacing;
	/**
	 * Horizontal margin on both sides of the form, and also the distance kept above the bottom
	 * inset.
	 */
	private final int keyline;
	private final AppCompatEditText passwordField;
	/**
	 * End padding reserved inside the password field so the typed text stops before the eye icon:
	 * 4dp plus the icon's 36dp.
	 */
	private final int passwordEndPadding;
	private final AppCompatButton forgotButton;
	/**
	 * Square size, in pixels, used to measure the eye icon exactly: 36dp plus keyline_1 on each
	 * side.
	 */
	private final int eyeSize;
	private final int eyePadding;
	private final ActionButton submitButton;
	private final ImageView eyeIcon;

	public LoginForm(final Context context, final Function2<? super String, ? super String, Unit> loginRequested, final Function0<Unit> passwordResetButtonTapped) {
		super(context);
		this.loginRequested = (Function2<String, String, Unit>) loginRequested;

		// Each field is built on a context wrapped with the welcome EditText style, so that style
		// applies to it.
		emailField = new AppCompatEditText(ContextKt.wrapWithTheme(context, R.style.AppTheme_Welcome_EditText));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.BODY_3;
			emailField.setHint(R.string.hint_email);
			emailField.setId(R.id.inputEmail);
			emailField.setLetterSpacing(font.getTracking());
			emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			emailField.setTypeface(font.getFont());
			emailField.setTextSize(font.getTextSize());
			addView(emailField);
		}

		this.spacing = ContextKt.dpToPx(context, 10f);
		keyline = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

		passwordField = new AppCompatEditText(ContextKt.wrapWithTheme(context, R.style.AppTheme_Welcome_EditText));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.BODY_3;
			passwordField.setHint(R.string.hint_password);
			passwordField.setId(R.id.inputPassword);
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordField.setLetterSpacing(font.getTracking());
			passwordField.setTypeface(font.getFont());
			passwordField.setTextSize(font.getTextSize());
			passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
					// Only the done action submits and is reported as handled; any other action
					// returns false so the default editor handling still runs.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						submitLogin();
						return true;
					}
					return false;
				}
			});
			addView(passwordField);
		}

		passwordEndPadding = ContextKt.dpToPx(context, 4f) + ContextKt.dpToPx(context, 36f);

		forgotButton = new AppCompatButton(ContextKt.wrapWithTheme(context, R.style.Widget_AppCompat_Button_Borderless));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.MINI_TEXT_2;
			// A transparent background and underlined paint make the button read as a link. The
			// null transformation method below removes any caps transform, so the string shows as
			// written.
			forgotButton.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.transparent));
			forgotButton.setLetterSpacing(font.getTracking());
			forgotButton.setPaintFlags(forgotButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			forgotButton.setText(R.string.txt_forgot);
			forgotButton.setTextColor(ContextKt.getColorRes(context, R.color.snow));
			forgotButton.setTextSize(font.getTextSize());
			forgotButton.setTypeface(font.getFont());
			forgotButton.setTransformationMethod(null);
			forgotButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passwordResetButtonTapped.invoke();
				}
			});
			addView(forgotButton);
		}
		eyeSize = (ContextKt.dpToPx(context, 36f) + getResources().getDimensionPixelSize(R.dimen.material_keyline_1) * 2);
		eyePadding = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);
		
		eyeIcon = new ImageView(context);
		// Toggles the password between hidden and visible input.
		eyeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The test is exact equality, so any extra input-type flag makes it false and the
				// tap switches the field to visible.
				if (passwordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
					passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					eyeIcon.setImageResource(R.drawable.ic_eye);
				} else {
					passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					eyeIcon.setImageResource(R.drawable.ic_closedeye);
				}
				// Changing the input type can move the cursor, so it is put back after the last
				// character.
				passwordField.setSelection(passwordField.getText().length());
			}
		});
		// Padding is uneven: full eyePadding left and right, half on top and double at the bottom.
		// This shifts the glyph upward inside its eyeSize square.
		eyeIcon.setPadding(eyePadding,(eyePadding/2),eyePadding,(eyePadding*2));
		eyeIcon.setImageResource(R.drawable.ic_eye);
		eyeIcon.setColorFilter(ContextKt.getColorRes(context, android.R.color.white));
		addView(eyeIcon);

		submitButton = new ActionButton(context, ActionButton.ButtonStyle.primary);
		submitButton.setId(R.id.buttonSubmit);
		submitButton.setText(context.getString(R.string.btn_logIn));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitLogin();
			}
		});
		{
			final int padding = getResources().getDimensionPixelSize(R.dimen.grid_increment);
			// The cast requires ActionButton to implement ExtendedTouchArea. The amounts passed
			// are one grid_increment and then twice that for the other two arguments, in the
			// helper's parameter order.
			ExtendedTouchAreaKt.setExtendedTouchAreaPartial((ExtendedTouchArea) submitButton, padding, padding * 2, padding *  2);
		}
		addView(submitButton);
	}

	/**
	 * Delegates to the submit button, which holds this state; the form keeps no copy of its own.
	 */
	public final boolean getShowsActivityIndicator() {
		return submitButton.getShowsActivityIndicator();
	}

	public final void setShowsActivityIndicator(final boolean flag) {
		submitButton.setShowsActivityIndicator(flag);
	}

	private final void submitLogin() {
		// The email is passed through StringsKt.trim before being sent, while the password is sent exactly
		// as typed.
		loginRequested.invoke(StringsKt.trim((CharSequence) emailField.getText()).toString(), passwordField.getText().toString());
	}

	@Override
	protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int contentHeight = b - t;
		final WindowInsets insets = getWindowInsets();
		// Bottom edge of the stack: view height, minus the bottom system-window inset (zero when
		// no insets are available), minus keyline. Example: height 1000, inset 48 and keyline 72
		// give y = 880, the submit button's bottom.
		int y = contentHeight - (insets != null ? insets.getSystemWindowInsetBottom() : 0) - keyline;
		{
			final int x = keyline;
			submitButton.layout(x, y - submitButton.getMeasuredHeight(), x + submitButton.getMeasuredWidth(), y);
		}
		// Moves up past the button plus twice spacing. Example: a 120px button and spacing 30 take
		// y from 880 to 700, which becomes the password field's bottom.
		y -= submitButton.getMeasuredHeight() + spacing * 2;
		{
			final int x = keyline;
			passwordField.layout(x, y - passwordField.getMeasuredHeight(), x + passwordField.getMeasuredWidth(), y);
		}

		// Visibility is decided only here, during layout; the icon is hidden while the password is
		// empty.
		if (TextUtils.isEmpty(passwordField.getText())){
			eyeIcon.setVisibility(View.GONE);
		} else{
			eyeIcon.setVisibility(View.VISIBLE);
		}
		{
			// Starts at the password field's right edge and steps back over the reserved end
			// padding and eyePadding. The top offset centres the icon vertically on the field.
			final int x = keyline + passwordField.getMeasuredWidth() - passwordEndPadding - eyePadding;
			eyeIcon.layout(x, y - passwordField.getMeasuredHeight() + (passwordField.getMeasuredHeight() - eyeIcon.getMeasuredHeight()) / 2, x + eyeIcon.getMeasuredWidth(), y - passwordField.getMeasuredHeight() + (passwordField.getMeasuredHeight() - eyeIcon.getMeasuredHeight()) / 2 + eyeIcon.getMeasuredHeight());
		}
		{
			final int x = keyline;
			// Email sits directly on the password field with no gap; its bottom equals the
			// password field's top.
			emailField.layout(x, (y - passwordField.getMeasuredHeight()) - emailField.getMeasuredHeight(), x + emailField.getMeasuredWidth(), y - passwordField.getMeasuredHeight());
		}
		{
			// The button spans from the password field's right edge to the right keyline. Its
			// margin is half the gap between email and password, which is zero with the stacking
			// above, so its top lines up with the email's bottom.
			final int x = passwordField.getRight();
			final int margin = (passwordField.getTop() - emailField.getBottom()) / 2;
			forgotButton.layout(x, emailField.getBottom() - margin, getMeasuredWidth() - keyline, emailField.getBottom() - margin + forgotButton.getMeasuredHeight());
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		final int h = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

		{
			final int width = w - keyline * 2;
			// Fields get an exact width, the parent width minus both keylines, and choose their
			// own height.
			emailField.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		}
		{
			final int width = w - keyline * 2;
			// The reset button is measured unconstrained first because its width is taken out of
			// the password field's width.
			forgotButton.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
			// Example: w 1080, keyline 72 and a 200px reset button give 1080 - 144 - 200 - 72 =
			// 664 for the password field.
			final int width2 = width - forgotButton.getMeasuredWidth() - keyline;
			passwordField.measure(android.view.View.MeasureSpec.makeMeasureSpec(width2, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
			// Reapplies passwordEndPadding at the end of the field on every measure pass, leaving
			// room for the eye icon.
			passwordField.setPadding(passwordField.getPaddingLeft(), passwordField.getPaddingTop(), passwordEndPadding, passwordField.getPaddingBottom());

			eyeIcon.measure(android.view.View.MeasureSpec.makeMeasureSpec(eyeSize, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(eyeSize, android.view.View.MeasureSpec.EXACTLY));
		}
		{
			final int width = w - keyline * 2;
			ViewKt.measureHeightForWidth(submitButton, width);
		}


		// Takes the spec sizes whatever their mode, so the form fills all the space it is offered.
		setMeasuredDimension(w, h);
	}

	@Override
	public final void onWindowInsetsChanged(){
		super.onWindowInsetsChanged();
		// onLayout reads the bottom inset, so new insets need a fresh layout pass.
		requestLayout();
	}
}
