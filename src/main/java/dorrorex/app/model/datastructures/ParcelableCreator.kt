/*
 * Lets a Parcelable class declare its CREATOR with one lambda instead of an anonymous object.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable

/**
 * Builds a Parcelable.Creator whose createFromParcel reads one value with [create].
 */
inline fun <reified T> parcelableCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)

        // The reified T lets arrayOfNulls build a real Array<T?>.
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
