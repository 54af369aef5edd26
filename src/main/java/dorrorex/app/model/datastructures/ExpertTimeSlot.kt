/*
 * Carries one bookable time slot (times, prices, place, sport, payment and waiver data) between
 * Android components as a Parcel. writeToParcel and CREATOR form a pair: fields go out and come
 * back in one fixed order, with text as strings, Money and NamedLocation as nested Parcelables,
 * and the other values as Serializable.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import dorrorex.app.model.Sport
import dorrorex.app.model.enums.PaymentMethod
import java.util.Date
import org.threeten.bp.Instant

/**
 * The default for equipmentRequired only applies to direct construction, because a parceled copy
 * always carries the written value.
 */
data class ExpertTimeSlot(
    val deductionReason: String?,
    val discount: String?,
    val equipmentRequired: Boolean = false,
    val end: Instant,
    val free: Boolean,
    val listPrice: Money,
    val location: NamedLocation,
    val paymentMethod: PaymentMethod,
    val salePrice: Money,
    val sport: Sport,
    val start: Instant,
    val waiverAcceptanceDate: Date?

) : Parcelable {
    /**
     * Reads mirror writeToParcel field by field. A cast of a null Serializable or a !! on a null
     * nested Parcelable throws, so only the two strings and waiverAcceptanceDate may come back
     * null.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpertTimeSlot> = parcelableCreator {
            ExpertTimeSlot(
                deductionReason = it.readString(),
                discount = it.readString(),
                equipmentRequired = it.readSerializable() as Boolean,
                end = it.readSerializable() as Instant,
                free = it.readSerializable() as Boolean,
                listPrice = it.readParcelable<Money>(Money::class.java.classLoader)!!,
                location = it.readParcelable<NamedLocation?>(NamedLocation::class.java.classLoader)!!,
                paymentMethod = it.readSerializable() as PaymentMethod,
                salePrice = it.readParcelable<Money>(Money::class.java.classLoader)!!,
                sport = it.readSerializable() as Sport,
                start = it.readSerializable() as Instant,
                waiverAcceptanceDate = it.readSerializable() as Date?
            )
        }
    }

    override fun describeContents(): Int = 0
    /**
     * Any added, removed or reordered write needs the same change in CREATOR, or every later field
     * is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(deductionReason)
        writeString(discount)
        writeSerializable(equipmentRequired)
        writeSerializable(end)
        writeSerializable(free)
        writeParcelable(listPrice, flags)
        writeParcelable(location, flags)
        writeSerializable(paymentMethod)
        writeParcelable(salePrice, flags)
        writeSerializable(sport)
        writeSerializable(start)
        writeSerializable(waiverAcceptanceDate)
        Unit
    }

}
