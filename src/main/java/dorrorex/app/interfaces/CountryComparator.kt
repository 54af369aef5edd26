/*
 * Sorts phone prefix entries by localized country name, using whatever locale-aware Collator it is
 * given.
 */
package dorrorex.app.interfaces

import java.text.Collator

internal class CountryComparator(private val collator: Collator) : Comparator<PhoneNumberPrefix> {
    override fun compare(left: PhoneNumberPrefix, right: PhoneNumberPrefix): Int {
        return collator.compare(left.countryName, right.countryName)
    }
}
