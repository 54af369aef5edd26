/*
 * Holds remote configuration values: a required stripeKey plus optional sharing action titles and
 * intents for experts. Parcelling writes the five strings in constructor order and reads them back
 * in that same order.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

data class RemoteConfiguration(
    val stripeKey: String,
    val expertsSharingActionTitle: String? = null,
    val expertsSharingActionIntent: String? = null,
    val expertSharingActionTitle: String? = null,
    val expertSharingActionIntent: String? = null): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stripeKey)
        dest.writeString(expertsSharingActionTitle)
        dest.writeString(expertsSharingActionIntent)
        dest.writeString(expertSharingActionTitle)
        dest.writeString(expertSharingActionIntent)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoteConfiguration> {
            // Values are read positionally. The `!!` on stripeKey throws if null was written,
            // while the other four stay nullable.
            override fun createFromParcel(parcel: Parcel) =
                RemoteConfiguration(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<RemoteConfiguration>(size)
        }
    }
}
