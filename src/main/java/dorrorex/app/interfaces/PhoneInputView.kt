/*
 * Builds a phone number field where a tappable country flag and calling-code prefix sit over the
 * left edge of an EditText wrapped in a TextInputLayout. On each measure, the button's width is
 * added to the edit text's left padding so typed digits begin after the prefix. setPhoneNumber and
 * setCountryCode each resolve a PhoneNumberPrefix and pass it to updateNumber. updateNumber swaps
 * the formatting watcher, replaces the text, refreshes the label and flag, and stores the calling
 * code and region. phoneNumber and button taps later read those stored values.
 */
package dorrorex.app.interfaces

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.InsetDrawable
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatImageView
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import dorrorex.app.interfaces.flags.CountryFlags
import dorrorex.app.o.extensions.ViewKt.addViews
import dorrorex.app.o.extensions.ContextKt.dpToPx
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.o.extensions.ContextKt.getThemeDrawable
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import rx.Observable
import rx.subjects.PublishSubject
import java.util.Locale

class PhoneInputView(context: Context) : ViewGroup(context) {
    val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
    val textInputLayout = TextInputLayout(context)
    val phoneNumberEditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_PHONE
        setHint(R.string.hint_mobile_phone_number)
        setSingleLine(true)
        textSize = 14f
    }
    /**
     * Stays 0 until updateNumber runs; phoneNumber prepends it after a plus sign.
     */
    private var countryCode = 0
    private var regionCode: String = ""
    /**
     * Built without a region at first; updateNumber replaces it with one tied to the chosen
     * country.
     */
    private var textWatcher: TextWatcher = PhoneNumberTextWatcher(phoneNumberUtil)
    /**
     * Filled in init from the edit text's InsetDrawable background and left all zero for any other
     * background; its left inset sets the edit text's base left padding and the flag button's
     * leftPadding.
     */
    var editTextPadding: Rect = Rect()
    internal val languageFlagButton = FlagButton(context)
    private val buttonSubject = PublishSubject.create<String>()
    /**
     * Taps arrive as the region code held at tap time, and taps are dropped under backpressure.
     */
    val buttonTapped: Observable<String> =
        buttonSubject.onBackpressureDrop()

    init {
        // regionCode is read when the tap happens, so it reports whatever updateNumber stored
        // last.
        languageFlagButton.touchView.setOnClickListener { buttonSubject.onNext(regionCode) }

        addViews(this, textInputLayout, languageFlagButton)
        textInputLayout.addView(phoneNumberEditText)
        textInputLayout.isHintEnabled = false
        if (phoneNumberEditText.background is InsetDrawable) {
            (phoneNumberEditText.background as InsetDrawable).getPadding(editTextPadding)
        }
        val edittextPadding = editTextPadding.left
        val paddingTop = phoneNumberEditText.paddingTop
        val paddingRight = phoneNumberEditText.paddingRight
        val paddingBottom = phoneNumberEditText.paddingBottom
        // Matching the edit text's top, right and bottom padding, with zero left, keeps the prefix
        // text level with the typed digits.
        languageFlagButton.phoneNumberPrefixTextView.setPadding(
            0,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        languageFlagButton.leftPadding = edittextPadding
        phoneNumberEditText.addTextChangedListener(textWatcher)


    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var left = 0
        // The input layout fills the view from the origin at its measured size.
        textInputLayout.layout(left, 0, left + textInputLayout.measuredWidth, 0 + textInputLayout.measuredHeight)

        left = 0
        var top = 0

        // Offsetting by the edit text's parent top aligns the button with the edit box rather than
        // with the top of the TextInputLayout.
        top += (phoneNumberEditText.parent as FrameLayout).top
        languageFlagButton.layout(
            left,
            top,
            left + languageFlagButton.measuredWidth,
            top + languageFlagButton.measuredHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = 0
        // The button is measured first and without limits because its width decides the edit
        // text's padding below.
        languageFlagButton.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // The padding is rebuilt from editTextPadding.left on every pass, so repeated measures
        // never add up: a 16 px inset and a 120 px button give a 136 px left padding.
        phoneNumberEditText.setPadding(
            editTextPadding.left + languageFlagButton.measuredWidth,
            phoneNumberEditText.paddingTop,
            phoneNumberEditText.paddingRight,
            phoneNumberEditText.paddingBottom
        )
        textInputLayout.measure(
            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )

        // The view is as tall as the taller of the button and the input layout.
        heightSize += arrayOf(
            languageFlagButton.measuredHeight,
            textInputLayout.measuredHeight
        ).maxOrNull()!!
        setMeasuredDimension(widthSize, heightSize)
    }


    // this class/view is a flag button that is tappable.
    internal class FlagButton(context: Context) : ViewGroup(context) {
        /**
         * The divider-coloured background shows as a grey box whenever no flag image is set.
         */
        val flagImageView = AppCompatImageView(context).apply {
            setBackgroundColor(getColorRes(context, R.color.divider))
        }
        val flagHeight = dpToPx(context, 17f)
        val flagWidth = dpToPx(context, 22f)
        val spacing = dpToPx(context, 4f)
        val phoneNumberPrefixTextView = TextView(context).apply {
            textSize = 14f
        }

        var leftPadding = 0
        /**
         * This child is added first, so it draws under the flag and text, and it is the child made
         * clickable; it is sized to cover the whole button.
         */
        val touchView = View(context).apply {
            background = getThemeDrawable(context, R.attr.selectableItemBackground)
            isClickable = true
        }

        init {
            addViews(this, touchView, flagImageView, phoneNumberPrefixTextView)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            touchView.layout(0, 0, touchView.measuredWidth, touchView.measuredHeight)
            var left = leftPadding
            var top = 0
            // center the flag vertically within the prefix text's content area
            top += phoneNumberPrefixTextView.measuredHeight - phoneNumberPrefixTextView.paddingBottom - phoneNumberPrefixTextView.paddingTop - flagImageView.measuredHeight
            // Example: prefix height 40, top padding 12, bottom 10, flag 17 gives (40 - 10 - 12 -
            // 17) / 2 = 0, then 0 + 12 = 12.
            top /= 2
            top += phoneNumberPrefixTextView.paddingTop
            flagImageView.layout(left, top, left + flagImageView.measuredWidth, top + flagImageView.measuredHeight)

            left += flagImageView.measuredWidth + spacing
            top = 0
            // The prefix text is centred in the button's full height, not in its content area.
            top += (measuredHeight - phoneNumberPrefixTextView.measuredHeight) / 2
            phoneNumberPrefixTextView.layout(
                left,
                top,
                left + phoneNumberPrefixTextView.measuredWidth,
                top + phoneNumberPrefixTextView.measuredHeight
            )
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var widthSize = 0
            var heightSize = 0
            flagImageView.measure(
                MeasureSpec.makeMeasureSpec(flagWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(flagHeight, MeasureSpec.EXACTLY)
            )
            phoneNumberPrefixTextView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // Width is the left padding, the flag, two spacings and the text. Layout uses one
            // spacing between flag and text, so the second spacing is free room after the text.
            // For example 16 + 55 + 10 + 10 + 80 = 171.
            widthSize += leftPadding + flagImageView.measuredWidth + spacing + spacing
            widthSize += phoneNumberPrefixTextView.measuredWidth

            heightSize += arrayOf(
                flagImageView.measuredHeight,
                phoneNumberPrefixTextView.measuredHeight
            ).maxOrNull()!!
            // The touch view is forced to the exact button size so its ripple covers the whole
            // button.
            touchView.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(widthSize, heightSize)
        }


    }

    /**
     * Empty text yields an empty string; otherwise the typed text is returned with the watcher's
     * formatting, e.g. code 49 and text "123 456" give "+49 123 456".
     */
    val phoneNumber: String
        get() = if (phoneNumberEditText.text.isEmpty()) "" else "+$countryCode ${phoneNumberEditText.text}"

    fun setPhoneNumber(number: String) {
        // The number is parsed with the device's default country as the region, and only the first
        // match is used; with no match, the raw input is kept under the app locale's country.
        val parsedNumber =
            phoneNumberUtil.findNumbers(number, Locale.getDefault().country).firstOrNull()?.number()
        val locale = LocaleHelper.currentLocale(context)
        if (parsedNumber != null) {
            // A calling code shared by several regions resolves to the first one listed for it.
            val countryIsoCode = phoneNumberUtil.getRegionCodesForCountryCode(parsedNumber.countryCode).first()
            // The country name is written in the app's current locale.
            val countryName = Locale.Builder().setLocale(locale).setRegion(countryIsoCode).build().displayCountry
            updateNumber(
                PhoneNumberPrefix(
                    parsedNumber.countryCode,
                    countryIsoCode,
                    countryName
                ),
                parsedNumber.nationalNumber.toString()
            )
        } else {
            // set to default country
            updateNumber(
                PhoneNumberPrefix(
                    phoneNumberUtil.getCountryCodeForRegion(locale.country),
                    locale.country,
                    locale.displayCountry
                ),
                number
            )
        }
    }


/**
 * Keeps the current text and re-reads it under the new region; on a match only the national digits
 * remain, otherwise the text is kept unchanged.
 */
fun setCountryCode(countryIsoCode: String) {
    val locale = LocaleHelper.currentLocale(context)
    val phoneNumberPrefix = PhoneNumberPrefix(
        phoneNumberUtil.getCountryCodeForRegion(countryIsoCode),
        countryIsoCode,
        Locale.Builder().setLocale(locale).setRegion(countryIsoCode).build().displayCountry
    )


    val value = phoneNumberEditText.text.toString()
    // check if number can be amended with new code
    val number =
        phoneNumberUtil.findNumbers(value, phoneNumberPrefix.countryIsoCode).firstOrNull()?.number()
    if (number != null) {
        updateNumber(newPrefix = phoneNumberPrefix, newNumber = number.nationalNumber.toString())

    } else {
        updateNumber(newPrefix = phoneNumberPrefix, newNumber = value)

    }
}

/**
 * The old watcher is removed before the swap so it cannot react to the new text. The new one is
 * attached before setText so the new number is formatted for its region.
 */
private fun updateNumber(newPrefix: PhoneNumberPrefix, newNumber: String) {
    phoneNumberEditText.removeTextChangedListener(textWatcher)
    textWatcher = PhoneNumberTextWatcher(phoneNumberUtil, newPrefix.countryIsoCode)
    phoneNumberEditText.addTextChangedListener(textWatcher)
    phoneNumberEditText.setText(newNumber)
    languageFlagButton.phoneNumberPrefixTextView.text =
        languageFlagButton.context.getString(R.string.tpl_phoneNumberPrefixButton, newPrefix.prefix)

    // With no flag drawable, the grey placeholder background returns and the image is cleared;
    // with one, the background is removed so only the flag shows.
    CountryFlags.Companion.getFlagDrawable(languageFlagButton.context, newPrefix.countryIsoCode).let {
        if (it == null) {
            Log.d("drawablenot found", "Code: ${newPrefix.countryIsoCode}")
            languageFlagButton.run {
                flagImageView.setBackgroundColor(getColorRes(context, R.color.divider))
            }
        } else {
            languageFlagButton.flagImageView.background = null
        }
        languageFlagButton.flagImageView.setImageDrawable(it)

    }
    // These stored values feed phoneNumber and the button tap stream.
    countryCode = newPrefix.prefix
    regionCode = newPrefix.countryIsoCode
}
}
