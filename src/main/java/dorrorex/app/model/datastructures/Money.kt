/*
 * Holds an amount, its currency, a format pattern and preformatted text, and parcels them in one
 * order that CREATOR reads back.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.Currency

data class Money(val amount: BigDecimal, val currency: Currency, val formatterPattern: String, val formattedText: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Writing the amount as a string lets BigDecimal(String) restore its value and scale, so
        // 12.50 stays 12.50 and does not become 12.5.
        writeString(amount.toString())
        writeSerializable(currency)
        writeString(formatterPattern)
        writeString(formattedText)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Money> = parcelableCreator {
            Money(
                amount = BigDecimal(it.readString()),
                currency = it.readSerializable() as Currency,
                formatterPattern = it.readString()!!,
                formattedText = it.readString()!!
            )
        }

    }
}
