/*
 * Describes a card charge source bound to ChargeSourceProvider.EBANX, adding a Brazilian address,
 * birth date, holder name, card type and taxpayer id to the values ChargeSource keeps. equals,
 * hashCode and toString cover both these fields and the inherited ones. The Parcelable methods
 * flatten the nine constructor values into a Parcel and rebuild them in the same order.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import dorrorex.app.model.datastructures.BrazilianAddress
import org.threeten.bp.YearMonth

/**
 * The provider is not a parameter: every instance passes ChargeSourceProvider.EBANX to the
 * superclass.
 */
class EbanxChargeSource(
    val address: BrazilianAddress,
    val birthDate: String,
    val cardHolderName: String,
    cardToken: String? = null,
    val cardType: String? = null,
    expirationDate: YearMonth,
    id: String? = null,
    lastFourDigits: String,
    val taxpayerId: String
) : ChargeSource(cardToken, expirationDate, id, ChargeSourceProvider.EBANX, lastFourDigits) {

    /**
     * Compares the subclass fields first and leaves the inherited ones to ChargeSource.equals. The
     * is-check makes this return false for any object that is not an EbanxChargeSource.
     */
    override fun equals(other: Any?): Boolean =
        other is EbanxChargeSource &&
            address == other.address &&
            birthDate == other.birthDate &&
            cardHolderName == other.cardHolderName &&
            cardType == other.cardType &&
            taxpayerId == other.taxpayerId &&
            super.equals(other)

    /**
     * Folds the fields that equals compares into the inherited hash with the multiply-by-31 step,
     * using 0 for a null cardType, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + birthDate.hashCode()
        result = 31 * result + cardHolderName.hashCode()
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + taxpayerId.hashCode()
        return result
    }

    override fun toString(): String =
        "EbanxChargeSource(address=$address, birthDate='$birthDate', cardHolderName='$cardHolderName', " +
            "cardToken=$cardToken, cardType=$cardType, expirationDate=$expirationDate, id=$id, " +
            "lastFourDigits=$lastFourDigits, taxpayerId='$taxpayerId')"

    /**
     * Writes the nine constructor values in constructor order. The provider is left out because
     * the constructor sets it again.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(address, flags)
        parcel.writeString(birthDate)
        parcel.writeString(cardHolderName)
        parcel.writeString(cardToken)
        parcel.writeString(cardType)
        parcel.writeSerializable(expirationDate)
        parcel.writeString(id)
        parcel.writeString(lastFourDigits)
        parcel.writeString(taxpayerId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EbanxChargeSource> {
            // Reads in the exact order of writeToParcel. The !! on address, birthDate,
            // cardHolderName, lastFourDigits and taxpayerId throws NullPointerException if the
            // parcel holds null for any of them.
            override fun createFromParcel(source: Parcel): EbanxChargeSource =
                EbanxChargeSource(
                    source.readParcelable(BrazilianAddress::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as YearMonth,
                    source.readString(),
                    source.readString()!!,
                    source.readString()!!
                )

            override fun newArray(size: Int): Array<EbanxChargeSource?> = arrayOfNulls(size)
        }
    }
}
