/*
 * Bundles a request's text, optional image and optional intent string into a Parcel. Fields are
 * written as body, caption, image, intent, title, and CREATOR reads them back in exactly that
 * order.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

data class ExpertSharingRequest(
	val body: String?,
	val caption: String,
	val image: SimpleImage?,
	val intent: String?,
	val title: String
) : Parcelable {
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(body)
		dest.writeString(caption)
		dest.writeParcelable(image, flags)
		dest.writeString(intent)
		dest.writeString(title)
	}
	
	override fun describeContents(): Int = 0
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ExpertSharingRequest> = object : Parcelable.Creator<ExpertSharingRequest> {
			// Caption and title are cast to non-null String, so they must have been written
			// non-null. Body, image and intent may come back null.
			override fun createFromParcel(source: Parcel): ExpertSharingRequest = ExpertSharingRequest(
				source.readString(), // body
				source.readString() as String, // caption
				source.readParcelable(SimpleImage::class.java.classLoader),
				source.readString(), // intent
				source.readString() as String // title
			)
			override fun newArray(size: Int): Array<ExpertSharingRequest?> = arrayOfNulls(size)
		}
	}
}
