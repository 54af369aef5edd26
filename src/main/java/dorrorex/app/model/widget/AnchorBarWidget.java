/*
 * Value type for a bar made of an id and an ordered list of elements; each element carries an
 * intent, a set of related group ids and a title. Equality and hashing are structural at both
 * levels: the bar compares its id and list, and each element compares its three fields. All
 * constructor arguments of both classes are checked for null.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;

import java.util.List;
import java.util.Set;

public final class AnchorBarWidget implements Labeled {
	
public final String id;

public final List<Element> elements;

public AnchorBarWidget(String id, List<Element> elements) {
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(elements, "elements");
    this.id = id;
    // The list is stored as passed, so later changes a caller makes to it show up in equals and
    // hashCode.
    this.elements = elements;
}

public final String getLabel() {
    return this.id;
}

public final String toString() {
    return "AnchorBarWidget(id=" + this.id + ", elements=" + this.elements + ")";
}

public final int hashCode() {
    final String id = this.id;
    int elementsHash = 0;
    int idHash;
    if (id != null) {
        idHash = id.hashCode();
    }
    else {
        idHash = 0;
    }
    final List<Element> elements = this.elements;
    if (elements != null) {
        elementsHash = elements.hashCode();
    }
    // For example, an id hashing to 2 and elements hashing to 5 give 5 + 2*31 = 67.
    return elementsHash + idHash * 31;
}

public final boolean equals(final Object o) {
    if (this != o) {
        if (!(o instanceof AnchorBarWidget)) {
            return false;
        }
        final AnchorBarWidget anchorBarWidget = (AnchorBarWidget)o;
        // List equality is order-sensitive: the same elements in another order make the bars
        // unequal.
        if (!Intrinsics.areEqual((Object)this.id, (Object)anchorBarWidget.id) || !Intrinsics.areEqual(this.elements, anchorBarWidget.elements)) {
            return false;
        }
    }
    // Reached both for the same instance and when every field matches.
    return true;
}

/**
 * One entry of the bar; its own equals and hashCode make the list comparison above work field by
 * field.
 */
public static final class Element
{
	
    public final WidgetIntent action;
    
    /**
     * Compared with Set.equals, so the order of group ids affects neither equality nor the hash.
     */
    public final Set<String> relatedGroupIds;
    
    public final String title;

    public Element(WidgetIntent action, Set<String> relatedGroupIds, String title) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(relatedGroupIds, "relatedGroupIds");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.action = action;
        this.relatedGroupIds = relatedGroupIds;
        this.title = title;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof Element)) {
                return false;
            }
            final Element element = (Element)o;
            if (!Intrinsics.areEqual(this.action, element.action) || !Intrinsics.areEqual(this.relatedGroupIds, element.relatedGroupIds) || !Intrinsics.areEqual((Object)this.title, (Object)element.title)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final WidgetIntent action = this.action;
        int titleHash = 0;
        int actionHash;
        if (action != null) {
            actionHash = action.hashCode();
        }
		else {
            actionHash = 0;
        }
        final Set<String> relatedGroupIds = this.relatedGroupIds;
        int relatedGroupIdsHash;
        if (relatedGroupIds != null) {
            relatedGroupIdsHash = relatedGroupIds.hashCode();
        }
		else {
            relatedGroupIdsHash = 0;
        }
        final String title = this.title;
        if (title != null) {
            titleHash = title.hashCode();
        }
        // Expanded, this is action*961 + relatedGroupIds*31 + title.
        return titleHash + (relatedGroupIdsHash + actionHash * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Element(action=" + this.action + ", relatedGroupIds=" + this.relatedGroupIds + ", title=" + this.title + ")";
    }
}

}
