/*
 * Builds a card payment form as a custom ViewGroup. It holds an optional cardholder name field, a
 * full-width card number field, and a row with the expiry date and security code side by side,
 * plus a help icon drawn over the security code field. onMeasure sizes every child from the given
 * width, and onLayout stacks them using those measured sizes, so layout relies on measure having
 * run first. Taps on the icon go out through questionClicked, and a nested watcher rewrites the
 * expiry field into MM/YY form while the user types.
 */
package dorrorex.app.expertInterface.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import dorrorex.app.ui.extensions.dpToPxFloat
import dorrorex.app.ui.extensions.getColorRes
import dorrorex.app.ui.extensions.wrapWithTheme
import dorrorex.app.text.EmptyTextWatcher
import dorrorex.app.text.RegexInputFilter
import dorrorex.app.expertInterface.R
import rx.subjects.PublishSubject

@SuppressLint("ViewConstructor")
class CardPaymentView(context: Context) : ViewGroup(context, null, 0) {
    private val verticalSpacing = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
    private val iconSize = resources.getDimensionPixelSize(R.dimen.icon)

    internal val cardHolderNameTextInputLayout = TextInputLayout(context)
    internal val cardHolderNameEditText = TextInputEditText(context.wrapWithTheme(R.style.PaymentEditText))
    internal val cardNumberTextInputLayout = TextInputLayout(context)
    internal val cardNumberEditText = TextInputEditText(context.wrapWithTheme(R.style.PaymentEditText))
    /**
     * Added to the expiry field in init; it carries state from beforeTextChanged to
     * afterTextChanged.
     */
    internal val dueDateTextWatchter: EmptyTextWatcher = DueDateTextWatcher()
    internal val dueDateTextInputLayout = TextInputLayout(context)
    internal val dueDateEditText = TextInputEditText(context.wrapWithTheme(R.style.PaymentEditText))
    internal val securityCodeTextInputLayout = TextInputLayout(context)
    internal val securityCodeEditText = TextInputEditText(context.wrapWithTheme(R.style.PaymentEditText))

    /**
     * Each tap pushes null, since only the fact of a tap is signalled; questionClicked drops taps
     * while a subscriber has not requested more.
     */
    private val questionButtonClickedSubject = PublishSubject.create<Void?>()
    internal val questionClicked = questionButtonClickedSubject.onBackpressureDrop()

    internal val questionButton = ImageView(context)

    init {
        addView(cardHolderNameTextInputLayout)
        cardHolderNameEditText.apply {
            inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setHint(R.string.hint_nameOnCard)
            addTextChangedListener(TextInputErrorClearer(cardHolderNameTextInputLayout))
        }
        cardHolderNameTextInputLayout.addView(cardHolderNameEditText)
        addView(cardNumberTextInputLayout)
        cardNumberEditText.apply {
            inputType = InputType.TYPE_CLASS_PHONE
            imeOptions = EditorInfo.IME_ACTION_NEXT
            setHint(R.string.hint_cardNumber)
            filters = arrayOf(LengthFilter(20))
            addTextChangedListener(TextInputErrorClearer(cardNumberTextInputLayout))
        }
        cardNumberTextInputLayout.addView(cardNumberEditText)
        addView(dueDateTextInputLayout)
        dueDateEditText.apply {
            setHint(R.string.hint_expires)
            inputType = InputType.TYPE_CLASS_PHONE
            // Five characters fit the MM/YY form that DueDateTextWatcher builds; the regex filter
            // is built from a class of digits and the slash.
            filters = arrayOf(LengthFilter(5), RegexInputFilter("[/0-9]".toRegex()))
            imeOptions = EditorInfo.IME_ACTION_NEXT
            addTextChangedListener(dueDateTextWatchter)
            addTextChangedListener(TextInputErrorClearer(dueDateTextInputLayout))
        }
        dueDateTextInputLayout.addView(dueDateEditText)
        addView(securityCodeTextInputLayout)
        securityCodeEditText.apply {
            setHint(R.string.hint_security_code)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            filters = arrayOf(LengthFilter(4))
            addTextChangedListener(TextInputErrorClearer(securityCodeTextInputLayout))
        }
        securityCodeTextInputLayout.addView(securityCodeEditText)
        questionButton.apply {
            setImageResource(R.drawable.ic_help_outline_white_24)
            imageTintList = ColorStateList.valueOf(context.getColorRes(R.color.accent))
            setOnClickListener { questionButtonClickedSubject.onNext(null) }
        }
        addView(questionButton)

        elevation = context.dpToPxFloat(2f)
        setBackgroundColor(context.getColorRes(android.R.color.white))
    }

