/*
 * Builds a sign-up screen in code as children of one InsetsAwareView: name, email and password
 * fields, a show/hide eye icon over the end of the password field, and a primary submit button.
 * The submit button and the keyboard's done action on the password field both go through
 * submitSignup. submitSignup hands the trimmed email, the trimmed name and the raw password to
 * signupRequested. onMeasure sizes every child, and onLayout stacks them from the bottom edge
 * upward, above the bottom system inset, using those measured sizes.
 */
package dorrorex.app.welcomeInterface.views;

import android.content.Context;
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
import kotlin.jvm.functions.Function3;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.InsetsAwareView;
import dorrorex.app.welcomeInterface.R;
import dorrorex.app.welcomeInterface.views2.ActionButton;

public final class SignupForm extends InsetsAwareView {
	/**
	 * Arguments arrive as email, name, then password, which differs from the on-screen order where
	 * name sits above email.
	 */
	private final Function3<String, String, String, Unit> signupRequested;
	private final AppCompatEditText emailField;
	/**
	 * Vertical gap in pixels; twice this separates the password field from the submit button.
	 */
	private final int spacing;
	private final AppCompatEditText nameField;
	/**
	 * Horizontal margin on both sides of the form, and the distance kept above the bottom inset.
	 */
	private final int keyline;
	private final AppCompatEditText passwordField;
	/**
	 * Text end padding kept clear for the eye icon: 4dp plus the icon's 36dp.
	 */
	private final int passwordEndPadding;
	/**
	 * Exact square size of the eye icon: 36dp plus keyline_1 on each side.
	 */
	private final int eyeSize;
	private final int eyePadding;
	private final ActionButton submitButton;
	private final ImageView eyeIcon;

	public SignupForm(final Context context, final Function3<? super String, ? super String, ? super String, Unit> signupRequested) {
		super(context);
		this.signupRequested = (Function3<String, String, String, Unit>) signupRequested;

		emailField = new AppCompatEditText(ContextKt.wrapWithTheme(context, R.style.AppTheme_Welcome_EditText));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.BODY_3;
			emailField.setHint(R.string.hint_email);
			emailField.setId(R.id.inputEmail);
			emailField.setLetterSpacing(font.getTracking());
			emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			emailField.setTypeface(font.getFont());
			emailField.setTextSize(font.getTextSize());
		}

		this.spacing = ContextKt.dpToPx(context, 10f);

