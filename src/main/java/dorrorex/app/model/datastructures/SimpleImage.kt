/*
 * Holds an image's pixel height, width and Uri, and lets it pass through an Android Parcel.
 * writeToParcel and CREATOR must keep the same field order: height, then url, then width.
 */
package dorrorex.app.model.datastructures

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class SimpleImage(
        val height: Int,
        val url: Uri,
        val width: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleImage> = object : Parcelable.Creator<SimpleImage> {
            override fun createFromParcel(source: Parcel): SimpleImage {
                // Reads the fields in the order writeToParcel writes them. A null Uri in the
                // parcel makes the !! throw.
                return SimpleImage(
                        height = source.readInt(),
                        url = source.readParcelable(Uri::class.java.classLoader)!!,
                        width = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SimpleImage?> {
                return arrayOfNulls(size)
            }
        }
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(height)
        dest.writeParcelable(url, flags)
        dest.writeInt(width)
    }
    
    override fun describeContents(): Int {
        return 0
    }
}
