/*
 * Pairs geo coordinates with a display name. It is built either from a parcel through CREATOR or
 * from a JSON object through fromMap, and both paths need both fields present.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import eu.callevo.fleet.android.geo.GeoCoordinates
import eu.callevo.fleet.json.JsonObject

data class NamedLocation(
    val coordinate: GeoCoordinates,
    val name: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NamedLocation> = parcelableCreator {
            NamedLocation(
                coordinate = it.readParcelable<GeoCoordinates>(GeoCoordinates::class.java.classLoader)!!,
                name = it.readString()!!
            )
        }
        /**
         * A null map gives null rather than an error. A map missing either key throws
         * IllegalStateException, so callers must handle both outcomes.
         */
        fun fromMap(map : JsonObject?) = map?.run {
                    NamedLocation(
                        coordinate = getGeoCoordinates("coordinate") ?: throw IllegalStateException("coordiante is required"),
                        name = getString("name") ?: throw IllegalStateException("name is required")
                    )
                }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // The coordinate is written first and the name second, which is the order CREATOR reads
        // them.
        writeParcelable(coordinate, flags)
        writeString(name)
        Unit
    }

}
