/*
 * Builds a white form of six labelled inputs (tax number, birth date, street name, street number,
 * postal code, city), each a TextInputEditText inside its own TextInputLayout with a
 * TextInputErrorClearer tied to that layout. The tax number and postal code fields get separator
 * watchers and length limits. The birth date field cannot be typed into; it opens a DatePicker
 * dialog whose OK button calls setDateOfBirth through DatePickerConfirmListener. onMeasure and
 * onLayout share one grid: two full-width rows, then street name and number split 2:1, then postal
 * code and city split 1:2.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

import eu.callevo.fleet.android.KeyboardUtils;
import dorrorex.app.expertInterface.R;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.text.EmptyTextWatcher;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public final class PersonalDataView extends ViewGroup {
	public final TextInputEditText taxNumberEditText;
	public final TextInputEditText birthDateEditText;
	public final TextInputEditText streetNameEditText;
	public final TextInputEditText streetNumberEditText;
	public final TextInputEditText zipEditText;
	public final TextInputEditText cityEditText;
	
	private final TextInputLayout taxNumberLayout;
	private final TextInputLayout birthDateLayout;
	private final TextInputLayout streetNameLayout;
	private final TextInputLayout streetNumberLayout;
	private final TextInputLayout zipLayout;
	private final TextInputLayout cityLayout;
	/**
	 * Used as the outer left and right margin and, halved, as the gap between the two fields of a
	 * shared row.
	 */
	private final int horizontalMargin;
	/**
	 * Spacing above each row, plus once more below the last row.
	 */
	private final int verticalViewSpacing;
	private final DateTimeFormatter dateFormatter;
	/**
	 * The same ZipCodeWatcher instance that is attached to the postal code field, exposed through
	 * its getter.
	 */
	private final EmptyTextWatcher zipTextWatcher;
	
	/**
	 * Assigned only in the constructor (today) and in setDateOfBirth; the date picker opens on
	 * this value.
	 */
	private LocalDate dateOfBirth;
	
	private PersonalDataView(Context context) {
		super(context, null, 0);
		
		final TextInputLayout taxNumberTextInputLayout;
		taxNumberTextInputLayout = new TextInputLayout(context);
		this.addView(taxNumberTextInputLayout);
		this.taxNumberLayout = taxNumberTextInputLayout;
		
		final TextInputEditText taxNumberTextInputEditText;
		taxNumberTextInputEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		taxNumberTextInputEditText.setId(R.id.inputTaxNumber);
		taxNumberTextInputEditText.setHint(R.string.hint_cpfNumber);
		// Inserts separators as the number is typed. It is added before the error clearer, and
		// Android calls text watchers in the order they were added.
		taxNumberTextInputEditText.addTextChangedListener(new TaxNumberWatcher());
		taxNumberTextInputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		// 14 characters fit the XXX.XXX.XXX-XX form that TaxNumberWatcher builds: 11 digits, two
		// dots and one dash.
		taxNumberTextInputEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
		taxNumberTextInputEditText.addTextChangedListener(new TextInputErrorClearer(taxNumberTextInputLayout));
		taxNumberTextInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Next action on the tax number clicks the birth date field, which
				// opens the date dialog. Returning true consumes that action; any other action
				// returns false and gets default handling.
				switch (actionId) {
					case EditorInfo.IME_ACTION_NEXT:
						getBirthDateEditText$expert_interface_release().performClick();
						return true;
				}
				return false;
			}
		});
		
		taxNumberTextInputLayout.addView(taxNumberTextInputEditText);
		this.taxNumberEditText = taxNumberTextInputEditText;
		
		final TextInputLayout birthDateTextInputLayout;
		birthDateTextInputLayout = new TextInputLayout(context);
		this.addView(birthDateTextInputLayout);
		this.birthDateLayout = birthDateTextInputLayout;
		
		final TextInputEditText birthDateTextInputLayoutEditText;
		birthDateTextInputLayoutEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		birthDateTextInputLayoutEditText.setId(R.id.inputBirthDate);
		birthDateTextInputLayoutEditText.setNextFocusDownId(R.id.inputStreetName);
		// Not focusable and not long-clickable, so neither the keyboard nor a long-press menu
		// edits it; the click listener below is how a date is entered.
		birthDateTextInputLayoutEditText.setFocusable(false);
		birthDateTextInputLayoutEditText.setFocusableInTouchMode(false);
		birthDateTextInputLayoutEditText.setHint(R.string.hint_dateOfBirth);
		birthDateTextInputLayoutEditText.setLongClickable(false);
		birthDateTextInputLayoutEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				// Hides the soft keyboard, which may still be open for the tax number field when
				// the click comes from its Next action.
				KeyboardUtils.INSTANCE.hideKeyboard(it);
				PersonalDataView cont = PersonalDataView.this;
				// Captured at click time: it seeds the picker and is the base date that the
				// confirm listener adjusts.
				final LocalDate currentDate = cont.getDateOfBirth();
				final DatePicker datePicker = new DatePicker(ContextKt.wrapWithTheme(
					cont.getContext(), R.style.Payment_DatePicker));
				// Caps the picker at the current moment, so future dates cannot be chosen.
				datePicker.setMaxDate(System.currentTimeMillis());
				// DatePicker months are zero-based while LocalDate months run 1 to 12, so month 3
				// is passed as 2. The dialog built next has a Cancel button that only dismisses,
				// and an OK button whose listener reads the picker and calls setDateOfBirth.
				datePicker.updateDate(currentDate.getYear(), currentDate.getMonthValue() - 1, currentDate.getDayOfMonth());
				(new AlertDialog.Builder(cont.getContext()))
					.setView((View)datePicker)
					.setNegativeButton(android.R.string.cancel, DismissListener.INSTANCE)
					.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener)(new DatePickerConfirmListener(cont, currentDate, datePicker)))
					.show();
			}
		});
		// Like the other fields' watchers, the ones on the birth date field also run when
		// setDateOfBirth replaces its text.
		birthDateTextInputLayoutEditText.addTextChangedListener(new TextInputErrorClearer(birthDateTextInputLayout));
		birthDateTextInputLayout.addView(birthDateTextInputLayoutEditText);
		this.birthDateEditText = birthDateTextInputLayoutEditText;
		
		final TextInputLayout streetNameTextInputLayout;
		streetNameTextInputLayout = new TextInputLayout(context);
		this.addView(streetNameTextInputLayout);
		this.streetNameLayout = streetNameTextInputLayout;
		
		final TextInputEditText streetNameTextInputEditText;
		streetNameTextInputEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		streetNameTextInputEditText.setId(R.id.inputStreetName);
		// Moving focus down runs street name, street number, postal code, city through these
		// next-focus ids.
		streetNameTextInputEditText.setNextFocusDownId(R.id.inputStreetNumber);
		streetNameTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		streetNameTextInputEditText.setHint(R.string.hint_streetName);
		streetNameTextInputEditText.addTextChangedListener(new TextInputErrorClearer(streetNameTextInputLayout));
		
		streetNameTextInputLayout.addView(streetNameTextInputEditText);
		this.streetNameEditText = streetNameTextInputEditText;
		
		final TextInputLayout streetNumberTextInputLayout;
		streetNumberTextInputLayout = new TextInputLayout(context);
		this.addView(streetNumberTextInputLayout);
		this.streetNumberLayout = streetNumberTextInputLayout;
		
		final TextInputEditText streetNumberTextInputEditText;
		streetNumberTextInputEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		streetNumberTextInputEditText.setId(R.id.inputStreetNumber);
		streetNumberTextInputEditText.setNextFocusDownId(R.id.inputZip);
		streetNumberTextInputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		streetNumberTextInputEditText.setHint(R.string.hint_number);
		streetNumberTextInputEditText.addTextChangedListener(new TextInputErrorClearer(streetNumberTextInputLayout));
		
		streetNumberTextInputLayout.addView(streetNumberTextInputEditText);
		this.streetNumberEditText = streetNumberTextInputEditText;
		
		
		final TextInputLayout zipTextInputLayout;
		zipTextInputLayout = new TextInputLayout(context);
		this.addView(zipTextInputLayout);
		this.zipLayout = zipTextInputLayout;
		
		this.zipTextWatcher = (EmptyTextWatcher)(new ZipCodeWatcher());
		
		final TextInputEditText zipTextInputEditText;
		zipTextInputEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		zipTextInputEditText.setId(R.id.inputZip);
		zipTextInputEditText.setNextFocusDownId(R.id.inputCity);
		zipTextInputEditText.setHint(R.string.hint_postalCode);
		zipTextInputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		zipTextInputEditText.addTextChangedListener(this.zipTextWatcher);
		zipTextInputEditText.addTextChangedListener(new TextInputErrorClearer(zipTextInputLayout));
		// Nine characters fit five digits, the dash that ZipCodeWatcher appends after the fifth,
		// and three more digits, as in 00000-000.
		zipTextInputEditText.setFilters(new InputFilter[]{(InputFilter)(new InputFilter.LengthFilter(9))});
		zipTextInputLayout.addView(zipTextInputEditText);
		this.zipEditText = zipTextInputEditText;
		
		final TextInputLayout cityTextInputLayout;
		cityTextInputLayout = new TextInputLayout(context);
		this.addView(cityTextInputLayout);
		this.cityLayout = cityTextInputLayout;
		
		final TextInputEditText cityTextInputEditText;
		cityTextInputEditText = new TextInputEditText(ContextKt.wrapWithTheme(context, R.style.PaymentEditText));
		cityTextInputEditText.setId(R.id.inputCity);
		cityTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		cityTextInputEditText.setHint(R.string.hint_city);
		cityTextInputEditText.addTextChangedListener(new TextInputErrorClearer(cityTextInputLayout));
		
		cityTextInputLayout.addView(cityTextInputEditText);
		this.cityEditText = cityTextInputEditText;
		// Read once here; the measure and layout passes only use these cached pixel values.
		this.horizontalMargin = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
		this.verticalViewSpacing = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_1);
		this.setElevation(ContextKt.dpToPxFloat(context, 2f));
		this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
		
		// Shows a full month name, a two-digit day and a four-digit year in the device's default
		// locale, with month names in that language.
		this.dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.getDefault());
		// Until setDateOfBirth runs, the stored date is today, but the field shows only its hint
		// because no text is set here.
		this.dateOfBirth = LocalDate.now();
	}
	
	public PersonalDataView(Context context, byte marker) {
		this(context);
	}
	
	public final TextInputLayout getTaxNumberTextInputLayout() {
		return taxNumberLayout;
	}
	
	public final TextInputEditText getTaxNumberEditText$expert_interface_release() {
		return taxNumberEditText;
	}
	
	public final TextInputLayout getBirthDateTextInputLayout() {
		return birthDateLayout;
	}
	
	public final TextInputEditText getBirthDateEditText$expert_interface_release() {
		return birthDateEditText;
	}
	
	public final TextInputLayout getStreetNameTextInputLayout() {
		return streetNameLayout;
	}
	
	public final TextInputEditText getStreetNameEditText$expert_interface_release() {
		return streetNameEditText;
	}
	
	public final TextInputLayout getStreetNumberTextInputLayout() {
		return streetNumberLayout;
	}
	
	public final TextInputEditText getStreetNumberEditText$expert_interface_release() {
		return streetNumberEditText;
	}
	
	public final TextInputLayout getZipTextInputLayout() {
		return zipLayout;
	}
	
	public final EmptyTextWatcher getZipTextWatcher$expert_interface_release() {
		return zipTextWatcher;
	}
	
	public final TextInputEditText getZipEditText() {
		return zipEditText;
	}
	
	public final TextInputLayout getCityTextInputLayout() {
		return cityLayout;
	}
	
	public final TextInputEditText getCityEditText() {
		return cityEditText;
	}
	
	public final int getHorizontalMargin() {
		return horizontalMargin;
	}
	
	public final int getVerticalViewSpacing() {
		return verticalViewSpacing;
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Rows stack top-down, starting one verticalViewSpacing below the top. Full-width rows
		// span from horizontalMargin to the width minus horizontalMargin, the same width onMeasure
		// gave them.
		int left = this.horizontalMargin;
		int right = (r - l) - this.horizontalMargin;
		int top = this.verticalViewSpacing;
		this.taxNumberLayout.layout(left, top, right, top + this.taxNumberLayout.getMeasuredHeight());
		top += this.taxNumberLayout.getMeasuredHeight() + this.verticalViewSpacing;
		this.birthDateLayout.layout(left, top, right, top + this.birthDateLayout.getMeasuredHeight());
		top += this.birthDateLayout.getMeasuredHeight() + this.verticalViewSpacing;
		
		// Street name and number share this top; street number starts half a horizontalMargin to
		// the right of the street name's measured width.
		final int rowTop = top;
		this.streetNameLayout.layout(left, rowTop, left + this.streetNameLayout.getMeasuredWidth(), rowTop + this.streetNameLayout.getMeasuredHeight());
		this.streetNumberLayout.layout(left + this.streetNameLayout.getMeasuredWidth() + this.horizontalMargin / 2, rowTop, left + this.streetNameLayout.getMeasuredWidth() + this.horizontalMargin / 2 + this.streetNumberLayout.getMeasuredWidth(), rowTop + this.streetNumberLayout.getMeasuredHeight());
		
		// The row advances by the street name height only, matching the height onMeasure adds for
		// this row.
		top += this.streetNameLayout.getMeasuredHeight() + this.verticalViewSpacing;
		
		this.zipLayout.layout(left, top, left + this.zipLayout.getMeasuredWidth(), top + this.zipLayout.getMeasuredHeight());
		// City sits half a horizontalMargin to the right of the postal code, mirroring the street
		// row with the 1:2 split.
		this.cityLayout.layout(left + this.zipLayout.getMeasuredWidth() + this.horizontalMargin / 2, top, left + this.zipLayout.getMeasuredWidth() + this.horizontalMargin / 2 + this.cityLayout.getMeasuredWidth(), top + this.cityLayout.getMeasuredHeight());
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 1080 and horizontalMargin 48 give widthMinusKeyline 984 and
		// itemsWidth (984 - 24) / 3 = 320, so the split rows are 640 + 24 + 320 = 984. Integer
		// division can leave a pixel or two short at the right.
		int widthMinusKeyline = width - 2 * this.horizontalMargin;
		int itemsWidth = (widthMinusKeyline - this.horizontalMargin / 2) / 3;
		// Height specs are UNSPECIFIED, so each layout takes its own content height.
		this.taxNumberLayout.measure(MeasureSpec.makeMeasureSpec(widthMinusKeyline, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.birthDateLayout.measure(MeasureSpec.makeMeasureSpec(widthMinusKeyline, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.streetNameLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.streetNumberLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.zipLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.cityLayout.measure(MeasureSpec.makeMeasureSpec(2 * itemsWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The height sums the four row heights (the street row by street name, the last row by the
		// taller of postal code and city) plus five spacings: one above each row and one below the
		// last. The incoming height spec is not consulted.
		this.setMeasuredDimension(width, this.taxNumberLayout.getMeasuredHeight() + this.birthDateLayout.getMeasuredHeight() + this.streetNameLayout.getMeasuredHeight() + Math.max(this.zipLayout.getMeasuredHeight(), this.cityLayout.getMeasuredHeight()) + 5 * this.verticalViewSpacing);
	}
	
	public final LocalDate getDateOfBirth() {
		return this.dateOfBirth;
	}
	
	/**
	 * Stores the date and shows it through dateFormatter; the next picker opens on this value.
	 */
	public final void setDateOfBirth(LocalDate value) {
		this.dateOfBirth = value;
		this.birthDateEditText.setText((CharSequence)this.dateFormatter.format(value));
	}
}
