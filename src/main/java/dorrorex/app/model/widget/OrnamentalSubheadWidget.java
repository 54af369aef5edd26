/*
 * Immutable subheading value made of an id returned by getLabel, a required title, an optional
 * icon, an indented flag and an optional Action that pairs a WidgetIntent with its own title. The
 * action field and both of Action's fields are private, so within these classes only equals,
 * hashCode and toString read them. The outer equals compares actions through areEqual, which calls
 * Action's equals.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

public final class OrnamentalSubheadWidget implements Labeled{
   private final String id;
   private final Action action;
   public final WidgetIcon icon;
   public final boolean indented;
   public final String title;

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "OrnamentalSubheadWidget(id=" + this.id + ", action=" + this.action + ", icon=" + this.icon + ", indented=" + this.indented + ", title=" + this.title + ")";
   }

   @Override
   public int hashCode() {
      int result = (this.id != null?this.id.hashCode():0) * 31;
      result = ((this.action != null?this.action.hashCode():0) + result) * 31;
      result = ((this.icon != null?this.icon.hashCode():0) + result) * 31;
      // Unlike ImageWidget and ListItemWidget, indented is not the last term here. It is folded
      // before title, matching field order, so its 1 or 0 is multiplied by 31 once more. Example:
      // id hash 1, action null, icon null, indented true and title hash 2 give
      // (((1*31+0)*31+0)*31+1)*31+2 = 923554.
      result = ((this.indented?1:0) + result) * 31;
      return result + (this.title != null?this.title.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         // Null and other types fail instanceof. The checks after it return false at the first
         // differing field, in field order, with indented checked before title.
         if(!(other instanceof OrnamentalSubheadWidget)) {
            return false;
         }

         OrnamentalSubheadWidget widget = (OrnamentalSubheadWidget)other;
         if(!Intrinsics.areEqual(this.id, widget.id)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.action, widget.action)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.icon, widget.icon)) {
            return false;
         }

         boolean sameIndented;
         if(this.indented == widget.indented) {
            sameIndented = true;
         } else {
            sameIndented = false;
         }

         if(!sameIndented) {
            return false;
         }

         if(!Intrinsics.areEqual(this.title, widget.title)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Only id and title are checked, so action and icon may be null.
    */
   public OrnamentalSubheadWidget(String id, Action action, WidgetIcon icon, boolean indented, String title) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.id = id;
      this.action = action;
      this.icon = icon;
      this.indented = indented;
      this.title = title;
   }

   /**
    * Value type for the subhead's optional action, whose constructor requires both intent and
    * title; equals and hashCode use both.
    */
   public static final class Action {
      private final WidgetIntent intent;
      private final String title;

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof OrnamentalSubheadWidget.Action) {
               OrnamentalSubheadWidget.Action action = (OrnamentalSubheadWidget.Action)other;
               if(Intrinsics.areEqual(this.intent, action.intent) && Intrinsics.areEqual(this.title, action.title)) {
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
         int result = (this.intent != null?this.intent.hashCode():0) * 31;
         // An intent hash of 4 and a title hash of 6 give 4*31+6 = 130.
         return result + (this.title != null?this.title.hashCode():0);
      }

      @Override
      public String toString() {
         return "Action(intent=" + this.intent + ", title=" + this.title + ")";
      }

      public Action(WidgetIntent intent, String title) {
         Intrinsics.checkParameterIsNotNull(intent, "intent");
         Intrinsics.checkParameterIsNotNull(title, "title");
         this.intent = intent;
         this.title = title;
      }
   }
}
