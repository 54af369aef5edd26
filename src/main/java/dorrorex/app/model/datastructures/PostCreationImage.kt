package dorrorex.app.model.datastructures

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import dorrorex.app.model.ids.Id

/***
 * A media item that has been taken using the camera or selected from the device's gallery
 * @param capturedInApp    Whether the media item was captured in the application
 * @param created          The creation time of the media item
 * @param entityId         The entity ID of the media item
 * @param id               The local ID of this media item
 * @param pickedByUser     Whether the media item was picked by the user
 * @param selectionIndex   The index this media item had when the user selected it
 * @param uri              A URI pointing to the media item
 */
class PostCreationImage(capturedInApp: Boolean = false,
                        created: Long,
                        entityId: Id? = null,
                        id: Long? = null,
                        pickedByUser: Boolean = false,
                        selectionIndex: Int? = null,
                        uri: Uri) : MediaItem(capturedInApp, created, entityId, id, pickedByUser, selectionIndex, uri), Parcelable {
    /**
     * Reads in write order: capturedInApp, created, entityId, id, pickedByUser, selectionIndex,
     * uri. Nullable id and selectionIndex are serialized so null survives the round trip.
     */
    private constructor(writer: Parcel) :
            this(writer.readSerializable() as Boolean,
                    writer.readLong(), writer.readParcelable(Id::class.java.classLoader),
                    writer.readSerializable() as Long?,
                    writer.readSerializable() as Boolean,
                    writer.readSerializable() as Int?,
                    writer.readParcelable<Uri>(Uri::class.java.classLoader)!!)

    /**
     * Order here must match the private constructor; reordering or changing a write type shifts
     * every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Booleans go through writeSerializable, so the reading side must cast
            // readSerializable back to Boolean.
            writeSerializable(capturedInApp)
            writeLong(created)
            writeParcelable(entityId, flags)
            // writeLong cannot carry null, hence writeSerializable for the optional id.
            writeSerializable(id)
            writeSerializable(pickedByUser)
            writeSerializable(selectionIndex)
            writeParcelable(uri, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCreationImage> = object : Parcelable.Creator<PostCreationImage> {
            override fun createFromParcel(source: Parcel): PostCreationImage = PostCreationImage(source)

            override fun newArray(size: Int): Array<PostCreationImage?> = arrayOfNulls(size)
        }
    }
}
