/*
 * Immutable value of an id, returned by getLabel, and an optional status text; equals, hashCode
 * and toString all use both fields.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;

public final class LoadingWidget implements Labeled{
   private final String id;
   public final String statusText;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "LoadingWidget(id=" + this.id + ", statusText=" + this.statusText + ")";
   }

   @Override
   public int hashCode() {
      int result = (this.id != null?this.id.hashCode():0) * 31;
      // The id's hash times 31, plus the text's hash, with a null text adding 0: an id hash of 3
      // and a null text give 93.
      return result + (this.statusText != null?this.statusText.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof LoadingWidget) {
            LoadingWidget widget = (LoadingWidget)other;
            if(Intrinsics.areEqual(this.id, widget.id) && Intrinsics.areEqual(this.statusText, widget.statusText)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Only id is checked, so statusText may be null.
    */
   public LoadingWidget(String id, String statusText) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      this.id = id;
      this.statusText = statusText;
   }
}
