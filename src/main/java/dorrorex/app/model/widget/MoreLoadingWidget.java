/*
 * Immutable value of an id, returned as the label, and an optional status text, with equals,
 * hashCode and toString over both fields. Its structure matches LoadingWidget's, but instanceof
 * keeps the two types from ever comparing equal.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;

public final class MoreLoadingWidget implements Labeled{
   private final String id;
   public final String statusText;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "MoreLoadingWidget(id=" + this.id + ", statusText=" + this.statusText + ")";
   }

   @Override
   public int hashCode() {
      int result = (this.id != null?this.id.hashCode():0) * 31;
      // An id hash of 3 and a status hash of 5 give 3*31+5 = 98; a null status adds 0.
      return result + (this.statusText != null?this.statusText.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof MoreLoadingWidget) {
            MoreLoadingWidget widget = (MoreLoadingWidget)other;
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
    * statusText is left unchecked and may be null.
    */
   public MoreLoadingWidget(String id, String statusText) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      this.id = id;
      this.statusText = statusText;
   }
}
