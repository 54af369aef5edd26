/*
 * Holds a card's number, expiry, security code, holder and billing-address values as an immutable
 * value that Android can pass between components through a Parcel. Every field defaults to null or
 * false. writeToParcel and CREATOR must handle the fields in the same order.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

/**
 * Keeps all the data parceled for payment
 */
data class CardData(
    val birthDate: LocalDate? = null,
    val buildingNumber: String? = null,
    val cardHolderName: String? = null,
    val cardType: CardBrand? = null,
    val cityName: String? = null,
    val dueDate: String? = null,
    val isObscured: Boolean = false,
    val number: String? = null,
    val postalCode: String? = null,
    val securityCode: String? = null,
    val streetName: String? = null,
    val taxpayerId: String? = null,
    val id: String? = null,
) : Parcelable {
    // cardType and id are not taken into account
    fun isEmpty(): Boolean =
        birthDate == null &&
            buildingNumber.isNullOrBlank() &&
            cardHolderName.isNullOrBlank() &&
            cityName.isNullOrBlank() &&
            dueDate.isNullOrBlank() &&
            !isObscured &&
            number.isNullOrBlank() &&
            postalCode.isNullOrBlank() &&
            securityCode.isNullOrBlank() &&
            streetName.isNullOrBlank() &&
            taxpayerId.isNullOrBlank()

    /**
     * Fields are written by position with no tags, so this order must match the argument order in
     * createFromParcel exactly. Reordering or inserting a field on one side only shifts every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(birthDate)
        parcel.writeString(buildingNumber)
        parcel.writeString(cardHolderName)
        parcel.writeSerializable(cardType)
        parcel.writeString(cityName)
        parcel.writeString(dueDate)
        // The Boolean is boxed through writeSerializable, so createFromParcel has to read it back
        // with readSerializable.
        parcel.writeSerializable(isObscured)
        parcel.writeString(number)
        parcel.writeString(postalCode)
        parcel.writeString(securityCode)
        parcel.writeString(streetName)
        parcel.writeString(taxpayerId)
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardData> {
            // birthDate uses a safe cast, so a null value becomes null. The Boolean cast has no
            // fallback and throws if the value read is null.
            override fun createFromParcel(source: Parcel): CardData =
                CardData(
                    source.readSerializable() as? LocalDate,
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as CardBrand?,
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as Boolean,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<CardData?> = arrayOfNulls(size)
        }
    }
}
