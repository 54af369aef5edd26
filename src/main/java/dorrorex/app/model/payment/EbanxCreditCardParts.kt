/*
 * Holds the card details for an Ebanx card payment: the base card parts (cvc, expiry month and
 * year, number) plus the holder's name, brand, birth date, CPF number and address. equals and
 * hashCode cover the added fields and then defer to CreditCardParts for the inherited ones.
 * writeToParcel and CREATOR must stay in lockstep. Both use the same twelve-field order, which is
 * also the constructor's parameter order, so adding or moving a field means changing both places.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

class EbanxCreditCardParts(
        cvc: String,
        expiresMonth: Int? = null,
        expiresYear: Int? = null,
        var name: String? = null,
        number: String,
        var type: CardBrand? = null,
        var birthDate: LocalDate? = null,
        var cpfNumber: String? = null,
        var streetName: String? = null,
        var streetNumber: String? = null,
        var zipCode: String? = null,
        var city: String? = null
) : CreditCardParts(cvc, expiresMonth, expiresYear, number) {
    /**
     * Returns false for null or any other class. It compares the eight added fields first and only
     * then calls the superclass check.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is EbanxCreditCardParts) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (birthDate != other.birthDate) return false
        if (cpfNumber != other.cpfNumber) return false
        if (streetName != other.streetName) return false
        if (streetNumber != other.streetNumber) return false
        if (zipCode != other.zipCode) return false
        if (city != other.city) return false
        return super.equals(other)
    }

    /**
     * Starts from the superclass hash and folds in the same eight fields that equals compares,
     * each multiplied by 31, with a null field adding 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + (cpfNumber?.hashCode() ?: 0)
        result = 31 * result + (streetName?.hashCode() ?: 0)
        result = 31 * result + (streetNumber?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cvc)
        // The nullable Int is written as a Serializable so that a null month or year survives the
        // round trip; createFromParcel reads it back with a safe cast to Int.
        parcel.writeSerializable(expiresMonth)
        parcel.writeSerializable(expiresYear)
        parcel.writeString(name)
        parcel.writeString(number)
        // The brand travels as its enum constant name, and CardBrand.valueOf turns it back. A null
        // brand writes a null string and comes back as null.
        parcel.writeString(type?.name)
        parcel.writeSerializable(birthDate)
        parcel.writeString(cpfNumber)
        parcel.writeString(streetName)
        parcel.writeString(streetNumber)
        parcel.writeString(zipCode)
        parcel.writeString(city)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EbanxCreditCardParts> {

            override fun newArray(size: Int): Array<EbanxCreditCardParts?> {
                return arrayOfNulls(size)
            }

            // Reads the fields in exactly the order writeToParcel wrote them. The !! on cvc and
            // number holds because both are non-null constructor parameters and so are never
            // written as null.
            override fun createFromParcel(parcel: Parcel): EbanxCreditCardParts {
                return EbanxCreditCardParts(
                        parcel.readString()!!,
                        parcel.readSerializable() as? Int,
                        parcel.readSerializable() as? Int,
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()?.let { CardBrand.valueOf(it) },
                        parcel.readSerializable() as LocalDate?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }
        }
    }
}
