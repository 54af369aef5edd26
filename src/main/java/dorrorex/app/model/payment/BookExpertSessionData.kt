/*
 * Carries the state of booking an expert session through a Parcel: equipment choice, charge
 * source, preconditions, session ids, waiver and sport. writeToParcel and CREATOR must handle the
 * fields in the same order. Booleans are written as Serializable objects, which also carry the
 * null of waiverAccepted and sport.
 */
package dorrorex.app.model.payment

import android.os.Parcel
import android.os.Parcelable
import dorrorex.app.model.Sport
import dorrorex.app.model.ids.Id

data class BookExpertSessionData(
        val bringsOwnEquipment: Boolean = false,
        val canChangeBringsOwnEquipment: Boolean = true,
        val chargeSource: ChargeSource? = null,
        val preconditions: BookingPreconditions? = null,
        val expertSessionIds: List<Id> = emptyList(),
        val waiverAccepted: Boolean? = null,
        val sport: Sport? = null,
        val submitEnabled: Boolean = true
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeSerializable(bringsOwnEquipment)
            writeSerializable(canChangeBringsOwnEquipment)
            // This is a presence flag. When it is false, nothing more is written for chargeSource,
            // and createFromParcel returns null without reading further.
            writeSerializable(chargeSource != null)
            if (chargeSource != null) {
                // The concrete class is written ahead of the parcelable so that the reader can
                // take its class loader before calling readParcelable.
                writeSerializable(chargeSource.javaClass)
                writeParcelable(chargeSource, flags)
            }
            writeParcelable(preconditions, flags)
            // Pairs with readTypedList(Id.CREATOR) below. An empty list reads back as an empty
            // ArrayList.
            writeTypedList(expertSessionIds)
            writeSerializable(waiverAccepted)
            writeSerializable(sport)
            writeSerializable(submitEnabled)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookExpertSessionData> = object : Parcelable.Creator<BookExpertSessionData> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): BookExpertSessionData {
                return BookExpertSessionData(
                        bringsOwnEquipment = source.readSerializable() as Boolean,
                        canChangeBringsOwnEquipment = source.readSerializable() as Boolean,
                        chargeSource = if (source.readSerializable() as Boolean) {
                            val cls = source.readSerializable() as Class<ChargeSource>
                            source.readParcelable(cls.classLoader)
                        } else {
                            null
                        },
                        preconditions = source.readParcelable(BookingPreconditions::class.java.classLoader),
                        expertSessionIds = ArrayList<Id>().apply {
                            source.readTypedList(this, Id.CREATOR)
                        },
                        waiverAccepted = source.readSerializable() as? Boolean,
                        sport = source.readSerializable() as? Sport,
                        submitEnabled = source.readSerializable() as Boolean
                )
            }

            override fun newArray(size: Int): Array<BookExpertSessionData?> = arrayOfNulls(size)
        }
    }
}
