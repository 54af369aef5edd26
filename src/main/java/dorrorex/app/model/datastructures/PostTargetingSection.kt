/*
 * Groups targeting categories into a section with a selection mode and a title. findItemById walks
 * categories, then items, and delegates to each item's own lookup. Two properties collect selected
 * item ids: one covers only this section's items, and the other also descends into the subsections
 * of selected items, using getSelectedItemIdsIncludingSubsections to fill a single shared set.
 * mergeWithSection updates the section in place and passes matching categories on to
 * mergeWithCategory. The Parcel read order in CREATOR mirrors writeToParcel.
 */
package dorrorex.app.model.datastructures

import android.os.Parcel
import android.os.Parcelable
import dorrorex.app.model.enums.CategoryType

class PostTargetingSection(id: String) : PostTargetingElement(id) {
    val categories: ArrayList<PostTargetingCategory> = ArrayList()
    @JvmField
    var selectionMode: CategoryType = CategoryType.SINGLE_CATEGORY
    @JvmField
    var title: String? = null

    /**
     * A null id returns null without traversal; otherwise the first non-null result in category
     * order, then item order, is returned.
     */
    fun findItemById(itemId: String?): PostTargetingItem? {
        if (itemId != null) {
            for (category in this.categories) {
                for (item in category.items) {
                    item.findItemById(itemId)?.let { return it }
                }
            }
            return null
        }
        return null
    }

    val selectedItemIdsExcludingSubsections: Set<String>
        // only the selected items of this section's own categories; subsections are not visited.
        get() {
            val itemIds = hashSetOf<String>()
            for (category in this.categories) {
                for (item in category.items) {
                    val itemId = item.id
                    // A selected item whose id is null is skipped.
                    if (item.isSelected && itemId != null)
                        itemIds.add(itemId)
                }
            }
            return itemIds
        }

    val selectedItemIdsIncludingSubsections: Set<String>
        // also collects the selected items of the subsections of selected items, recursively.
        get() {
            val itemIds = hashSetOf<String>()
            for (category in this.categories) {
                for (item in category.items) {
                    if (item.isSelected) {
                        item.id?.let { itemIds.add(it) }
                        // Only selected items are descended into. If selected item A has a
                        // subsection with selected B, the result is {A, B}; if A is unselected,
                        // neither is added, even though B is selected.
                        item.subsection?.getSelectedItemIdsIncludingSubsections(itemIds)
                    }
                }
            }
            return itemIds
        }

    /**
     * The same set is passed down every level, so ids collect in one place and repeated ids
     * collapse.
     */
    fun getSelectedItemIdsIncludingSubsections(selectedIds: MutableSet<String>) {
        // adds the selected item ids of this section and of its subsections to the given set.
        for (category in this.categories) {
            for (item in category.items) {
                if (item.isSelected) {
                    item.id?.let { selectedIds.add(it) }
                    item.subsection?.getSelectedItemIdsIncludingSubsections(selectedIds)
                }
            }
        }
    }

    // categories equal to one of the given section's categories are merged into the existing instance, the others are taken over as they are
    fun mergeWithSection(section: PostTargetingSection?) {
        if (section != null) {
            // The selection mode and title are always taken from the incoming section.
            this.selectionMode = section.selectionMode
            this.title = section.title
            val newCategoriesCollection = ArrayList<PostTargetingCategory>()
            for (newCategory in section.categories) {
                var existingOrNewCategory = newCategory
                for (existingCategory in this.categories) {
                    // The first equal existing category is kept, and its fields and items are
                    // updated through mergeWithCategory.
                    if (newCategory == existingCategory) {
                        existingOrNewCategory = existingCategory
                        existingOrNewCategory.mergeWithCategory(newCategory)
                        break
                    }
                }
                newCategoriesCollection.add(existingOrNewCategory)
            }
            // Categories missing from the incoming section are dropped, and the order follows the
            // incoming list.
            this.categories.clear()
            this.categories.addAll(newCategoriesCollection)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelableArray(categories.toTypedArray(), 0)
        // The ordinal is read back by indexing CategoryType.values(), so both sides need the same
        // constant order.
        parcel.writeInt(selectionMode.ordinal)
        parcel.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostTargetingSection> = object : Parcelable.Creator<PostTargetingSection> {
            override fun createFromParcel(source: Parcel): PostTargetingSection {
                val result = PostTargetingSection(source.readString()!!)
                val categories = source.readParcelableArray(PostTargetingCategory::class.java.classLoader)
                // The `!!` throws if no array was read, and each element must be a
                // PostTargetingCategory or the cast fails.
                for (category: Parcelable in categories!!) {
                    result.categories.add(category as PostTargetingCategory)
                }
                result.selectionMode = CategoryType.values()[source.readInt()]
                result.title = source.readString()
                return result
            }

            override fun newArray(size: Int): Array<PostTargetingSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
