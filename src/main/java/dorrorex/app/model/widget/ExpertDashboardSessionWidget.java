/*
 * Bundles an id, a WidgetIntent, a WidgetAvatar, an optional WidgetIcon and three WidgetString
 * texts into one immutable value whose getLabel returns the id. equals, hashCode and toString each
 * cover all seven fields in the same order, so two widgets that compare equal also hash the same.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

public final class ExpertDashboardSessionWidget implements Labeled{
   private final String id;
   public final WidgetIntent action;
   public final WidgetAvatar avatar;
   public final WidgetIcon icon;
   public final WidgetString text1;
   public final WidgetString text2;
   public final WidgetString text3;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "ExpertDashboardSessionWidget(id=" + this.id + ", action=" + this.action + ", avatar=" + this.avatar + ", icon=" + this.icon + ", text1=" + this.text1 + ", text2=" + this.text2 + ", text3=" + this.text3 + ")";
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order as result = (field hash + result) * 31, with a null
      // field counted as 0 and the last field added without a final multiply. int overflow wraps
      // silently, which a hash allows. Reordering these lines changes every hash value but not
      // equality.
      int result = (this.id != null?this.id.hashCode():0) * 31;
      result = ((this.action != null?this.action.hashCode():0) + result) * 31;
      result = ((this.avatar != null?this.avatar.hashCode():0) + result) * 31;
      result = ((this.icon != null?this.icon.hashCode():0) + result) * 31;
      result = ((this.text1 != null?this.text1.hashCode():0) + result) * 31;
      result = ((this.text2 != null?this.text2.hashCode():0) + result) * 31;
      return result + (this.text3 != null?this.text3.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      // A reference to itself is equal at once. Otherwise all seven fields must match pairwise
      // through Intrinsics.a.
      if(this != other) {
         if(other instanceof ExpertDashboardSessionWidget) {
            ExpertDashboardSessionWidget widget = (ExpertDashboardSessionWidget)other;
            // The && chain stops at the first mismatch, checking id first. areEqual treats two
            // nulls as equal, which matters only for icon, since the constructor rejects null for
            // the rest.
            if(Intrinsics.areEqual(this.id, widget.id) && Intrinsics.areEqual(this.action, widget.action) && Intrinsics.areEqual(this.avatar, widget.avatar) && Intrinsics.areEqual(this.icon, widget.icon) && Intrinsics.areEqual(this.text1, widget.text1) && Intrinsics.areEqual(this.text2, widget.text2) && Intrinsics.areEqual(this.text3, widget.text3)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public ExpertDashboardSessionWidget(String id, WidgetIntent action, WidgetAvatar avatar, WidgetIcon icon, WidgetString text1, WidgetString text2, WidgetString text3) {
      // Every argument except icon is passed to Intrinsics.b with its own name, before any field is
      // assigned.
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(action, "action");
      Intrinsics.checkParameterIsNotNull(avatar, "avatar");
      Intrinsics.checkParameterIsNotNull(text1, "text1");
      Intrinsics.checkParameterIsNotNull(text2, "text2");
      Intrinsics.checkParameterIsNotNull(text3, "text3");
      this.id = id;
      this.action = action;
      this.avatar = avatar;
      // icon is the only nullable field, so toString prints it as null and hashCode counts it as
      // 0.
      this.icon = icon;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
   }
}
