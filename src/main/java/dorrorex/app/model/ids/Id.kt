/*
 * Pairs an identifier string with an IdType and makes the pair parcelable. The string is written
 * first and the type second as a Serializable, and CREATOR reads them back in that order.
 */
package dorrorex.app.model.ids

import android.os.Parcel
import android.os.Parcelable

/**
 * A model class that wraps an ID together with the type of entity it refers to.
 */
data class Id(
    val identifier: String,
    val type: IdType
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Id> = object : Parcelable.Creator<Id> {
            override fun createFromParcel(source: Parcel): Id {
                val identifier = source.readString()!!
                // The type comes back as a plain Serializable and is cast to IdType below. A null
                // or any other class in that slot makes the cast throw.
                val idType = source.readSerializable()
                return Id(
                        identifier = identifier,
                        type = idType as IdType
                )
            }

            override fun newArray(size: Int): Array<Id?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeSerializable(type)
    }

    override fun toString(): String {
        return identifier
    }
}
