package dorrorex.app.model.datastructures

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

import eu.callevo.fleet.util.UriScheme

import dorrorex.app.model.ids.Id

import java.io.File

/***
 * A media item that has been taken using the camera or selected from the device's gallery
 * @param capturedInApp    Whether the video was recorded in the application
 * @param created          The creation time of the media item
 * @param duration         The duration of the video
 * @param entityId         The entity ID of the media item
 * @param id               The local ID of this media item
 * @param pickedByUser     Whether the media item was picked by the user
 * @param selectionIndex   The index this media item had when the user selected it
 * @param uri              A URI pointing to the media item
 */
class PostCreationVideo(capturedInApp: Boolean = false,
                        val duration: Long,
                        created: Long,
                        entityId: Id? = null,
                        id: Long? = null,
                        pickedByUser: Boolean = false,
                        selectionIndex: Int? = null,
                        uri: Uri) : MediaItem(capturedInApp, created, entityId, id, pickedByUser, selectionIndex, uri), Parcelable {
    // created is written before duration, so it is read first
    private constructor(writer: Parcel) :
            this(writer.readSerializable() as Boolean,
                    created = writer.readLong(),
                    duration = writer.readLong(),
                    entityId = writer.readParcelable(Id::class.java.classLoader),
                    id = writer.readSerializable() as Long?,
                    pickedByUser = writer.readSerializable() as Boolean,
                    selectionIndex = writer.readSerializable() as Int?,
                    uri = writer.readParcelable<Uri>(Uri::class.java.classLoader)!!)

    /**
     * Order must match the private constructor: capturedInApp, created, duration, entityId, id,
     * pickedByUser, selectionIndex, uri.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeSerializable(capturedInApp)
            writeLong(created)
            writeLong(duration)
            writeParcelable(entityId, flags)
            writeSerializable(id)
            writeSerializable(pickedByUser)
            writeSerializable(selectionIndex)
            writeParcelable(uri, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * File URIs map straight to their path; other URIs are resolved through the content resolver's
     * DATA column.
     */
    fun getFile(context: Context): File {
        return when {
            uri.scheme == UriScheme.FILE.scheme -> File(uri.path)

            else -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.let {
                try {
                    // Only the first row is used.
                    it.moveToFirst()

                    // Throws IllegalArgumentException when the cursor lacks the DATA column.
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    File(it.getString(columnIndex))
                } finally {
                    // Closes the cursor even when reading the path throws.
                    it?.close()
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCreationVideo> = object : Parcelable.Creator<PostCreationVideo> {
            override fun createFromParcel(source: Parcel): PostCreationVideo = PostCreationVideo(source)

            override fun newArray(size: Int): Array<PostCreationVideo?> = arrayOfNulls(size)
        }
    }
}
