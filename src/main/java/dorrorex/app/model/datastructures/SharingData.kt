/*
 * Carries the data needed for a share action, namely a destination, an image Uri, a link,
 * messages, a subject and a required package name. It is passed through a Parcel, where CREATOR
 * reads the fields back in the order writeToParcel writes them.
 */
package dorrorex.app.model.datastructures

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class SharingData(
    val destinationName: String?,
    val imageUrl: Uri?,
    val link: String?,
    val message: String?,
    val messageIncludingLink: String?,
    val packageName: String,
    val subject: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(destinationName)
        // The Uri is written as a Parcelable, so the read side must use readParcelable at the same
        // position.
        dest.writeParcelable(imageUrl, 0)
        dest.writeString(link)
        dest.writeString(message)
        dest.writeString(messageIncludingLink)
        dest.writeString(packageName)
        dest.writeString(subject)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharingData> {
            // Arguments are read in write order, so packageName is the sixth value, and its `!!`
            // throws if it was written as null.
            override fun createFromParcel(source: Parcel) = SharingData(
                source.readString(),
                source.readParcelable<Uri>(Uri::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()!!,
                source.readString())

            override fun newArray(size: Int): Array<SharingData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
