/*
 * Models a titled group of notification categories; each category can be written to and rebuilt
 * from an Android Parcel and reduces its two flags to one NotificationPreference. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, with both booleans
 * stored as single bytes.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

import dorrorex.app.model.enums.NotificationPreference

data class NotificationGroup(
    val title: String,
    val categories: List<NotificationCategory>
) {
    data class NotificationCategory(
        val description: String,
        val enabled: Boolean,
        val id: String,
        val pushEnabled: Boolean,
        val title: String
    ) : Parcelable {
        /**
         * Reads description, enabled, id, pushEnabled, title in write order; a byte of 1 is true
         * and any other byte false, and a null string throws at the !!.
         */
        constructor(writer: Parcel) : this(writer.readString()!!, writer.readByte() == 1.toByte(), writer.readString()!!, writer.readByte() == 1.toByte(), writer.readString()!!)

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeString(description)
                writeByte(if(enabled) 1 else 0)
                writeString(id)
                writeByte(if (pushEnabled) 1 else 0)
                writeString(title)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Push only counts when enabled is true: enabled=false with pushEnabled=true still gives
         * NEVER.
         */
        val state: NotificationPreference
            get() = when {
                enabled && pushEnabled -> NotificationPreference.IMMEDIATELY
                enabled -> NotificationPreference.IN_THE_APP
                else -> NotificationPreference.NEVER
            }

        /**
         * Hashes on id alone; objects equal by all five fields share their id, so they hash alike.
         */
        override fun hashCode(): Int = id.hashCode()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationCategory) return false

            if (description != other.description) return false
            if (enabled != other.enabled) return false
            if (id != other.id) return false
            if (pushEnabled != other.pushEnabled) return false
            if (title != other.title) return false

            return true
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotificationCategory> = object : Parcelable.Creator<NotificationCategory> {
                override fun createFromParcel(source: Parcel): NotificationCategory = NotificationCategory(source)

                override fun newArray(size: Int): Array<NotificationCategory?> = arrayOfNulls(size)
            }
        }
    }
}
