/*
 * Value type for a carousel: an id and an ordered list of elements, each holding an intent,
 * optional details text, an image and a title. Both levels compare and hash every field. Two
 * carousels are therefore equal only when their ids match and their lists hold equal elements in
 * the same order.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

import java.util.List;

public final class ExperiencesCarouselWidget implements Labeled {
	
private final String id;

public final List<Element> elements;

public ExperiencesCarouselWidget(String id, List<Element> elements) {

	Intrinsics.checkParameterIsNotNull(id, "id");
	Intrinsics.checkParameterIsNotNull(elements, "elements");

	this.id = id;
	// The list is stored as passed; the constructor checks both arguments for null but not the
	// entries inside the list.
	this.elements = elements;

}

public final String getLabel() {
	return this.id;
}

public final String toString() {
	return "ExperiencesCarouselWidget(id=" + this.id + ", elements=" + this.elements + ")";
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

	// With an id hashing to 3 and elements hashing to 4, the result is 4 + 3*31 = 97.
	return elementsHash + idHash * 31;
}

public final boolean equals(Object o) {

	if (this != o) {
		if (!(o instanceof ExperiencesCarouselWidget))
		return false;

		ExperiencesCarouselWidget oldWidget = (ExperiencesCarouselWidget)o;
		
		if (!Intrinsics.areEqual((Object)this.id, (Object)oldWidget.id) || !Intrinsics.areEqual(this.elements, oldWidget.elements))
		return false;
	}

	return true;
}

/**
 * One carousel entry; its equals and hashCode let List.equals and List.hashCode compare entries by
 * value.
 */
public static final class Element
{
	
public final WidgetIntent action;

public final WidgetString details;

public final WidgetIcon image;

public final String title;

public Element(WidgetIntent action, WidgetString widgetString, WidgetIcon image, String title) {
	
	Intrinsics.checkParameterIsNotNull(action, "action");
	Intrinsics.checkParameterIsNotNull(image, "image");
	Intrinsics.checkParameterIsNotNull(title, "title");
	
	this.action = action;
	// The second argument becomes details and is the one reference not checked for null.
	this.details = widgetString;
	this.image = image;
	this.title = title;

}

@Override
public final String toString() {
	return "Element(action=" + this.action + ", details=" + this.details + ", image=" + this.image + ", title=" + this.title + ")";
}

@Override
public final boolean equals(Object o) {

	if (this != o) {
		if (!(o instanceof Element)) return false;

		Element element = (Element)o;

		// Fields are compared in declaration order, and the first mismatch returns false.
		if (!Intrinsics.areEqual(this.action, element.action) || !Intrinsics.areEqual(this.details, element.details) || !Intrinsics.areEqual(this.image, element.image) || !Intrinsics.areEqual((Object)this.title, (Object)element.title))
				return false;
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
		
	final WidgetString details = this.details;
	int detailsHash;
		
	if (details != null) {
		detailsHash = details.hashCode();
	}
	else {
		detailsHash = 0;
	}
		
	final WidgetIcon image = this.image;
	int imageHash;
		
	if (image != null) {
		imageHash = image.hashCode();
	}
	else {
		imageHash = 0;
	}
	
	final String title = this.title;
	
	if (title != null) {
		titleHash = title.hashCode();
	}

	// Expanded, this is action*29791 + details*961 + image*31 + title; an action hashing to 1 with
	// the rest 0 gives 29791.
	return titleHash + (imageHash + (detailsHash + actionHash * 31) * 31) * 31;
}
}

}