		nameField = new AppCompatEditText(ContextKt.wrapWithTheme(context, R.style.AppTheme_Welcome_EditText));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.BODY_3;
			nameField.setHint(R.string.hint_yourName);
			nameField.setId(R.id.inputName);
			nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			nameField.setLetterSpacing(font.getTracking());
			nameField.setTypeface(font.getFont());
			nameField.setTextSize(font.getTextSize());
			addView(nameField);
			// Although the email field is built first, it is added after the name field, so the
			// child order is name, email, password, eye icon, submit.
			addView(emailField);
		}
		
		keyline = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

		passwordField = new AppCompatEditText(ContextKt.wrapWithTheme(context, R.style.AppTheme_Welcome_EditText));
		{
			final StyledTextView.TextStyle font = StyledTextView.TextStyle.BODY_3;
			passwordField.setHint(R.string.hint_password);
			passwordField.setId(R.id.inputPassword);
			passwordField.setLetterSpacing(font.getTracking());
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordField.setTypeface(font.getFont());
			passwordField.setTextSize(font.getTextSize());
			passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
					// Only the done action submits and is reported as handled; other actions
					// return false for default handling.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						submitSignup();
						return true;
					}
					return false;
				}
			});
			addView(passwordField);
		}
		passwordEndPadding = ContextKt.dpToPx(context, 4f) + ContextKt.dpToPx(context, 36f);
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
		// Padding is full eyePadding at the sides, half at the top and double at the bottom, which
		// lifts the glyph within its square.
		eyeIcon.setPadding(eyePadding,(eyePadding/2),eyePadding,(eyePadding*2));
		eyeIcon.setImageResource(R.drawable.ic_eye);
		eyeIcon.setColorFilter(ContextKt.getColorRes(context, android.R.color.white));
		addView(eyeIcon);

		submitButton = new ActionButton(context, ActionButton.ButtonStyle.primary);
		submitButton.setId(R.id.buttonSubmit);
		submitButton.setText(context.getString(R.string.btn_signUp));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSignup();
			}
		});
		{
			final int padding = getResources().getDimensionPixelSize(R.dimen.grid_increment);
			// The cast requires ActionButton to implement ExtendedTouchArea. The amounts passed
			// are one grid_increment and twice that, in the helper's parameter order.
			ExtendedTouchAreaKt.setExtendedTouchAreaPartial((ExtendedTouchArea) submitButton, padding, padding * 2, padding *  2);
		}
		addView(submitButton);
	}

	/**
	 * Delegates to the submit button, which holds this state.
	 */
	public final boolean getShowsActivityIndicator() {
		return submitButton.getShowsActivityIndicator();
	}

	public final void setShowsActivityIndicator(final boolean flag) {
		submitButton.setShowsActivityIndicator(flag);
	}

	private final void submitSignup() {
		// Email and name pass through StringsKt.trim first; the password is sent exactly as typed.
		signupRequested.invoke(StringsKt.trim((CharSequence) emailField.getText()).toString(), StringsKt.trim((CharSequence) nameField.getText()).toString(), passwordField.getText().toString());
	}

	@Override
	protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int contentHeight = b - t;
		final WindowInsets insets = getWindowInsets();
		// Example: height 1000, bottom inset 48 and keyline 72 put the submit button's bottom at y
		// = 880. The inset counts as zero when none are available.
		int y = contentHeight - (insets != null ? insets.getSystemWindowInsetBottom() : 0) - keyline;
		{
			final int x = keyline;
			submitButton.layout(x, y - submitButton.getMeasuredHeight(), x + submitButton.getMeasuredWidth(), y);
		}
		// With a 120px button and spacing 30, y moves from 880 to 700, the password field's
		// bottom.
		y -= submitButton.getMeasuredHeight() + spacing * 2;
		{
			final int x = keyline;
			passwordField.layout(x, y - passwordField.getMeasuredHeight(), x + passwordField.getMeasuredWidth(), y);
		}

		// Decided only during layout: the icon is hidden while the password is empty.
		if (TextUtils.isEmpty(passwordField.getText())){
			eyeIcon.setVisibility(View.GONE);
		} else{
			eyeIcon.setVisibility(View.VISIBLE);
		}
		{
			// This equals keyline plus the password width minus the paddings, because the password
			// field spans the full width between the keylines. Example: w 1080, keyline 72, end
			// padding 120 and eyePadding 48 give x = 840.
			final int x = getMeasuredWidth() - keyline - passwordEndPadding - eyePadding;
			eyeIcon.layout(x, y - passwordField.getMeasuredHeight() + (passwordField.getMeasuredHeight() - eyeIcon.getMeasuredHeight()) / 2, x + eyeIcon.getMeasuredWidth(), y - passwordField.getMeasuredHeight() + (passwordField.getMeasuredHeight() - eyeIcon.getMeasuredHeight()) / 2 + eyeIcon.getMeasuredHeight());
		}
		{
			final int x = keyline;
			// Email sits directly on the password field with no gap.
			emailField.layout(x, (y - passwordField.getMeasuredHeight()) - emailField.getMeasuredHeight(), x + emailField.getMeasuredWidth(), y - passwordField.getMeasuredHeight());
		}
		{
			final int x = keyline;
			// Name sits directly on the email field; its bottom is the email's top.
			nameField.layout(x, y - passwordField.getMeasuredHeight() - emailField.getMeasuredHeight() - nameField.getMeasuredHeight(), x + nameField.getMeasuredWidth(), (y - passwordField.getMeasuredHeight()) - emailField.getMeasuredHeight());
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		final int h = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

		{
			final int width = w - keyline * 2;
			emailField.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		}
		{
			final int width = w - keyline * 2;
			nameField.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		}
		{
			final int width = w - keyline * 2;
			// Without a reset button beside it, the password field takes the full width between
			// the keylines.
			passwordField.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
			// Reapplies passwordEndPadding at the end of the field on every measure pass, leaving
			// room for the eye icon.
			passwordField.setPadding(passwordField.getPaddingLeft(), passwordField.getPaddingTop(), passwordEndPadding, passwordField.getPaddingBottom());

			eyeIcon.measure(android.view.View.MeasureSpec.makeMeasureSpec(eyeSize, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(eyeSize, android.view.View.MeasureSpec.EXACTLY));
		}
		{
			final int width = w - keyline * 2;
			ViewKt.measureHeightForWidth(submitButton, width);
		}

		// Takes the spec sizes whatever their mode, so the form fills the space it is offered.
		setMeasuredDimension(w, h);

	}

	@Override
	public final void onWindowInsetsChanged(){
		super.onWindowInsetsChanged();
		// onLayout depends on the bottom inset, so inset changes trigger a new layout pass.
		requestLayout();
	}
}
