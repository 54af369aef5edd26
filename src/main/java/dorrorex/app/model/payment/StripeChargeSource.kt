/*
 * Represents a saved card charge source whose provider is always ChargeSourceProvider.STRIPE,
 * adding the card brand and funding type to the fields of ChargeSource. equals and hashCode check
 * the two added fields and then defer to the superclass. Parcel writing and reading use one shared
 * six-field order that matches the constructor.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.YearMonth

class StripeChargeSource(
        val brand: String? = null,
        cardToken: String? = null,
        expirationDate: YearMonth,
        val fundingType: String? = null,
        id: String? = null,
        lastFourDigits: String
) : ChargeSource(cardToken, expirationDate, id, ChargeSourceProvider.STRIPE, lastFourDigits) {

    override fun equals(other: Any?): Boolean {
        if (other !is StripeChargeSource) return false
        if (other.brand != brand) return false
        if (other.fundingType != fundingType) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (brand?.hashCode() ?: 0)
        result = 31 * result + (fundingType?.hashCode() ?: 0)
        return result
    }

    /**
     * The provider is not written, because the constructor always passes STRIPE to the superclass.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(brand)
            writeString(cardToken)
            writeSerializable(expirationDate)
            writeString(fundingType)
            writeString(id)
            writeString(lastFourDigits)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StripeChargeSource> = object : Parcelable.Creator<StripeChargeSource> {
            // Reads back in the order brand, cardToken, expirationDate, fundingType, id,
            // lastFourDigits. The non-null cast on expirationDate and the !! on lastFourDigits
            // match the constructor's non-null parameters.
            override fun createFromParcel(source: Parcel): StripeChargeSource = StripeChargeSource(
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as YearMonth,
                    source.readString(),
                    source.readString(),
                    source.readString()!!
            )

            override fun newArray(size: Int): Array<StripeChargeSource?> = arrayOfNulls(size)
        }
    }
    /**
     * Prints all six parceled fields, cardToken among them.
     */
    override fun toString(): String {
        return "StripeChargeSource(brand=$brand, cardToken=$cardToken, expirationDate=$expirationDate, fundingType=$fundingType, id=$id, lastFourDigits=$lastFourDigits)"
    }
}
