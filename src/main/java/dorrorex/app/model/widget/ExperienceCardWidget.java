/*
 * Immutable value for an experience card: an id, a main intent, an optional avatar with its own
 * optional intent, optional badge, body and details, an image and a title. getLabel returns the
 * id, and equals, hashCode and toString cover all nine fields in the same order. id, action, image
 * and title are checked for null at construction; the other five may be null.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

public final class ExperienceCardWidget implements Labeled {

private final String id;

public final WidgetIntent action;

public final WidgetAvatar avatar;

/**
 * Independent of action, and may be null even when avatar is set.
 */
public final WidgetIntent avatarAction;

public final String badge;

public final WidgetString body;

public final WidgetString details;

public final WidgetIcon image;

public final String title;

public ExperienceCardWidget(String id, 
	  WidgetIntent action, 
	  WidgetAvatar avatar, 
	  WidgetIntent avatarAction, 
	  String badge, 
	  WidgetString body, 
	  WidgetString details, 
	  WidgetIcon image, 
	  String title) { 

	Intrinsics.checkParameterIsNotNull(id, "id");
	Intrinsics.checkParameterIsNotNull(action, "action");
	// Only id, action, image and title are checked; the five remaining references are stored even
	// when null.
	Intrinsics.checkParameterIsNotNull(image, "image");
	Intrinsics.checkParameterIsNotNull(title, "title");
	this.id = id;
	this.action = action;
	this.avatar = avatar;
	this.avatarAction = avatarAction;
	this.badge = badge;
	this.body = body;
	this.details = details;
	this.image = image;
	this.title = title;
}

public final String getLabel() {
	return this.id;
}

public final String toString() {
	return "ExperienceCardWidget(id=" + this.id 
	+ ", action=" + this.action 
	+ ", avatar=" + this.avatar 
	+ ", avatarAction=" + this.avatarAction 
	+ ", badge=" + this.badge 
	+ ", body=" + this.body 
	+ ", details=" + this.details 
	+ ", image=" + this.image 
	+ ", title=" + this.title + ")";
}

public final int hashCode() {

	String id = this.id;
	// Starting at 0 lets the title step below skip an else branch for null.
	int titleHash = 0;
	int idHash;

	if (id != null) {
		idHash = id.hashCode();
	} 
	else {
		idHash = 0;
	}

	WidgetIntent action = this.action;
	int actionHash;

	if (action != null) {
		actionHash = action.hashCode();
	} 
	else {
		actionHash = 0;
	}

	WidgetAvatar avatar = this.avatar;
	int avatarHash;

	if (avatar != null) {
		avatarHash = avatar.hashCode();
	} 
	else {
		avatarHash = 0;
	}

	WidgetIntent avatarAction = this.avatarAction;
	int avatarActionHash;

	if (avatarAction != null) {
		avatarActionHash = avatarAction.hashCode();
	}
	else {
		avatarActionHash = 0;
	}

	String badge = this.badge;
	int badgeHash;

	if (badge != null) {
		badgeHash = badge.hashCode();
	}
	else {
		badgeHash = 0;
	}

	WidgetString body = this.body;
	int bodyHash;

	if (body != null) {
		bodyHash = body.hashCode();
	} 
	else {
		bodyHash = 0;
	}

	WidgetString details = this.details;
	int detailsHash;

	if (details != null) {
		detailsHash = details.hashCode();
	}
	else {
		detailsHash = 0;
	}

	WidgetIcon image = this.image;
	int imageHash;

	if (image != null) {
		imageHash = image.hashCode();
	} 
	else {
		imageHash = 0;
	}

	String title = this.title;

	if (title != null) {
		titleHash = title.hashCode();
	}

	// Expanded, the result is id*31^8 + action*31^7 + avatar*31^6 + avatarAction*31^5 + badge*31^4
	// + body*31^3 + details*31^2 + image*31 + title, wrapping on int overflow. With only image
	// hashing to 1, it is 31.
	return titleHash + (imageHash + (detailsHash + (bodyHash + (badgeHash + (avatarActionHash + (avatarHash + (actionHash + idHash * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
}

public final boolean equals(Object o) {
		
	if (this != o) {
			
		if (!(o instanceof ExperienceCardWidget)) {
			return false;
		}
			
		ExperienceCardWidget anExperienceCard = (ExperienceCardWidget)o;
			
		 // The nested checks run in declaration order; any mismatch skips the remaining
		 // comparisons and falls through to return false.
		 if (Intrinsics.areEqual((Object)this.id, (Object)anExperienceCard.id)) {
			if (Intrinsics.areEqual((Object)this.action, (Object)anExperienceCard.action)) {
				if (Intrinsics.areEqual((Object)this.avatar, (Object)anExperienceCard.avatar)) {
					if (Intrinsics.areEqual((Object)this.avatarAction, (Object)anExperienceCard.avatarAction)) {
						if (Intrinsics.areEqual((Object)this.badge, (Object)anExperienceCard.badge)) {
							if (Intrinsics.areEqual((Object)this.body, (Object)anExperienceCard.body)) {
								if (Intrinsics.areEqual((Object)this.details, (Object)anExperienceCard.details)) {
									if (Intrinsics.areEqual((Object)this.image, (Object)anExperienceCard.image)) {
										if (Intrinsics.areEqual((Object)this.title, (Object)anExperienceCard.title)) {
										
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
			// Reached when the other card differs in at least one field.
			return false;
		}
			
		// Reached only for the same instance.
		return true;
	}
}
