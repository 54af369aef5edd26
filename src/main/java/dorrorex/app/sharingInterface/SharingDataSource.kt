/*
 * Describes what is being shared so it can travel inside an Intent extra: either a bare string id
 * or a post with an optional image index. Each subclass writes only its own fields and has its own
 * CREATOR. Reading must therefore go through the creator of the same subclass that wrote the
 * parcel, because the sealed base adds no type tag of its own.
 */
package dorrorex.app.sharingInterface

import android.os.Parcel
import android.os.Parcelable

sealed class SharingDataSource : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    data class Id(val value: String) : SharingDataSource() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(value)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SharingDataSource> = object : Parcelable.Creator<SharingDataSource> {
                override fun createFromParcel(parcel: Parcel) = Id(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<SharingDataSource?>(size)
            }
        }
    }

    data class Post(val id: dorrorex.app.model.ids.Id, val imageIndex: Int?) : SharingDataSource() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(id, 0)
            // A negative value stands for a missing image index
            dest.writeInt(imageIndex ?: -1)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SharingDataSource> = object : Parcelable.Creator<SharingDataSource> {
                // Fields are read in the order they were written. Any negative int maps back to
                // null, so a missing index written as -1 returns as null.
                override fun createFromParcel(parcel: Parcel) = Post(
                        parcel.readParcelable<dorrorex.app.model.ids.Id>(dorrorex.app.model.ids.Id::class.java.classLoader)!!,
                        parcel.readInt().let { if (it >= 0) it else null }
                )

                override fun newArray(size: Int) = arrayOfNulls<SharingDataSource?>(size)
            }
        }
    }
}
