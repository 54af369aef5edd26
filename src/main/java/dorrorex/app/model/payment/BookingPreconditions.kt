/*
 * Carries what a booking requires before it can be made (which inputs are needed, plus related
 * prices and charge sources) across Android component boundaries as a Parcelable. Each class
 * writes its fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly
 * that order. The outer object nests RelatedInformation as a parcelable. Booleans travel as
 * Serializable values and sets travel as parcelable arrays.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import dorrorex.app.model.datastructures.Money

/**
 * Being a data class, two instances with equal flags and equal related information compare equal
 * and share a hash code.
 */
data class BookingPreconditions(
        // If this parameter is true, a charge source is required for the booking
        val chargeSourceRequired : Boolean,
        // If this parameter is true, contact information is required for the booking
        val contactInformationRequired : Boolean,
        // If this parameter is true, there is equipment to reserve
        val equipmentRequired : Boolean,
        // Related values such as prices and the available charge sources
        val relatedInformation: RelatedInformation,
        // If this parameter is true, a waiver must be accepted to perform the booking
        val waiverAcceptanceRequired : Boolean) : Parcelable {
    /**
     * Both prices are stored as given, and nothing here relates listPrice to salePrice. Set fields
     * are flattened to arrays when written, so their iteration order becomes the array order.
     */
    data class RelatedInformation(val acceptsCoupons: Boolean, val availableChargeSources: Set<ChargeSource>, val availableChargeSourceProviders: Set<ChargeSourceProvider>, val listPrice: Money, val salePrice: Money) :
            Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is boxed as Serializable, so createFromParcel must read it with
            // readSerializable at the same position and cast it back to Boolean.
            parcel.writeSerializable(acceptsCoupons)
            // toTypedArray follows the set's iteration order. Reading back with toSet keeps that
            // order and loses no elements, since a set holds no duplicates.
            parcel.writeParcelableArray(availableChargeSources.toTypedArray(), flags)
            parcel.writeParcelableArray(availableChargeSourceProviders.toTypedArray(), flags)
            parcel.writeParcelable(listPrice, flags)
            parcel.writeParcelable(salePrice, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RelatedInformation> = object : Parcelable.Creator<RelatedInformation> {
                override fun createFromParcel(parcel: Parcel): RelatedInformation {
                    val acceptsCoupons: Boolean = parcel.readSerializable() as Boolean
                    // readParcelableArray returns Parcelable elements, so the cast only retypes
                    // the set. An empty set round-trips as an empty set, while a null array fails
                    // at the !! instead.
                    val availableChargeSources : Set<ChargeSource> = parcel.readParcelableArray(ChargeSource::class.java.classLoader)!!.toSet() as Set<ChargeSource>
                    val availableChargeSourceProviders : Set<ChargeSourceProvider> = parcel.readParcelableArray(ChargeSourceProvider::class.java.classLoader)!!.toSet() as Set<ChargeSourceProvider>
                    // Prices must be read in write order, listPrice then salePrice, because
                    // swapping these reads would silently swap the two values.
                    val listPrice: Money = parcel.readParcelable<Money>(Money::class.java.classLoader)!!
                    val salePrice: Money = parcel.readParcelable<Money>(Money::class.java.classLoader)!!
                    return RelatedInformation(acceptsCoupons, availableChargeSources, availableChargeSourceProviders, listPrice, salePrice)
                }

                override fun newArray(size: Int): Array<RelatedInformation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format. For chargeSourceRequired true and the rest false,
     * it writes true, false, false, the nested RelatedInformation, then false, and CREATOR must
     * consume them in that sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(chargeSourceRequired)
        parcel.writeSerializable(contactInformationRequired)
        parcel.writeSerializable(equipmentRequired)
        // writeParcelable records the class name before the contents, which is why the reader
        // supplies RelatedInformation's class loader.
        parcel.writeParcelable(relatedInformation, flags)
        parcel.writeSerializable(waiverAcceptanceRequired)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingPreconditions> = object : Parcelable.Creator<BookingPreconditions> {
            override fun createFromParcel(parcel: Parcel): BookingPreconditions {
                val chargeSourceRequired: Boolean = parcel.readSerializable() as Boolean
                val contactInformationRequired: Boolean = parcel.readSerializable() as Boolean
                val equipmentRequired: Boolean = parcel.readSerializable() as Boolean
                // Because of the !!, a null at this position throws rather than yielding a partly
                // built BookingPreconditions.
                val relatedInformation: RelatedInformation = parcel.readParcelable<RelatedInformation>(RelatedInformation::class.java.classLoader)!!
                val waiverAcceptanceRequired: Boolean = parcel.readSerializable() as Boolean
                return BookingPreconditions(chargeSourceRequired, contactInformationRequired, equipmentRequired, relatedInformation, waiverAcceptanceRequired)
            }

            override fun newArray(size: Int): Array<BookingPreconditions?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * The charge source to start a booking with: an EBANX source before any other, or null when none
 * is available.
 */
fun BookingPreconditions.preferredChargeSource(): ChargeSource? =
        relatedInformation.availableChargeSources.minWithOrNull(ChargeSources.ProviderComparator<ChargeSource>())
