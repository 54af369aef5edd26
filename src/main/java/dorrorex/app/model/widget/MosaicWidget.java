/*
 * Groups three required MosaicElement tiles and a MosaicFocus choice under an id that getLabel
 * returns. MosaicElement is a value type made of an optional intent, an optional icon and a
 * required image. MosaicWidget's equals and hashCode call each element's own, so widgets built
 * from equal elements compare equal. MosaicFocus has two constants, firstElement and lastElement.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

public final class MosaicWidget implements Labeled{
   private final String id;
   public final MosaicElement element1;
   public final MosaicElement element2;
   public final MosaicElement element3;
   public final MosaicFocus focus;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "MosaicWidget(id=" + this.id + ", element1=" + this.element1 + ", element2=" + this.element2 + ", element3=" + this.element3 + ", focus=" + this.focus + ")";
   }

   @Override
   public int hashCode() {
      int result = (this.id != null?this.id.hashCode():0) * 31;
      result = ((this.element1 != null?this.element1.hashCode():0) + result) * 31;
      result = ((this.element2 != null?this.element2.hashCode():0) + result) * 31;
      result = ((this.element3 != null?this.element3.hashCode():0) + result) * 31;
      // focus is an enum, and Enum.hashCode is identity-based, so this result is stable within one
      // JVM run but can differ between runs. Comparing focus with areEqual amounts to comparing
      // the constants, since each enum constant exists once.
      return result + (this.focus != null?this.focus.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof MosaicWidget) {
            MosaicWidget widget = (MosaicWidget)other;
            // Stops at the first unequal field, checking id first and focus last.
            if(Intrinsics.areEqual(this.id, widget.id) && Intrinsics.areEqual(this.element1, widget.element1) && Intrinsics.areEqual(this.element2, widget.element2) && Intrinsics.areEqual(this.element3, widget.element3) && Intrinsics.areEqual(this.focus, widget.focus)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * All five arguments are checked for null, and each failure throws with its own parameter name.
    */
   public MosaicWidget(String id, MosaicElement element1, MosaicElement element2, MosaicElement element3, MosaicFocus focus) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(element1, "element1");
      Intrinsics.checkParameterIsNotNull(element2, "element2");
      Intrinsics.checkParameterIsNotNull(element3, "element3");
      Intrinsics.checkParameterIsNotNull(focus, "focus");
      this.id = id;
      this.element1 = element1;
      this.element2 = element2;
      this.element3 = element3;
      this.focus = focus;
   }

   /**
    * Only two constants exist; values() returns them in declaration order, firstElement and then
    * lastElement.
    */
   public static enum MosaicFocus {
      firstElement,
      lastElement;

      private MosaicFocus() {
      }
   }

   public static final class MosaicElement {
      public final WidgetIntent action;
      public final WidgetIcon icon;
      public final WidgetIcon image;

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof MosaicWidget.MosaicElement) {
               MosaicWidget.MosaicElement element = (MosaicWidget.MosaicElement)other;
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
         // The same 31-multiplier fold as ElementListWidget.ListElement: action null, icon null
         // and image hash 7 give (0*31+0)*31+7 = 7.
         int result = (this.action != null?this.action.hashCode():0) * 31;
         result = ((this.icon != null?this.icon.hashCode():0) + result) * 31;
         return result + (this.image != null?this.image.hashCode():0);
      }

      @Override
      public String toString() {
         return "Element(action=" + this.action + ", icon=" + this.icon + ", image=" + this.image + ")";
      }

      /**
       * Only image is required, so action and icon may be null, whereas
       * ElementListWidget.ListElement also checks action.
       */
      public MosaicElement(WidgetIntent action, WidgetIcon icon, WidgetIcon image) {
         Intrinsics.checkParameterIsNotNull(image, "image");
         this.action = action;
         this.icon = icon;
         this.image = image;
      }
   }
}
