/*
 * Holds an optional Facebook targeting item that can go through a Parcel, be searched by id and
 * absorb another configuration in place.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

data class PostConfiguration(var facebook: PostTargetingItem? = null) : Parcelable {
    private constructor(writer: Parcel) : this(writer.readParcelable(PostTargetingItem::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeParcelable(facebook, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null id returns null at once; otherwise the lookup goes to the facebook item and is also
     * null when facebook is absent.
     */
    fun findItemById(id: String?): PostTargetingItem? {
        return when {
            id != null -> facebook?.findItemById(id)
            else -> null
        }
    }

    /**
     * When facebook exists, mergeWithItem receives the other's item even if null; otherwise that
     * item is adopted by reference.
     */
    fun mergeWithConfiguration(configuration: PostConfiguration) {
        when {
            facebook != null -> facebook!!.mergeWithItem(configuration.facebook)
            else -> facebook = configuration.facebook
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostConfiguration> = object : Parcelable.Creator<PostConfiguration> {
            override fun createFromParcel(source: Parcel): PostConfiguration = PostConfiguration(source)

            override fun newArray(size: Int): Array<PostConfiguration?> = arrayOfNulls(size)
        }
    }
}
