/*
 * Text watcher that rewrites an editable phone number into the form libphonenumber's as-you-type
 * formatter gives for one region.
 */
package dorrorex.app.interfaces

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

/**
 * Formats a phone number as it is typed, for the given region, with libphonenumber's as-you-type
 * formatter. Without a region the device's default country is used.
 */
class PhoneNumberTextWatcher(phoneNumberUtil: PhoneNumberUtil, regionIso: String = Locale.getDefault().country) : TextWatcher {
    private val formatter = phoneNumberUtil.getAsYouTypeFormatter(regionIso)
    /**
     * True only while afterTextChanged is writing its own result back into the text.
     */
    private var selfChange = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // The replacement below calls this watcher again; that call is ignored.
        if (selfChange) return
        // All digits are fed again from the start, so an edit anywhere reformats the whole text.
        formatter.clear()
        // Starts as the raw text, so text with no non-separator character, such as an empty field,
        // equals itself and is left untouched.
        var formatted = s.toString()
        for (c in s.toString()) {
            // Separators such as spaces are skipped. Each kept character's call returns the whole
            // formatted text so far, so the last return wins.
            if (PhoneNumberUtils.isNonSeparator(c)) formatted = formatter.inputDigit(c)
        }
        if (formatted != s.toString()) {
            selfChange = true
            s.replace(0, s.length, formatted)
            selfChange = false
        }
    }
}
