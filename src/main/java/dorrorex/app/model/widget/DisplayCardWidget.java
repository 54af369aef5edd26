/*
 * Immutable value for a card with an id, an optional intent, a background image, optional badge
 * and caption text, and a title. getLabel returns the id, and equals, hashCode and toString cover
 * all six fields in the same order. id, backgroundImage and title are checked for null at
 * construction; action, badgeText and caption may be null.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

public final class DisplayCardWidget implements Labeled {
	
private final String id;

public final WidgetIntent action;

public final WidgetIcon backgroundImage;

public final String badgeText;

public final String caption;

public final String title;

public DisplayCardWidget(  String id, 
						   WidgetIntent action, 
						   WidgetIcon backgroundImage, 
						   String badgeText, 
						   String caption, 
						   String title) {
		
    // Only these three are checked; a null action, badgeText or caption is accepted.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(backgroundImage, "backgroundImage");
    Intrinsics.checkParameterIsNotNull(title, "title");

    this.id = id;
    this.action = action;
    this.backgroundImage = backgroundImage;
    this.badgeText = badgeText;
    this.caption = caption;
    this.title = title;
}

public final String getLabel() {
    return this.id;
}
public final String toString() {
    return "DisplayCardWidget(id=" + this.id 
	+ ", action=" + this.action 
	+ ", backgroundImage=" + this.backgroundImage 
	+ ", badgeText=" + this.badgeText 
	+ ", caption=" + this.caption 
	+ ", title=" + this.title + ")";
}

public final int hashCode() {
    String id = this.id;
    int idHash;
    if (id != null)
        idHash = id.hashCode();
    else
        idHash = 0;
    WidgetIntent action = this.action;
    int actionHash;
    // A null action, like the other nullable fields, adds 0 to the hash.
    if (action != null)
        actionHash = action.hashCode();
    else
        actionHash = 0;
    WidgetIcon backgroundImage = this.backgroundImage;
    int backgroundImageHash;
    if (backgroundImage != null)
        backgroundImageHash = backgroundImage.hashCode();
    else
        backgroundImageHash = 0;
    String badgeText = this.badgeText;
    int badgeTextHash;
    if (badgeText != null)
        badgeTextHash = badgeText.hashCode();
    else
        badgeTextHash = 0;
    String caption = this.caption;
    int captionHash;
    if (caption != null)
        captionHash = caption.hashCode();
    else
        captionHash = 0;
    String title = this.title;
    int titleHash;
    
    if (title != null)
        titleHash = title.hashCode();
    else
        titleHash = 0;
    // Expanded, the result is id*31^5 + action*31^4 + backgroundImage*31^3 + badgeText*31^2 +
    // caption*31 + title, wrapping on int overflow. For instance, a caption hashing to 1 with all
    // else 0 gives 31.
    return titleHash + (captionHash + (badgeTextHash + (backgroundImageHash + (actionHash + idHash * 31) * 31) * 31) * 31) * 31;
}

public final boolean equals(Object o) {
    if (this != o) {
        if (!(o instanceof DisplayCardWidget))
            return false;
        DisplayCardWidget displayCardWidget = (DisplayCardWidget)o;
        // Each ^ true negates an areEqual result, so the chain returns false at the first field
        // that differs and evaluates no further.
        if (Intrinsics.areEqual((Object)this.id, (Object)displayCardWidget.id) ^ true
				|| Intrinsics.areEqual((Object)this.action, (Object)displayCardWidget.action) ^ true
				|| Intrinsics.areEqual((Object)this.backgroundImage, (Object)displayCardWidget.backgroundImage) ^ true
				|| Intrinsics.areEqual((Object)this.badgeText, (Object)displayCardWidget.badgeText) ^ true
				|| Intrinsics.areEqual((Object)this.caption, (Object)displayCardWidget.caption) ^ true
				|| Intrinsics.areEqual((Object)this.title, (Object)displayCardWidget.title) ^ true)
            return false;
    }
    // Reached for the same instance or when all six fields match.
    return true;
}
}
