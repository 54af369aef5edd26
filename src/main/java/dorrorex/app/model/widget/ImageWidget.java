/*
 * Immutable value that pairs an id, an optional WidgetIntent, a required WidgetIcon image and an
 * indented flag. getLabel returns the id, and equals and hashCode use all four fields, so equal
 * widgets hash alike.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

public final class ImageWidget implements Labeled{
   private final String id;
   public final WidgetIntent action;
   public final WidgetIcon image;
   public final boolean indented;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "ImageWidget(id=" + this.id + ", action=" + this.action + ", image=" + this.image + ", indented=" + this.indented + ")";
   }

   @Override
   public int hashCode() {
      int result = (this.id != null?this.id.hashCode():0) * 31;
      result = ((this.action != null?this.action.hashCode():0) + result) * 31;
      result = (result + (this.image != null?this.image.hashCode():0)) * 31;
      // The boolean adds 1 or 0 as the last term. Example: id hash 2, action null, image hash 5
      // and indented true give ((2*31+0)*31+5)*31+1 = 59738.
      return (this.indented?1:0) + result;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         // Any object that is not an ImageWidget, null included, fails instanceof and is unequal.
         // A call on the same reference skips the block and goes straight to the final return
         // true.
         if(!(other instanceof ImageWidget)) {
            return false;
         }

         ImageWidget widget = (ImageWidget)other;
         if(!Intrinsics.areEqual(this.id, widget.id)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.action, widget.action)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.image, widget.image)) {
            return false;
         }

         boolean sameIndented;
         // The primitive flag is compared with ==, and only when every check passes does the
         // method reach the final true.
         if(this.indented == widget.indented) {
            sameIndented = true;
         } else {
            sameIndented = false;
         }

         if(!sameIndented) {
            return false;
         }
      }

      return true;
   }

   public ImageWidget(String id, WidgetIntent action, WidgetIcon image, boolean indented) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(image, "image");
      this.id = id;
      this.action = action;
      this.image = image;
      this.indented = indented;
   }
}
