/*
 * Holds one targeting category: its items, a message, the missing Facebook scopes, a selection
 * mode and a title. fromJson builds an instance from JSON, writeToParcel and CREATOR carry it
 * through a Parcel, and mergeWithCategory updates an existing instance in place. CREATOR must read
 * the fields in exactly the order writeToParcel writes them. A merge keeps the existing item
 * instances that match incoming items, and the item order afterwards follows the incoming
 * category.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.model.enums.EnumLookup
import dorrorex.app.model.enums.ItemsType

class PostTargetingCategory(id: String) : PostTargetingElement(id) {
    val items: ArrayList<PostTargetingItem> = ArrayList<PostTargetingItem>()
    var message: String? = null
        private set
    val missingFacebookScopes: ArrayList<String> = ArrayList<String>()
    var selectionMode: ItemsType = ItemsType.SINGLE_ITEM
        private set
    var title: String? = null
        private set

    // items equal to one of the given category's items are merged into the existing instance, the others are taken over as they are
    @Suppress("JoinDeclarationAndAssignment")
    fun mergeWithCategory(category: PostTargetingCategory?) {
        if (category != null) {
            message  = category.message
            // The scopes are replaced, not appended, so merging the same category twice leaves no
            // duplicates.
            missingFacebookScopes.clear()
            missingFacebookScopes.addAll(category.missingFacebookScopes)
            selectionMode  = category.selectionMode
            title = category.title
            // The result list follows the incoming order, so items found only in this category are
            // dropped.
            val newItemsCollection = ArrayList<PostTargetingItem>()
            for (newItem in category.items) {
                var existingOrNewItem = newItem
                for (existingItem in this.items) {
                    // The comparison uses equals, and the break means the first equal existing
                    // item wins.
                    if (newItem == existingItem) {
                        existingOrNewItem = existingItem
                        existingOrNewItem.mergeWithItem(newItem)
                        break
                    }
                }
                newItemsCollection.add(existingOrNewItem)
            }
            // The list is replaced only after the loop, because the inner loop is still iterating
            // this.items.
            this.items.clear()
            this.items.addAll(newItemsCollection)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelableArray(items.toTypedArray(), 0)
        parcel.writeString(message)
        parcel.writeStringList(missingFacebookScopes)
        // Only the ordinal is stored, so CREATOR decodes it correctly only while both sides share
        // the same ItemsType constant order.
        parcel.writeInt(selectionMode.ordinal)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostTargetingCategory> = object : Parcelable.Creator<PostTargetingCategory> {
            override fun createFromParcel(source: Parcel): PostTargetingCategory {
                // The id is the first value in the parcel, and the `!!` throws if it was written
                // as null.
                val result = PostTargetingCategory(source.readString()!!)
                val items = source.readParcelableArray(PostTargetingItem::class.java.classLoader)
                // Each element is cast to PostTargetingItem, so any other Parcelable in the array
                // throws a ClassCastException.
                for (item: Parcelable in items!!) {
                    result.items.add(item as PostTargetingItem)
                }
                result.message = source.readString()
                // readStringList fills the list that already exists on the new instance, which
                // starts empty.
                source.readStringList(result.missingFacebookScopes)
                result.selectionMode = ItemsType.values()[source.readInt()]
                result.title = source.readString()
                return result
            }

            override fun newArray(size: Int): Array<PostTargetingCategory?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JsonObject): PostTargetingCategory {
            // A missing id throws IllegalStateException with the message "id is required".
            val id = checkNotNull(json.getString("id")) { "id is required" }
            val result = PostTargetingCategory(id)
            result.message = json.getString("message")
            // An absent list gives no scopes, and null entries are filtered out.
            result.missingFacebookScopes.addAll(json.getList("missingFacebookScopes", String::class.java)?.filterNotNull() ?: emptyList())
            // If the lookup returns null, for example because the key is absent, the mode falls
            // back to SINGLE_ITEM.
            result.selectionMode = EnumLookup.fromId(ItemsType::class.java, json.getString("selectionMode")) ?: ItemsType.SINGLE_ITEM
            result.title = json.getString("title")
            // A missing "items" key yields a category with no items.
            val items = json.getList("items", JsonObject::class.java) ?: emptyList<JsonObject>()
            for (item in items) {
                result.items.add(PostTargetingItem.PostTargetingItemCompanion.fromJson(item))
            }
            return result
        }
    }
}
