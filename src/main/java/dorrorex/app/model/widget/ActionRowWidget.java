/*
 * Immutable value describing one action row: an id, optional leading and accessory icons, an
 * intent, a title with optional details text, and an indent flag. getLabel returns the id. equals,
 * hashCode and toString each cover all seven fields in the same order, so rows with equal fields
 * compare and hash alike. id, action and title are checked for null when constructed, while
 * accessoryIcon, details and icon may be null.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

public final class ActionRowWidget implements Labeled {
	
private final  String id;

public final String details;

public final WidgetIcon icon;

public final WidgetIcon accessoryIcon;

public final WidgetIntent action;

public final String title;

public final boolean indented;

public ActionRowWidget(  String id, 
						 WidgetIcon accessoryIcon, 
						 WidgetIntent action, 
						 String details, 
						 WidgetIcon icon, 
						 boolean indented, 
						 String title) {
		
    // Each check throws an exception naming the parameter if a null is passed; the other reference
    // arguments are not checked.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(action, "action");
    Intrinsics.checkParameterIsNotNull(title, "title");

    this.id = id;
    this.accessoryIcon = accessoryIcon;
    this.action = action;
    this.details = details;
    this.icon = icon;
    this.indented = indented;
    this.title = title;
}

public final String getLabel() {
    return this.id;
}

public final String toString() {
	
    return "ActionRowWidget(id=" + this.id 
  	+ ", accessoryIcon=" + this.accessoryIcon 
  	+ ", action=" + this.action 
  	+ ", details=" + this.details 
  	+ ", icon=" + this.icon 
  	+ ", indented=" + this.indented 
  	+ ", title=" + this.title + ")";
}

public final int hashCode() {
	
    String id = this.id;
	
    // A null field contributes 0, which applies to accessoryIcon, details and icon when they are
    // left unset.
    int idHash;
    if (id != null) {
        idHash = id.hashCode();
    }
    else {
        idHash = 0;
    }
	
    WidgetIcon accessoryIcon = this.accessoryIcon;
    int accessoryIconHash;
	
    if (accessoryIcon != null) {
        accessoryIconHash = accessoryIcon.hashCode();
    }
	else {
        accessoryIconHash = 0;
    }
	
    WidgetIntent action = this.action;
    int actionHash;
	
    if (action != null) {
        actionHash = action.hashCode();
    } else {
        actionHash = 0;
    }
	
    String details = this.details;
    int detailsHash;
	
    if (details != null) {
        detailsHash = details.hashCode();
    } 
	else {
        detailsHash = 0;
    }
	
    WidgetIcon icon = this.icon;
    int iconHash;
	
    if (icon != null) {
        iconHash = icon.hashCode();
    } 
	else {
        iconHash = 0;
    }
	
    // The boolean contributes 1 for true and 0 for false.
    int indentedHash = this.indented ? 1 : 0;
    String title = this.title;
    int titleHash;
	
    if (title != null) {
        titleHash = title.hashCode();
    }
    else {
        titleHash = 0;
    }
	
    // Expanded, the result is id*31^6 + accessoryIcon*31^5 + action*31^4 + details*31^3 +
    // icon*31^2 + indented*31 + title, wrapping on int overflow. With every other hash 0 and
    // indented true, it is 31.
    return titleHash + (indentedHash + (iconHash + (detailsHash + (actionHash + (accessoryIconHash + idHash * 31) * 31) * 31) * 31) * 31) * 31;
}

public final boolean equals(Object o) {
	
    if (this == o) {
        return true;
    }
	
    else if (!(o instanceof ActionRowWidget)) {
        return false;
    }
	
    ActionRowWidget actionRowWidget = (ActionRowWidget)o;
	
    // Fields are compared in declaration order, and the first mismatch returns false. areEqual
    // treats two nulls as equal, and indented is compared directly.
    if (Intrinsics.areEqual((Object)this.id, (Object)actionRowWidget.id)) {
  		
  		if (Intrinsics.areEqual((Object)this.accessoryIcon, (Object)actionRowWidget.accessoryIcon)) {
  			if (Intrinsics.areEqual((Object)this.action, (Object)actionRowWidget.action)) {
  				if (Intrinsics.areEqual((Object)this.details, (Object)actionRowWidget.details)) {
  					
  					if (Intrinsics.areEqual((Object)this.icon, (Object)actionRowWidget.icon)) {
  						if (this.indented == actionRowWidget.indented) {
  							
  							if (Intrinsics.areEqual((Object)this.title, (Object)actionRowWidget.title)) {
  								return true;
  							}
  							
  							else {
  								return false;
  							}
  						}
  						
  						else {
  							return false;
  						}
  					}
  					
  					else {
						return false;
					}
					
  				}
  				
  				else {
					return false;
				}
  				
  			}
  			
  			else {
				return false;
			}
  			
  		} 
  		
  		else {
			return false;
		}
		
    }
	
    return false;
}

}
