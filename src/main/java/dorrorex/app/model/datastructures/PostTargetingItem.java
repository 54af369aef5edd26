/*
 * Models one selectable entry in a tree of targeting choices, where an item may own a subsection
 * whose categories hold further items. Items are built from JSON by the companion's fromJson,
 * passed between components as Parcelables, and refreshed in place by mergeWithItem, which keeps
 * the current selection. findItemById and getSelectedItemIdsIncludingSubsections delegate down
 * through the subsection. getItemForImage and getSubtitleForSubsectionSelection look at the direct
 * items of the subsection's categories to pick an image source or build a summary line. Equality
 * comes from the id held by the base class.
 */
package dorrorex.app.model.datastructures;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.text.StringsKt;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.enums.CategoryType;
import dorrorex.app.model.enums.EnumLookup;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PostTargetingItem extends PostTargetingElement {
    /**
     * Reads values in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method but not the other shifts every later read. Booleans travel
     * as bytes, and any non-zero byte reads back as true.
     */
    public static final Parcelable.Creator<PostTargetingItem> CREATOR = new Parcelable.Creator<PostTargetingItem>() {
        @Override
        public PostTargetingItem createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "source");
            PostTargetingItem postTargetingItem = new PostTargetingItem(parcel.readString());
            postTargetingItem.isDefaultInSection = parcel.readByte() != 0;
            postTargetingItem.setImageIsTemplate(parcel.readByte() != 0);
            postTargetingItem.setImageShouldBeCircle(parcel.readByte() != 0);
            postTargetingItem.imageUrl = parcel.readString();
            // readStringList fills the item's existing final list rather than replacing it, which
            // is why it is given getMissingFacebookScopes().
            parcel.readStringList(postTargetingItem.getMissingFacebookScopes());
            postTargetingItem.setPluralSelectionSubtitle(parcel.readString());
            postTargetingItem.setSelected(parcel.readByte() != 0);
            postTargetingItem.isSelectionLocked = parcel.readByte() != 0;
            postTargetingItem.setSingularSelectionSubtitle(parcel.readString());
            // The subsection is read with PostTargetingSection's class loader so its creator can
            // be found, and a subsection written as null comes back as null.
            postTargetingItem.subsection = (PostTargetingSection) parcel.readParcelable(PostTargetingSection.class.getClassLoader());
            postTargetingItem.subtitle = parcel.readString();
            postTargetingItem.title = parcel.readString();
            return postTargetingItem;
        }

        @Override
        public PostTargetingItem[] newArray(int size) {
            return new PostTargetingItem[size];
        }
    };
    /**
     * Shared instance of the nested companion. The byte argument of its public constructor is
     * ignored and only forwards to the private one.
     */
    public static final PostTargetingItemCompanion Companion = new PostTargetingItemCompanion((byte) 0);
    private boolean imageIsTemplate;
    private boolean imageShouldBeCircle;
    private String imageUrl;
    /**
     * Final and created empty. fromJson, the parcel creator and mergeWithItem all change its
     * contents in place instead of replacing it.
     */
    private final List<String> missingFacebookScopes = new ArrayList();
    private String pluralSelectionSubtitle;
    private boolean isDefaultInSection;
    private boolean isSelected;
    private boolean isSelectionLocked;
    private String singularSelectionSubtitle;
    private PostTargetingSection subsection;
    private String subtitle;
    private String title;

    public PostTargetingItem(String id) {
        super(id);
    }

    private final void setDefaultInSection(boolean isDefaultInSection) {
        this.isDefaultInSection = isDefaultInSection;
    }

    public final boolean isDefaultInSection() {
        return this.isDefaultInSection;
    }

    public final boolean getImageIsTemplate() {
        return this.imageIsTemplate;
    }

    public final void setImageIsTemplate(boolean imageIsTemplate) {
        this.imageIsTemplate = imageIsTemplate;
    }

    public final boolean getImageShouldBeCircle() {
        return this.imageShouldBeCircle;
    }

    public final void setImageShouldBeCircle(boolean imageShouldBeCircle) {
        this.imageShouldBeCircle = imageShouldBeCircle;
    }

    private final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Returns the live list, so changes the caller makes alter this item.
     */
    public final List<String> getMissingFacebookScopes() {
        return this.missingFacebookScopes;
    }

    public final String getPluralSelectionSubtitle() {
        return this.pluralSelectionSubtitle;
    }

    public final void setPluralSelectionSubtitle(String pluralSelectionSubtitle) {
        this.pluralSelectionSubtitle = pluralSelectionSubtitle;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    private final void setSelectionLocked(boolean isSelectionLocked) {
        this.isSelectionLocked = isSelectionLocked;
    }

    public final boolean isSelectionLocked() {
        return this.isSelectionLocked;
    }

    public final String getSingularSelectionSubtitle() {
        return this.singularSelectionSubtitle;
    }

    public final void setSingularSelectionSubtitle(String singularSelectionSubtitle) {
        this.singularSelectionSubtitle = singularSelectionSubtitle;
    }

    private final void setSubsection(PostTargetingSection subsection) {
        this.subsection = subsection;
    }

    public final PostTargetingSection getSubsection() {
        return this.subsection;
    }

    private final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * True only when itemId names this item, or one reachable through the subsection, and that
     * item is selected; an unknown id gives false.
     */
    public final boolean hasEffectivelySelectedItem(String itemId) {
        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        PostTargetingItem item = findItemById(itemId);
        return item != null ? item.isSelected : false;
    }

    /**
     * Checks this item's own id first, so a subsection item sharing the parent's id is never
     * returned. Otherwise the search goes to the subsection, and a null id or a missing subsection
     * gives null.
     */
    public final PostTargetingItem findItemById(String itemId) {
        PostTargetingItem postTargetingItem = null;
        if (itemId == null) {
            return null;
        }
        if (Intrinsics.areEqual((Object) getId(), (Object) itemId)) {
            postTargetingItem = this;
        } else {
            PostTargetingSection subsection = this.subsection;
            if (subsection != null) {
                postTargetingItem = subsection.findItemById(itemId);
            }
        }
        return postTargetingItem;
    }

    /**
     * Picks the item whose image represents this entry, and with no subsection that is this item.
     * When pluralSelectionSubtitle is set, this item is kept if singularSelectionSubtitle is also
     * set, or if the subsection tree does not hold exactly one selected id. Otherwise the first
     * selected direct item of the subsection, scanning categories and items in order, is returned,
     * or this item when none is selected. Example: plural set, singular null, and one selected id
     * two levels down gives a count of 1, but no direct item is selected, so this item is
     * returned.
     */
    public final PostTargetingItem getItemForImage() {
        if (this.subsection != null) {
            String pluralSubtitle = this.pluralSelectionSubtitle;
            if (pluralSubtitle != null) {
                if (this.singularSelectionSubtitle != null) {
                    return this;
                }
                PostTargetingSection postTargetingSection = this.subsection;
                if (postTargetingSection == null) {
                    Intrinsics.throwNpe();
                }
                if (postTargetingSection.getSelectedItemIdsIncludingSubsections().size() != 1) {
                    return this;
                }
            }
            // The first selected item of the subsection provides the image
            for (PostTargetingCategory category : this.subsection.getCategories()) {
                for (PostTargetingItem item : category.getItems()) {
                    if (item.isSelected) {
                        Intrinsics.checkExpressionValueIsNotNull(item, "item");
                        return item;
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns a new set on each call. This item's id goes in only when it is selected and
     * non-null, and the subsection then adds its selected ids to the same set, so duplicates
     * collapse.
     */
    public final Set<String> getSelectedItemIdsIncludingSubsections() {
        HashSet<String> selectedIds = new HashSet<>();
        if (this.isSelected && getId() != null) {
            selectedIds.add(getId());
        }
        PostTargetingSection postTargetingSection = this.subsection;
        if (postTargetingSection != null) {
            postTargetingSection.getSelectedItemIdsIncludingSubsections(selectedIds);
        }
        return selectedIds;
    }

    /**
     * Builds the summary text for a subsection's selection, or returns null when there is no
     * subsection.
     */
    public final String getSubtitleForSubsectionSelection() {
        PostTargetingSection postTargetingSection = this.subsection;
        if (postTargetingSection == null) {
            return null;
        }
        // Counts only the direct selected items of the subsection's categories, not deeper levels.
        // The singular template is used for a count of 1 and the plural one otherwise, with every
        // "{count}" replaced case-sensitively. Example: "{count} groups" with three selected items
        // gives "3 groups", and with none gives "0 groups". With plural set, singular missing and
        // exactly one selection, control falls through to joining titles.
        if (this.pluralSelectionSubtitle != null) {
            int selectedCount = 0;
            for (PostTargetingCategory category : postTargetingSection.getCategories()) {
                for (PostTargetingItem item : category.getItems()) {
                    if (item.isSelected) {
                        selectedCount++;
                    }
                }
            }
            if (this.singularSelectionSubtitle != null || selectedCount != 1) {
                String selectionSubtitle = selectedCount == 1 ? this.singularSelectionSubtitle : this.pluralSelectionSubtitle;
                return selectionSubtitle != null
                        ? StringsKt.replace(selectionSubtitle, "{count}", String.valueOf(selectedCount), false) : null;
            }
        }
        // Join the titles of the selected items, descending into their subsections
        StringBuilder builder = new StringBuilder();
        for (PostTargetingCategory category : postTargetingSection.getCategories()) {
            for (PostTargetingItem item : category.getItems()) {
                if (item.isSelected) {
                    String itemSubtitle;
                    // An item with its own subsection contributes its recursive summary, which is
                    // skipped when null; any other item contributes its title.
                    if (item.subsection != null) {
                        itemSubtitle = item.getSubtitleForSubsectionSelection();
                        if (itemSubtitle == null) {
                            continue;
                        }
                    } else {
                        itemSubtitle = item.title;
                    }
                    // Null or empty texts are skipped, and a separator is added only once the
                    // builder already holds text. Example: selected titles "A", "" and "B" give
                    // "A, B".
                    if (itemSubtitle != null && itemSubtitle.length() != 0) {
                        if (builder.length() > 0) {
                            builder.append(", ");
                        }
                        builder.append(itemSubtitle);
                    }
                }
            }
        }
        // Returns null when no selected item produced any text.
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * Copies every field from item except id and isSelected, so the current selection survives a
     * refresh. A null item leaves this item unchanged.
     */
    public final void mergeWithItem(PostTargetingItem item) {
        if (item != null) {
            this.isDefaultInSection = item.isDefaultInSection;
            this.imageIsTemplate = item.imageIsTemplate;
            this.imageShouldBeCircle = item.imageShouldBeCircle;
            this.imageUrl = item.imageUrl;
            // Clearing and then adding keeps the same list instance, so anyone holding
            // getMissingFacebookScopes() sees the new scopes.
            this.missingFacebookScopes.clear();
            this.missingFacebookScopes.addAll(item.missingFacebookScopes);
            this.pluralSelectionSubtitle = item.pluralSelectionSubtitle;
            this.isSelectionLocked = item.isSelectionLocked;
            this.singularSelectionSubtitle = item.singularSelectionSubtitle;
            this.subtitle = item.subtitle;
            this.title = item.title;
            // Equal subsections are merged in place through mergeWithSection, and when both are
            // null nothing happens. Otherwise the incoming subsection object replaces the current
            // one.
            if (Intrinsics.areEqual(this.subsection, item.subsection)) {
                PostTargetingSection postTargetingSection = this.subsection;
                if (postTargetingSection != null) {
                    postTargetingSection.mergeWithSection(item.subsection);
                }
            } else {
                this.subsection = item.subsection;
            }
        }
    }

    /**
     * The flags argument is ignored and the subsection is written with flags 0. The write order
     * must match the CREATOR's read order.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(getId());
        parcel.writeByte((byte) (this.isDefaultInSection ? 1 : 0));
        parcel.writeByte((byte) (this.imageIsTemplate ? 1 : 0));
        parcel.writeByte((byte) (this.imageShouldBeCircle ? 1 : 0));
        parcel.writeString(this.imageUrl);
        parcel.writeStringList(this.missingFacebookScopes);
        parcel.writeString(this.pluralSelectionSubtitle);
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
        parcel.writeByte((byte) (this.isSelectionLocked ? 1 : 0));
        parcel.writeString(this.singularSelectionSubtitle);
        parcel.writeParcelable(this.subsection, 0);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.title);
    }

    public static final class PostTargetingItemCompanion {
        private PostTargetingItemCompanion() {
        }

        public PostTargetingItemCompanion(byte b) {
            this();
        }

        /**
         * Boolean keys default to false when absent, and a missing missingFacebookScopes list
         * becomes empty. The item id is not checked, so the item may carry a null id, while a
         * subsection without an id throws IllegalStateException.
         */
        public static PostTargetingItem fromJson(JsonObject jsonObject) {
            try {
                Intrinsics.checkParameterIsNotNull(jsonObject, "json");
                String id = jsonObject.getString("id");
                PostTargetingItem postTargetingItem = new PostTargetingItem(id);
                postTargetingItem.setDefaultInSection(jsonObject.getBoolean("defaultInSection", false));
                postTargetingItem.setImageIsTemplate(jsonObject.getBoolean("imageIsTemplate", false));
                postTargetingItem.setImageShouldBeCircle(jsonObject.getBoolean("imageShouldBeCircle", false));
                postTargetingItem.setImageUrl(jsonObject.getString("imageUrl"));
                List scopes = jsonObject.getList("missingFacebookScopes", String.class);
                if (scopes == null) {
                    scopes = (List) EmptyList.INSTANCE;
                }
                postTargetingItem.getMissingFacebookScopes().addAll(scopes);
                postTargetingItem.setPluralSelectionSubtitle(jsonObject.getString("pluralSelectionSubtitle"));
                postTargetingItem.setSelected(jsonObject.getBoolean("selected", false));
                postTargetingItem.setSelectionLocked(jsonObject.getBoolean("selectionLocked", false));
                postTargetingItem.setSingularSelectionSubtitle(jsonObject.getString("singularSelectionSubtitle"));
                JsonObject sectionJson = jsonObject.getJsonObject("subsection");
                PostTargetingSection section;
                if (sectionJson == null) {
                    section = null;
                } else {
                    PostTargetingSection.Companion postTargetingSectionCompanion = PostTargetingSection.Companion;
                    String sectionId = sectionJson.getString("id");
                    if (sectionId == null) {
                        throw new IllegalStateException("id is required".toString());
                    }
                    Intrinsics.checkExpressionValueIsNotNull(sectionId, "id");
                    section = new PostTargetingSection(sectionId);
                    // When the lookup yields null, SINGLE_CATEGORY is used.
                    section.selectionMode = (CategoryType) EnumLookup.fromId(CategoryType.class, sectionJson.getString("selectionMode"));
                    if (section.selectionMode == null) {
                        section.selectionMode = CategoryType.SINGLE_CATEGORY;
                    }
                    section.title = sectionJson.getString("title");
                    // Categories are parsed by PostTargetingCategory's factory and appended in
                    // JSON order to the section's own list; a missing categories key leaves the
                    // section empty.
                    List categoryJsons = sectionJson.getList("categories", JsonObject.class);
                    if (categoryJsons == null) {
                        categoryJsons = (List) EmptyList.INSTANCE;
                    }
                    for (Object categoryJson : categoryJsons) {
                        ArrayList<PostTargetingCategory> categories = section.getCategories();
                        PostTargetingCategory.Companion factory = PostTargetingCategory.Companion;
                        categories.add(factory.fromJson((JsonObject) categoryJson));
                    }
                }
                postTargetingItem.setSubsection(section);
                postTargetingItem.setSubtitle(jsonObject.getString("subtitle"));
                postTargetingItem.setTitle(jsonObject.getString("title"));
                return postTargetingItem;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any exception unchecked
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
