/*
 * Carries the state of a post being composed, from permission prompts to attached media and
 * rating, and flattens it into a Parcel. The derived properties report whether anything is
 * selected, written or tagged. writeToParcel and createFromParcel must handle the same fields in
 * the same order, with the condition set preceded by its count.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import eu.callevo.fleet.android.geo.GeoCoordinates
import dorrorex.app.model.Sport
import dorrorex.app.model.condition.ConditionEnum
import dorrorex.app.model.condition.Rating
import dorrorex.app.model.ids.Id
import java.io.Serializable

data class CreatePostData(
	val askedForCameraPermission: Boolean = false,
	val askedForStoragePermission: Boolean = false,
	val coordinates: GeoCoordinates? = null,
	val conditions: Set<ConditionEnum<*>> = setOf(),
	val images: List<PostCreationImage> = listOf(),
	val message: String? = null,
	val postConfiguration: PostConfiguration? = null,
	val rating: Rating? = null,
	val sport: Sport? = null,
	val spotHandPicked: Boolean = false,
	val spotId: Id? = null,
	val videos: List<PostCreationVideo> = listOf()
) : Parcelable {
	
	/**
	 * Only images with a selectionIndex count as chosen. An image whose index is null stays in
	 * images but is left out here.
	 */
	val selectedImages: List<PostCreationImage>
		get() = images.filter { it.selectionIndex != null }
	
	val selectedVideos: List<PostCreationVideo>
		get() = videos.filter { it.selectionIndex != null }
	
	val hasAttachments: Boolean
		get() = selectedImages.isNotEmpty() || selectedVideos.isNotEmpty()
	
	/**
	 * Unlike promptWhenDismissingComposer, this also counts a non-empty condition set. For
	 * example, one condition with a blank message and no selected media gives true here but false
	 * there.
	 */
	val hasContent: Boolean
		get() = !message.isNullOrBlank() || hasAttachments || conditions.isNotEmpty()
	
	val promptWhenDismissingComposer: Boolean
		get() = !(selectedImages.isEmpty() && selectedVideos.isEmpty()) || !message.isNullOrBlank()
	
	override fun describeContents(): Int = 0
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each Boolean is written as one byte, 1 for true and 0 for false, which the == 1 checks
		// on read turn back into a Boolean.
		parcel.writeByte(if (askedForCameraPermission) TRUE else 0)
		parcel.writeByte(if (askedForStoragePermission) TRUE else 0)
		parcel.writeParcelable(coordinates, flags)
		// The set size goes first so the reader knows how many serializable entries follow. The
		// cast to Serializable throws ClassCastException for any element that does not implement
		// it.
		parcel.writeInt(conditions.size)
		conditions.forEach { parcel.writeSerializable(it as Serializable) }
		parcel.writeTypedList(images)
		parcel.writeString(message)
		parcel.writeParcelable(postConfiguration, flags)
		parcel.writeSerializable(rating)
		parcel.writeSerializable(sport)
		parcel.writeByte(if (spotHandPicked) TRUE else 0)
		parcel.writeParcelable(spotId, flags)
		parcel.writeTypedList(videos)
	}
	
	companion object {
		
		private const val TRUE: Byte = 1
		
		@JvmField
		val CREATOR: Parcelable.Creator<CreatePostData> = object : Parcelable.Creator<CreatePostData> {
			override fun createFromParcel(source: Parcel): CreatePostData {
				val askedForCameraPermission = source.readByte().toInt() == 1
				val askedForStoragePermission = source.readByte().toInt() == 1
				val coordinates: GeoCoordinates? = source.readParcelable(GeoCoordinates::class.java.classLoader)
				// The loop count comes from the size written first. For example, 2 means two
				// readSerializable calls before the image list begins.
				val conditionCount: Int = source.readInt()
				val conditions: MutableSet<ConditionEnum<*>> = mutableSetOf()
				repeat(conditionCount) {
					conditions.add(source.readSerializable() as ConditionEnum<*>)
				}
				val images: MutableList<PostCreationImage> = mutableListOf()
				// readTypedList fills the empty list in place and builds each entry with the image
				// CREATOR.
				source.readTypedList(images, PostCreationImage.CREATOR)
				val message: String? = source.readString()
				val postConfiguration: PostConfiguration? = source.readParcelable(PostConfiguration::class.java.classLoader)
				val rating: Rating? = source.readSerializable() as Rating?
				val sport: Sport? = source.readSerializable() as Sport?
				val spotHandPicked = source.readByte().toInt() == 1
				val spotId: Id? = source.readParcelable(Id::class.java.classLoader)
				// Videos are the last field written, so they are read last.
				val videos: MutableList<PostCreationVideo> = mutableListOf()
				source.readTypedList(videos, PostCreationVideo.CREATOR)
				
				return CreatePostData(
					askedForCameraPermission,
					askedForStoragePermission,
					coordinates,
					conditions,
					images,
					message,
					postConfiguration,
					rating,
					sport,
					spotHandPicked,
					spotId,
					videos
				)
			}
			
			override fun newArray(size: Int): Array<CreatePostData?> = arrayOfNulls(size)
		}
	}
}
