/*
 * Holds a four-part street address and flattens it into an Android Parcel. writeToParcel and
 * CREATOR must use the same field order, because a Parcel stores values by position and not by
 * name.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

data class BrazilianAddress(
	val buildingNumber: String,
	val cityName: String,
	val postalCode: String,
	val streetName: String
) : Parcelable {
	override fun describeContents(): Int = 0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(buildingNumber)
		parcel.writeString(cityName)
		parcel.writeString(postalCode)
		parcel.writeString(streetName)
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<BrazilianAddress> = object : Parcelable.Creator<BrazilianAddress> {
			// Reads the four strings back in the order they were written and casts each to
			// non-null String.
			override fun createFromParcel(parcel: Parcel) = BrazilianAddress(
				parcel.readString() as String,
				parcel.readString() as String,
				parcel.readString() as String,
				parcel.readString() as String
			)
			
			override fun newArray(size: Int): Array<BrazilianAddress?> = arrayOfNulls(size)
		}
	}
}
