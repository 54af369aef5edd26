/*
 * Builds and drives a booking contact form: a headline, an explanatory subtitle, name and email
 * inputs, a conditional hint under the email, a phone input and a continue button, stacked in a
 * custom ViewGroup hosted by a scrolling outer view. The outer view creates that content view on
 * demand, fills it from a User through setUser, and exposes the field texts plus a save stream and
 * a phone-button stream. Once setUser has attached it, one shared text watcher reruns validation
 * and requests a new layout after each edit, and validation decides whether the continue button is
 * enabled. Save requests reach subscribers through a publish subject, fired by the enabled button
 * or by the phone field's editor action after a passing validation.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.PhoneInputView;
import dorrorex.app.interfaces.views.ScrollContentView;
import dorrorex.app.model.entities.User;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ViewKt;
import dorrorex.app.spans.SyntheticStyleSpan;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Holds one lazily created content view and one watcher instance shared by all three fields.
 * setUser must run before edits trigger validation, because only setUser attaches the watcher.
 */
public final class BookingProfileView extends ScrollContentView<BookingProfileView.BookingProfileContentView> {

	public static final EditTextStyler Companion = new EditTextStyler((byte) 0);
	private BookingProfileView.BookingProfileContentView contentView;
	/**
	 * One watcher serves the name, email and phone fields; it cannot tell which field changed and
	 * always revalidates the whole form.
	 */
	private final BookingProfileView.FieldTextWatcher textWatcher = new BookingProfileView.FieldTextWatcher();
	/**
	 * These initializers call getContentView, which creates the content view on first use, so both
	 * streams are bound to the same instance that the rest of the class reads.
	 */
	private final Observable<Void> saveProfile = this.getContentView().getSaveProfile();
	private final Observable<String> phoneButtonTapped = this.getContentView().getPhoneInputView().getButtonTapped();

	@Override
	public final BookingProfileView.BookingProfileContentView getContentView() {
		// The first call builds the content view from this view's context and caches it in the
		// field; every later call returns that cached instance.
		if (this.contentView == null) {
			Context context = this.getContext();
			Intrinsics.checkExpressionValueIsNotNull(context, "context");
			this.contentView = new BookingProfileView.BookingProfileContentView(context);
		}

		BookingProfileView.BookingProfileContentView view = this.contentView;
		if (view == null) {
			Intrinsics.throwNpe();
		}

		return view;
	}

	/**
	 * Returns the email field's current text, or an empty string when the editable is null, so
	 * callers never receive null.
	 */
	public final String getEmail() {
		Editable text = this.getContentView().getEmailAddressEditTextView().getText();
		if (text != null) {
			String value = text.toString();
			if (value != null) {
				return value;
			}
		}

		return "";
	}