    /**
     * Children are placed in this view's own coordinates, so the right edge is r - l minus the
     * padding. A hidden name field is skipped, and the card number then starts after the first
     * spacing.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val lPadded = horizontalPadding
        val rPadded = r - l - horizontalPadding
        var top = verticalSpacing

        if (cardHolderNameTextInputLayout.visibility == View.VISIBLE) {
            cardHolderNameTextInputLayout.layout(lPadded, top, rPadded, top + cardHolderNameTextInputLayout.measuredHeight)
            top += cardHolderNameTextInputLayout.measuredHeight + verticalSpacing
        }

        cardNumberTextInputLayout.layout(lPadded, top, rPadded, top + cardNumberTextInputLayout.measuredHeight)
        top += cardNumberTextInputLayout.measuredHeight + verticalSpacing

        dueDateTextInputLayout.layout(lPadded, top, lPadded + dueDateTextInputLayout.measuredWidth, top + dueDateTextInputLayout.measuredHeight)
        // The second column starts half a padding after the first. Example: width 360, padding 16
        // and column 160 put the expiry at 16..176 and the security code at 184..344.
        val securityCodeLeft = lPadded + dueDateTextInputLayout.measuredWidth + horizontalPadding / 2
        securityCodeTextInputLayout.layout(securityCodeLeft, top, securityCodeLeft + securityCodeTextInputLayout.measuredWidth, top + securityCodeTextInputLayout.measuredHeight)
        // Reads right as set by the layout call just above, so it must stay after that call; the
        // icon's right edge matches the security code field's.
        val questionLeft = securityCodeTextInputLayout.right - questionButton.measuredWidth
        // Vertical position of the security code field relative to this view
        val parentPosition = IntArray(2)
        getLocationOnScreen(parentPosition)
        val childPosition = IntArray(2)
        securityCodeEditText.getLocationOnScreen(childPosition)
        // The difference of the two screen positions is the edit text's top within this view, and
        // half the height difference centres the icon on it. Example: 40 px down, 48 px tall, 24
        // px icon gives 40 + 12 = 52.
        val questionTop = childPosition[1] - parentPosition[1] + ((securityCodeEditText.measuredHeight - questionButton.measuredHeight) / 2)
        questionButton.layout(questionLeft, questionTop, questionLeft + questionButton.measuredWidth, questionTop + questionButton.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val iconWidth = w - (horizontalPadding * 2)
        // iconWidth is the width inside both side paddings, and each column gets half of what is
        // left after the half-padding gap. Example: w 360, padding 16 gives 328 and (328 - 8) / 2
        // = 160.
        val columnWidth = (iconWidth - (horizontalPadding / 2)) / 2
        cardHolderNameTextInputLayout.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        cardNumberTextInputLayout.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        dueDateTextInputLayout.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        securityCodeTextInputLayout.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        questionButton.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY))
        // Three spacings cover above the card number, between rows and below the expiry row,
        // matching onLayout; that row is as tall as its taller field.
        val h = cardNumberTextInputLayout.measuredHeight +
                Math.max(dueDateTextInputLayout.measuredHeight, securityCodeTextInputLayout.measuredHeight) +
                verticalSpacing * 3
        setMeasuredDimension(w, if (cardHolderNameTextInputLayout.visibility == View.VISIBLE) h + (cardHolderNameTextInputLayout.measuredHeight + verticalSpacing) else h)
    }

    // Formats the expiry date as MM/YY while typing
    private class DueDateTextWatcher : EmptyTextWatcher() {
        /**
         * '-' marks that the last edit was not a deletion; after a deletion it holds the last
         * character of the previous text.
         */
        private var separator = '-'

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // count > after means more characters were removed than inserted, so the old text is
            // not empty and last() has a character.
            separator = if (count > after) s.last() else '-'
        }

        /**
         * Only the first matching branch runs. Changes made here re-enter the watcher, so one
         * keystroke can pass through several branches: typing 5 becomes 05, a valid month, so / is
         * appended, giving 05/.
         */
        override fun afterTextChanged(s: Editable) {
            val sString = s.toString()
            when {
                sString.isNotEmpty() && sString.first() == '/' -> {
                    s.delete(0, 1)
                }
                // Deleting from text that ended with a slash also drops the month: 05/ backspaced
                // to 05 is cleared, and 12/ backspaced to 12 is cut to 1.
                separator == '/' && sString.isNotEmpty() -> {
                    if (sString.substring(0, 1) == "0") s.clear()
                    else s.delete(1, s.length)
                }
                // A first digit from 2 to 9 can only be a one-digit month, so it is padded with 0;
                // 0 and 1 wait for a second digit.
                sString.length == 1 && sString != "/" -> {
                    if (sString.toInt() > 1) s.insert(0, "0")
                }
                // 12 becomes 12/, while 13 or 00 stay as typed because they are not months.
                sString.length == 2 && sString.last() != '/' -> {
                    val month = sString.toInt()
                    if (month in 1..12) s.append('/')
                }
                // A slash after one digit pads it: 1/ becomes 01/, while 0/ is left alone since
                // month 0 is out of range.
                sString.length == 2 && sString.last() == '/' -> {
                    val month = sString.substring(0, 1).toInt()
                    if (month in 1..12) s.insert(0, "0")
                }
            }
        }
    }
}
