/*
 * Carries the caption, intent and title of a share action as three non-null strings that travel
 * through a Parcel in that fixed order.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

data class PostSharingRequest(val caption: String, val intent: String, val title: String) : Parcelable {
    /**
     * Reads caption, intent, title in write order; a null string in the parcel throws at the !!.
     */
    constructor(writer: Parcel) : this(writer.readString()!!, writer.readString()!!, writer.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(caption)
            writeString(intent)
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostSharingRequest) return false

        if (caption != other.caption) return false
        if (intent != other.intent) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Folds the fields in the order equals compares them, so equal requests hash alike: hash =
     * 31*(31*caption + intent) + title.
     */
    override fun hashCode(): Int {
        var result = caption.hashCode()
        result = 31 * result + intent.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostSharingRequest> = object : Parcelable.Creator<PostSharingRequest> {
            override fun createFromParcel(source: Parcel): PostSharingRequest = PostSharingRequest(source)

            override fun newArray(size: Int): Array<PostSharingRequest?> = arrayOfNulls(size)
        }
    }
}
