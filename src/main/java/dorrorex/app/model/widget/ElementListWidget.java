/*
 * Holds an id, returned by getLabel, and a list of ListElement entries. Each entry pairs a
 * WidgetIntent with two WidgetIcon values and is a value type whose equals, hashCode and toString
 * read the same three fields, so equal entries hash alike.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import java.util.List;

public final class ElementListWidget implements Labeled{
   private final String id;
   /**
    * The list is stored as the caller passed it and is not copied, so later changes to that list
    * show through here. ElementListWidget overrides neither equals nor hashCode, so two widgets
    * compare by identity.
    */
   public final List<ListElement> elements;

   @Override
   public final String getLabel() {
      return this.id;
   }

   public ElementListWidget(String id, List<ListElement> elements) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(elements, "elements");
      this.id = id;
      this.elements = elements;
   }

   public static final class ListElement {
      public final WidgetIntent action;
      public final WidgetIcon icon;
      public final WidgetIcon image;

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof ElementListWidget.ListElement) {
               ElementListWidget.ListElement element = (ElementListWidget.ListElement)other;
               if(Intrinsics.areEqual(this.action, element.action) && Intrinsics.areEqual(this.icon, element.icon) && Intrinsics.areEqual(this.image, element.image)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         // Folds with multiplier 31 and counts a null field as 0: action hash 1, icon null and
         // image hash 2 give (1*31+0)*31+2 = 963.
         int result = (this.action != null?this.action.hashCode():0) * 31;
         result = ((this.icon != null?this.icon.hashCode():0) + result) * 31;
         return result + (this.image != null?this.image.hashCode():0);
      }

      @Override
      public String toString() {
         return "Element(action=" + this.action + ", icon=" + this.icon + ", image=" + this.image + ")";
      }

      public ListElement(WidgetIntent action, WidgetIcon icon, WidgetIcon image) {
         Intrinsics.checkParameterIsNotNull(action, "action");
         Intrinsics.checkParameterIsNotNull(image, "image");
         this.action = action;
         // icon is not passed to the null check, so it may be null.
         this.icon = icon;
         this.image = image;
      }
   }
}