	/**
	 * setText fires any attached text watcher, so after setUser has run, this call also
	 * revalidates the form and requests a layout.
	 */
	public final void setEmail(String value) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		this.getContentView().getEmailAddressEditTextView().setText((CharSequence)value);
	}

	/**
	 * Delegates straight to the phone input; no empty-string fallback is applied here, unlike
	 * getEmail and getName.
	 */
	public final String getMobilePhoneNumber() {
		return this.getContentView().getPhoneInputView().getPhoneNumber();
	}

	public final void setMobilePhoneNumber(String value) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		this.getContentView().getPhoneInputView().setPhoneNumber(value);
	}

	/**
	 * Same fallback as getEmail: an empty string when the name editable is null.
	 */
	public final String getName() {
		Editable text = this.getContentView().getNameEditTextView().getText();
		if (text != null) {
			String value = text.toString();
			if (value != null) {
				return value;
			}
		}

		return "";
	}

	public final void setName(String value) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		this.getContentView().getNameEditTextView().setText((CharSequence)value);
	}

	/**
	 * Emits once per save request, from a click on the continue button or from the phone field's
	 * editor action after a passing highlighted validation.
	 */
	public final Observable<Void> getSaveProfile() {
		return this.saveProfile;
	}

	public final Observable<String> getPhoneButtonTapped() {
		return this.phoneButtonTapped;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content view gets exactly this view's measured width and an unconstrained height, so
		// it reports the full height of its stacked children.
		this.getContentView().measure(android.view.View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
	}

	/**
	 * Loads the user's name, email and phone into the form, then validates once and refreshes the
	 * layout, because hint visibility and error texts change the content height.
	 */
	public final void setUser(User user) {
		Intrinsics.checkParameterIsNotNull(user, "user");
		BookingProfileView.BookingProfileContentView contentView = this.getContentView();
		// The watcher is detached around each programmatic setText so loading a user does not run
		// validation once per field. Removing before adding also keeps the same watcher from being
		// registered twice when setUser runs again.
		contentView.getNameEditTextView().removeTextChangedListener((TextWatcher)this.textWatcher);
		contentView.getNameEditTextView().setText((CharSequence)user.name);
		contentView.getNameEditTextView().addTextChangedListener((TextWatcher)this.textWatcher);
		contentView.getEmailAddressEditTextView().removeTextChangedListener((TextWatcher)this.textWatcher);
		TextInputEditText emailAddressEditTextView = contentView.getEmailAddressEditTextView();
		// Starts true and becomes false only when the pending email is non-null and non-blank.
		boolean emailBlank = true;
		String pendingEmail = user.pendingEmail;
		CharSequence emailText;
		// The field shows the pending email when it is non-null, else the email; the same pair
		// drives the hint below.
		if (pendingEmail != null) {
			emailText = (CharSequence)pendingEmail;
		} else {
			emailText = (CharSequence)user.email;
		}

		emailAddressEditTextView.setText(emailText);
		contentView.getEmailAddressEditTextView().addTextChangedListener((TextWatcher)this.textWatcher);
		String currentEmail = user.pendingEmail;
		String newEmail = user.email;
		// The hint is shown only when the pending email is non-blank and differs from the email; a
		// null or blank pending email, or equal values, hides it.
		if (user.pendingEmail != null && !StringsKt.isBlank((CharSequence)user.pendingEmail)) {
			emailBlank = false;
		}

		if (emailBlank || Intrinsics.areEqual(currentEmail, newEmail)) {
			contentView.getEmailBottomHintTextView().setVisibility(View.GONE);
			contentView.getEmailBottomHintTextView().setText((CharSequence)null);
		} else {
			contentView.getEmailBottomHintTextView().setVisibility(View.VISIBLE);
			TextView emailBottomHintTextView = contentView.getEmailBottomHintTextView();
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// The string template is formatted with the pending email, so that address appears
			// inside the hint text.
			builder.append((CharSequence)contentView.getResources().getString(AppResourceIds.StringResources.tpl_email_still_used, new Object[]{currentEmail}));
			// Falls back to the default typeface when the named font cannot be loaded, so the span
			// always gets a typeface.
			Typeface typeface = ContextKt.getTypeface(contentView.getContext(), "roboto_medium.ttf");
			if (typeface == null) {
				typeface = Typeface.DEFAULT;
				Intrinsics.checkExpressionValueIsNotNull(typeface, "Typeface.DEFAULT");
			}
			// highlights the e-mail address that is still in use
			builder.setSpan(new SyntheticStyleSpan(typeface), 0, currentEmail != null ? currentEmail.length() : 0, 33);
			emailBottomHintTextView.setText((CharSequence)builder);
		}

		// Reading the phone edit text runs its lazy setup (id, IME option, editor listener) on
		// first use, so that setup is done by the end of the first setUser.
		contentView.getPhoneEditTextView().removeTextChangedListener((TextWatcher)this.textWatcher);
		PhoneInputView phoneInputView = contentView.getPhoneInputView();
		String phone = user.mobilePhoneNumber;
		if (phone == null) {
			phone = "";
		}

		phoneInputView.setPhoneNumber(phone);
		contentView.getPhoneEditTextView().addTextChangedListener((TextWatcher)this.textWatcher);
		// Validates without highlighting, so only a focused invalid field shows an error, while
		// the save button's enabled state is updated to match the loaded user.
		BookingProfileView.BookingProfileContentView.validateAll(contentView);
		this.requestLayout();
	}

	/**
	 * The byte argument is ignored; this public constructor only delegates to the private one.
	 */
	public BookingProfileView(Context context, byte defaultMarker) {
		this(context);
	}

	private BookingProfileView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
	}

	/**
	 * Positions its seven children itself instead of using layout params, so onMeasure and
	 * onLayout must agree on the vertical order: title, subtitle, name, email, optional hint,
	 * phone, button.
	 */
	public static final class BookingProfileContentView extends ViewGroup {

		/**
		 * Pixel sizes resolved once in the constructor from dimension resources and dp
		 * conversions; measuring and layout read them without recomputing.
		 */
		private final int inputTopPadding;
		private final int inputBottomPadding;
		private final int horizontalPadding;
		private final int verticalPadding;
		private final int titleTextMarginBottom;
		private final int saveButtonTopMargin;
		private final int subtitleTextMarginBottom;
		private final int hintGap;
		private final TextView titleTextView;
		private final TextView subtitleTextView;
		private final TextInputLayout nameTextInputLayout;
		private final TextInputEditText nameEditTextView;
		private final TextInputLayout emailTextInputLayout;
		private final TextInputEditText emailAddressEditTextView;
		private final TextView emailBottomHintTextView;
		private final PhoneInputView phoneInputView;
		/**
		 * The phone input's edit text and text input layout are fetched and configured on first
		 * access by the provider classes at the end of this class.
		 */
		private final Lazy phoneEditTextViewLazy;
		private final Lazy phoneTextInputLayoutLazy;
		/**
		 * Both the button click and the phone field's editor action push into this subject;
		 * saveProfile is its backpressure-dropping view.
		 */
		private final PublishSubject<Void> saveSubject;
		private final Observable<Void> saveProfile;
		private final Button saveProfileButton;
		static final KProperty[] propertyReferences = new KProperty[] {
				(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BookingProfileContentView.class), "phoneTextInputLayout",
						"getPhoneTextInputLayout()Landroid/support/design/widget/TextInputLayout;")),
				(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BookingProfileContentView.class), "phoneEditTextView",
						"getPhoneEditTextView()Landroid/widget/EditText;"))};

		public final int getHorizontalPadding() {
			return this.horizontalPadding;
		}

		public final TextView getEmailBottomHintTextView() {
			return this.emailBottomHintTextView;
		}

		public final TextInputLayout getEmailTextInputLayout() {
			return this.emailTextInputLayout;
		}

		public final TextInputEditText getEmailAddressEditTextView() {
			return this.emailAddressEditTextView;
		}

		public final TextInputLayout getNameTextInputLayout() {
			return this.nameTextInputLayout;
		}

		public final TextInputEditText getNameEditTextView() {
			return this.nameEditTextView;
		}

		public final PhoneInputView getPhoneInputView() {
			return this.phoneInputView;
		}

		public final Observable<Void> getSaveProfile() {
			return this.saveProfile;
		}

		public final Button getSaveProfileButton() {
			return this.saveProfileButton;
		}

		public final int getSubtitleTextMarginBottom() {
			return this.subtitleTextMarginBottom;
		}

		public final TextView getSubtitleTextView() {
			return this.subtitleTextView;
		}

		public final int getTitleTextMarginBottom() {
			return this.titleTextMarginBottom;
		}

		public final TextView getTitleTextView() {
			return this.titleTextView;
		}

		public final int getVerticalPadding() {
			return this.verticalPadding;
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Stacks children top to bottom, each left-aligned at horizontalPadding and sized to
			// its measured size; each top is the previous child's bottom plus a gap.
			int topOffset = this.verticalPadding;
			this.titleTextView.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.titleTextView.getMeasuredWidth(), topOffset + this.titleTextView.getMeasuredHeight());
			topOffset = this.titleTextView.getBottom() + this.titleTextMarginBottom;
			this.subtitleTextView.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.subtitleTextView.getMeasuredWidth(), topOffset + this.subtitleTextView.getMeasuredHeight());
			topOffset = this.subtitleTextView.getBottom() + this.subtitleTextMarginBottom;
			this.nameTextInputLayout.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.nameTextInputLayout.getMeasuredWidth(), topOffset + this.nameTextInputLayout.getMeasuredHeight());
			topOffset = this.nameTextInputLayout.getBottom();
			// extra spacing only while the name field shows no error text
			CharSequence nameError = this.nameTextInputLayout.getError();
			if (nameError == null || StringsKt.isBlank(nameError)) {
				topOffset += this.verticalPadding;
			}

			this.emailTextInputLayout.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.emailTextInputLayout.getMeasuredWidth(), topOffset + this.emailTextInputLayout.getMeasuredHeight());
			if (this.emailBottomHintTextView.getVisibility() == View.VISIBLE) {
				// The hint starts half a horizontalPadding above the email layout's bottom, so it
				// overlaps that layout's lower edge; with a padding of 16 and an email bottom of
				// 400, its top is 392.
				topOffset = this.emailTextInputLayout.getBottom() - this.horizontalPadding / 2;
				this.emailBottomHintTextView.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.emailBottomHintTextView.getMeasuredWidth(), topOffset + this.emailBottomHintTextView.getMeasuredHeight());
			}

			// The phone input follows the lowest visible element of the email block, the hint when
			// visible or else the email layout, plus verticalPadding.
			topOffset = (this.emailBottomHintTextView.getVisibility() == View.VISIBLE ? this.emailBottomHintTextView.getBottom() : this.emailTextInputLayout.getBottom()) + this.verticalPadding;
			this.phoneInputView.layout(this.horizontalPadding, topOffset, this.horizontalPadding + this.phoneInputView.getMeasuredWidth(), topOffset + this.phoneInputView.getMeasuredHeight());
			// Centers the button horizontally: with a width of 360 and a button width of 200,
			// leftOffset is (360 - 200) / 2 = 80.
			int leftOffset = (this.getMeasuredWidth() - this.saveProfileButton.getMeasuredWidth()) / 2;
			topOffset = this.phoneInputView.getBottom() + this.saveButtonTopMargin;
			this.saveProfileButton.layout(leftOffset, topOffset, leftOffset + this.saveProfileButton.getMeasuredWidth(), topOffset + this.saveProfileButton.getMeasuredHeight());
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Example: a width of 360 with a horizontalPadding of 16 gives an innerWidth of 328
			// for every child except the button.
			int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
			int innerWidth = width - this.horizontalPadding * 2;
			// Title and subtitle take AT_MOST the inner width, so they wrap their text. Inputs get EXACTLY the inner width, and the button
			// is measured UNSPECIFIED at its natural size.
			this.titleTextView.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.subtitleTextView.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.nameTextInputLayout.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.emailTextInputLayout.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.emailBottomHintTextView.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.phoneInputView.measure(android.view.View.MeasureSpec.makeMeasureSpec(innerWidth, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			this.saveProfileButton.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
			// Adds verticalPadding at the top and before the email and phone blocks,
			// subtitleTextMarginBottom after the title and after the subtitle, saveButtonTopMargin
			// before the button, and each child's measured height.
			int height = this.verticalPadding + this.titleTextView.getMeasuredHeight() + this.subtitleTextMarginBottom + this.subtitleTextView.getMeasuredHeight() + this.subtitleTextMarginBottom + this.nameTextInputLayout.getMeasuredHeight() + this.verticalPadding + this.emailTextInputLayout.getMeasuredHeight() + this.verticalPadding + this.phoneInputView.getMeasuredHeight() + this.saveButtonTopMargin + this.saveProfileButton.getMeasuredHeight();
			// The hint contributes hintGap plus its own height only while visible, matching
			// onLayout, which places it only in that case.
			if (this.emailBottomHintTextView.getVisibility() == View.VISIBLE) {
				height += this.hintGap + this.emailBottomHintTextView.getMeasuredHeight();
			}

			this.setMeasuredDimension(width, height);
		}

		/**
		 * A disabled button is also drawn at half opacity, so its state is visible as well as
		 * enforced.
		 */
		public final void setSaveButtonEnabled(boolean enabled) {
			this.saveProfileButton.setEnabled(enabled);
			this.saveProfileButton.setAlpha((enabled ? 1.0F : 0.5F));
		}

		/**
		 * Static accessor that lets the click and editor listeners push into the private subject.
		 */
		public static final PublishSubject getSaveSubject(BookingProfileView.BookingProfileContentView view) {
			return view.saveSubject;
		}

		/**
		 * Runs validation without highlighting: errors appear only on a focused field and focus is
		 * never moved.
		 */
		public static boolean validateAll(BookingProfileView.BookingProfileContentView view) {
			return view.validate(false);
		}

		/**
		 * Checks name, e-mail and phone in turn. Errors are shown for a focused field, or for any
		 * field when {@code highlightErrors} is set; the save button is enabled only when all are valid.
		 */
		public final boolean validate(boolean highlightErrors) {
			// Records a failing field that was not reported; once set true it is never reset, so
			// any such field keeps the button disabled.
			boolean incomplete;
			CharSequence nameText = (CharSequence)this.nameEditTextView.getText();
			if (nameText == null || StringsKt.isBlank(nameText)) {
				if (this.nameEditTextView.isFocused() || highlightErrors) {
					this.nameTextInputLayout.setError((CharSequence)this.getResources().getString(AppResourceIds.StringResources.msg_enterName));
					this.setSaveButtonEnabled(false);
					if (highlightErrors) {
						this.nameEditTextView.requestFocus();
					}
					// Returning at the first reported error skips the remaining checks and leaves
					// the later fields' error states as they were.
					return false;
				}
				// An unfocused blank name is tolerated silently: no error is shown, but the form
				// counts as incomplete and the name error is cleared below.
				incomplete = true;
			} else {
				incomplete = false;
			}

			this.nameTextInputLayout.setError((CharSequence)null);
			this.nameTextInputLayout.setErrorEnabled(false);
			CharSequence emailText = (CharSequence)this.emailAddressEditTextView.getText();
			if (emailText == null || StringsKt.isBlank(emailText)) {
				if (this.emailAddressEditTextView.isFocused() || highlightErrors) {
					this.emailTextInputLayout.setError((CharSequence)this.getResources().getString(AppResourceIds.StringResources.msg_enterEmail));
					// The hint is hidden while an email error shows, so the two texts do not stack
					// under the field.
					this.emailBottomHintTextView.setVisibility(View.GONE);
					this.setSaveButtonEnabled(false);
					if (highlightErrors) {
						this.emailAddressEditTextView.requestFocus();
					}
					return false;
				}
				incomplete = true;
			}

			if (!Patterns.EMAIL_ADDRESS.matcher((CharSequence)this.emailAddressEditTextView.getText()).matches()) {
				if (this.emailAddressEditTextView.isFocused() || highlightErrors) {
					this.emailTextInputLayout.setError((CharSequence)this.getResources().getString(AppResourceIds.StringResources.msg_enterValidEmail));
					this.emailBottomHintTextView.setVisibility(View.GONE);
					this.setSaveButtonEnabled(false);
					if (highlightErrors) {
						this.emailAddressEditTextView.requestFocus();
					}
					return false;
				}
				incomplete = true;
			}

			this.emailTextInputLayout.setError((CharSequence)null);
			this.emailTextInputLayout.setErrorEnabled(false);
			// Once the email passes, the hint becomes visible again only if it has text; setUser
			// clears its text whenever it hides it.
			this.emailBottomHintTextView.setVisibility(StringsKt.isBlank(this.emailBottomHintTextView.getText()) ? View.GONE : View.VISIBLE);
			CharSequence phoneNumber = (CharSequence)this.phoneInputView.getPhoneNumber();
			if (phoneNumber == null || StringsKt.isBlank(phoneNumber)) {
				// Focus is checked on the lazily fetched phone edit text, so this call also
				// triggers that field's setup if it has not happened yet.
				if (this.getPhoneEditTextView().isFocused() || highlightErrors) {
					this.getPhoneTextInputLayout().setError((CharSequence)this.getResources().getString(AppResourceIds.StringResources.msg_enterMobilePhoneNumber));
					this.setSaveButtonEnabled(false);
					if (highlightErrors) {
						this.getPhoneEditTextView().requestFocus();
					}
					return false;
				}
				incomplete = true;
			}

			TextInputLayout phoneTextInputLayout = this.getPhoneTextInputLayout();
			phoneTextInputLayout.setError((CharSequence)null);
			phoneTextInputLayout.setErrorEnabled(false);
			this.setSaveButtonEnabled(!incomplete);
			return !incomplete;
		}

		private final TextInputLayout getPhoneTextInputLayout() {
			return (TextInputLayout)this.phoneTextInputLayoutLazy.getValue();
		}

		public final EditText getPhoneEditTextView() {
			return (EditText)this.phoneEditTextViewLazy.getValue();
		}

		public BookingProfileContentView(Context context) {
			super(context);
			Intrinsics.checkParameterIsNotNull(context, "context");
			this.inputTopPadding = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2) + ContextKt.dpToPx(context, 4.0F);
			this.inputBottomPadding = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1);
			this.horizontalPadding = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
			this.verticalPadding = ContextKt.dpToPx(context, 24.0F);
			this.titleTextMarginBottom = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
			this.saveButtonTopMargin = ContextKt.dpToPx(context, 40.0F);
			this.subtitleTextMarginBottom = ContextKt.dpToPx(context, 24.0F);
			// hintGap is half of keyline 1, the space that measurement adds above a visible hint.
			this.hintGap = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1) / 2;
			TextView subtitleView = new TextView(context);
			subtitleView.setIncludeFontPadding(false);
			subtitleView.setLineSpacing(0.0F, 1.25F);
			subtitleView.setText(AppResourceIds.StringResources.msg_infoNeededForTheExpert);
			subtitleView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
			subtitleView.setTextSize(0, (float)subtitleView.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_subhead));
			this.subtitleTextView = subtitleView;
			TextView titleView = new TextView(context);
			titleView.setIncludeFontPadding(false);
			titleView.setText(AppResourceIds.StringResources.ttl_bestWayToReachYou);
			titleView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
			titleView.setTextSize(0, (float)titleView.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_headline));
			this.titleTextView = titleView;
			TextInputLayout inputLayout = new TextInputLayout(context);
			TextInputEditText editText = new TextInputEditText(context);
			editText.setId(AppResourceIds.IdResources.inputName);
			editText.setInputType(96);
			editText.setImeOptions(5);
			// Focus chain: name, then email, then phone, whose id is assigned in the phone edit
			// text provider.
			editText.setNextFocusDownId(AppResourceIds.IdResources.inputEmail);
			editText.setHint(AppResourceIds.StringResources.hint_name);
			editText.setHintTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint));
			editText.setTextSize(0, (float)editText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_subhead));
			editText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
			// Runs before the tint is set, so the tint applies to the replacement inset background
			// rather than the one it replaces.
			BookingProfileView.EditTextStyler.applyInsetPadding((AppCompatEditText)editText);
			editText.setBackgroundTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider)));
			inputLayout.addView((View)editText);
			// Top and bottom padding are set last, after applyInsetPadding, so its zeroed left
			// padding is kept while the vertical values are overridden.
			editText.setPadding(editText.getPaddingLeft(), this.inputBottomPadding, editText.getPaddingRight(), this.inputTopPadding);
			this.nameEditTextView = editText;
			this.nameTextInputLayout = inputLayout;
			inputLayout = new TextInputLayout(context);
			editText = new TextInputEditText(context);
			editText.setId(AppResourceIds.IdResources.inputEmail);
			editText.setImeOptions(5);
			editText.setInputType(32);
			editText.setNextFocusDownId(AppResourceIds.IdResources.inputPhone);
			editText.setHint(AppResourceIds.StringResources.hint_email_address);
			editText.setHintTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint));
			editText.setTextSize(0, (float)editText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_subhead));
			editText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
			BookingProfileView.EditTextStyler.applyInsetPadding((AppCompatEditText)editText);
			editText.setBackgroundTintList(ColorStateList.valueOf(ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider)));
			inputLayout.addView((View)editText);
			editText.setPadding(editText.getPaddingLeft(), this.inputBottomPadding, editText.getPaddingRight(), this.inputTopPadding);
			this.emailAddressEditTextView = editText;
			this.emailTextInputLayout = inputLayout;
			TextView hintView = new TextView(context);
			hintView.setIncludeFontPadding(false);
			hintView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint));
			hintView.setTextSize(0, (float)hintView.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_caption));
			this.emailBottomHintTextView = hintView;
			this.phoneInputView = new PhoneInputView(context);
			// Nothing is fetched here; the first getter call runs the provider once and caches its
			// result for later calls.
			this.phoneTextInputLayoutLazy = LazyKt.lazy((Function0)(new BookingProfileView.BookingProfileContentView.PhoneTextInputLayoutProvider()));
			this.phoneEditTextViewLazy = LazyKt.lazy((Function0)(new BookingProfileView.BookingProfileContentView.PhoneEditTextProvider()));
			PublishSubject<Void> subject = PublishSubject.create();
			Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
			this.saveSubject = subject;
			// onBackpressureDrop discards save events that a subscriber has not requested instead
			// of buffering them.
			Observable<Void> dropped = this.saveSubject.onBackpressureDrop();
			Intrinsics.checkExpressionValueIsNotNull(dropped, "saveProfileSubject.onBackpressureDrop()");
			this.saveProfile = dropped;
			Button button = new Button(context);
			button.setBackground(ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ripple_primary_round_6));
			button.setTextSize(15.0F);
			// The button starts disabled; validate enables it once every field passes.
			button.setEnabled(false);
			button.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
				@Override
				public final void onClick(View it) {
					// The click emits without validating again; a click can only arrive while the
					// button is enabled.
					BookingProfileView.BookingProfileContentView.getSaveSubject(BookingProfileContentView.this).onNext(null);
				}
			}));
			button.setText(AppResourceIds.StringResources.btn_continue);
			button.setTextColor(ContextKt.getColorRes(context, android.R.color.white));
			int padding = ContextKt.dpToPx(context, 62.0F);
			int verticalPadding = ContextKt.dpToPx(context, 14.0F);
			button.setPadding(padding, verticalPadding, padding, verticalPadding);
			this.saveProfileButton = button;
			// This order sets the children's index and drawing order; their positions come from
			// onLayout.
			ViewKt.addViews(this, (View)this.titleTextView, (View)this.subtitleTextView, (View)this.nameTextInputLayout, (View)this.emailTextInputLayout, (View)this.emailBottomHintTextView, (View)this.phoneInputView, (View)this.saveProfileButton);
		}

		/**
		 * On first access, enables the phone layout's floating hint before returning it, so
		 * validate's error calls target an already configured layout.
		 */
		private final class PhoneTextInputLayoutProvider extends Lambda<TextInputLayout> implements Function0<TextInputLayout> {
			public PhoneTextInputLayoutProvider() {
				super(0);
			}

			@Override
			public final TextInputLayout invoke() {
				TextInputLayout textInputLayout = BookingProfileView.BookingProfileContentView.this.getPhoneInputView().getTextInputLayout();
				textInputLayout.setHintEnabled(true);
				return textInputLayout;
			}
		}

		private final class PhoneEditTextProvider extends Lambda<EditText> implements Function0<EditText> {
			public PhoneEditTextProvider() {
				super(0);
			}

			@Override
			public final EditText invoke() {
				EditText phoneNumberEditText = BookingProfileView.BookingProfileContentView.this.getPhoneInputView().getPhoneNumberEditText();
				// Gives the phone edit text the id that the email field's next-focus points to,
				// and sets the IME option whose action id the listener below handles.
				phoneNumberEditText.setId(AppResourceIds.IdResources.inputPhone);
				phoneNumberEditText.setImeOptions(6);
				phoneNumberEditText.setOnEditorActionListener((TextView.OnEditorActionListener)(new TextView.OnEditorActionListener() {
					@Override
					public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
						boolean handled = true;
						// Action 6 matches the IME option set above: the form is validated with
						// highlighting, which moves focus to the first bad field, and a save is
						// emitted only on success. Returning false for other ids leaves them to
						// the default handling.
						switch(actionId) {
						case 6:
							if (BookingProfileView.BookingProfileContentView.this.validate(true)) {
								BookingProfileView.BookingProfileContentView.getSaveSubject(BookingProfileView.BookingProfileContentView.this).onNext((Void)null);
							}
							break;
						default:
							handled = false;
						}

						return handled;
					}
				}));
				return phoneNumberEditText;
			}
		}
	}

	public static final class EditTextStyler {
		private EditTextStyler() {
		}

		public EditTextStyler(byte defaultMarker) {
			this();
		}

		/** Removes the left padding and the background's built-in horizontal insets on API 23+. */
		public static void applyInsetPadding(AppCompatEditText editText) {
			Intrinsics.checkParameterIsNotNull(editText, "editText");
			// The DrawableWrapper class used below exists only from API 23, so this check also
			// guards its use.
			if (Build.VERSION.SDK_INT >= 23) {
				editText.setPadding(0, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
				Drawable background = editText.getBackground();
				if (background instanceof DrawableWrapper) {
					Rect rect = new Rect();
					((DrawableWrapper)background).getDrawable();
					// The wrapper's padding supplies the insets, and only top and bottom carry
					// over to a new InsetDrawable around the wrapped drawable, so the horizontal
					// insets become 0; padding 4, 8, 4, 8 becomes insets 0, 8, 0, 8.
					background.getPadding(rect);
					Drawable inner = ((DrawableWrapper)background).getDrawable();
					editText.setBackground((Drawable)(new InsetDrawable(inner, 0, rect.top, 0, rect.bottom)));
				}
			}

		}
	}

	/**
	 * Runs after each change to any watched field; requestLayout follows because validation can
	 * toggle error texts and the hint, which changes heights.
	 */
	private final class FieldTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			BookingProfileView.BookingProfileContentView contentView = BookingProfileView.this.getContentView();
			BookingProfileView.BookingProfileContentView.validateAll(contentView);
			contentView.requestLayout();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
