/*
 * Describes one list row as an immutable value: an id used as its label, a required WidgetString
 * body, and an optional accessory, two tap intents, an avatar, a background colour, details text
 * and an indented flag. ListItemAccessory is an abstract base with two variants here, one carrying
 * a WidgetIcon and one a WidgetAction, each a small value type with its own equals, hashCode and
 * toString. The row's equals and hashCode call the accessory's own, so two rows whose accessories
 * compare equal can themselves compare equal.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAction;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

public final class ListItemWidget implements Labeled{
   private final String id;
   public final ListItemAccessory accessory;
   public final WidgetIntent action;
   public final WidgetAvatar avatar;
   public final WidgetIntent avatarAction;
   public final PaletteColor backgroundColor;
   public final WidgetString body;
   public final String details;
   public final boolean indented;

   /**
    * Only id and body are checked, and a null there throws naming the parameter. The other six
    * reference fields accept null, which equals, hashCode and toString handle by using areEqual, 0
    * and the text null.
    */
   public ListItemWidget(String id, ListItemAccessory accessory, WidgetIntent action, WidgetAvatar avatar, WidgetIntent avatarAction, PaletteColor backgroundColor, WidgetString body, String details, boolean indented) {
      Intrinsics.checkParameterIsNotNull(id, "id");
      Intrinsics.checkParameterIsNotNull(body, "body");
      this.id = id;
      this.accessory = accessory;
      this.action = action;
      this.avatar = avatar;
      this.avatarAction = avatarAction;
      this.backgroundColor = backgroundColor;
      this.body = body;
      this.details = details;
      this.indented = indented;
   }

   @Override
   public final String getLabel() {
      return this.id;
   }

   @Override
   public String toString() {
      return "ListItemWidget(id=" + this.id + ", accessory=" + this.accessory + ", action=" + this.action + ", avatar=" + this.avatar + ", avatarAction=" + this.avatarAction + ", backgroundColor=" + this.backgroundColor + ", body=" + this.body + ", details=" + this.details + ", indented=" + this.indented + ")";
   }

   @Override
   public int hashCode() {
      // Nine fields are folded in declaration order with multiplier 31; nulls count as 0 and
      // indented counts as 1 or 0 in last place. A field's weight depends on its position: a
      // change of 1 in body's hash shifts the result by 31*31 = 961, because two more multiplies
      // follow it.
      int result = (this.id != null?this.id.hashCode():0) * 31;
      result = ((this.accessory != null?this.accessory.hashCode():0) + result) * 31;
      result = ((this.action != null?this.action.hashCode():0) + result) * 31;
      result = ((this.avatar != null?this.avatar.hashCode():0) + result) * 31;
      result = ((this.avatarAction != null?this.avatarAction.hashCode():0) + result) * 31;
      result = ((this.backgroundColor != null?this.backgroundColor.hashCode():0) + result) * 31;
      result = ((this.body != null?this.body.hashCode():0) + result) * 31;
      result = (result + (this.details != null?this.details.hashCode():0)) * 31;
      return (this.indented?1:0) + result;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         // Null and other widget types fail instanceof. The checks after it run in field order and
         // return false at the first mismatch.
         if(!(other instanceof ListItemWidget)) {
            return false;
         }

         ListItemWidget widget = (ListItemWidget)other;
         if(!Intrinsics.areEqual(this.id, widget.id)) {
            return false;
         }

         // areEqual calls the accessory's own equals, so an ImageAccessory never equals a
         // ButtonAccessory even when both hold equal-looking values.
         if(!Intrinsics.areEqual(this.accessory, widget.accessory)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.action, widget.action)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.avatar, widget.avatar)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.avatarAction, widget.avatarAction)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.backgroundColor, widget.backgroundColor)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.body, widget.body)) {
            return false;
         }

         if(!Intrinsics.areEqual(this.details, widget.details)) {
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
      }

      return true;
   }

   /**
    * Abstract root of the accessory variants. The private no-argument constructor does nothing,
    * and subclasses reach it only through the public byte constructor, whose argument is ignored.
    */
   public abstract static class ListItemAccessory {
      private ListItemAccessory() {
      }

      // Used by the accessory subclasses
      public ListItemAccessory(byte unused) {
         this();
      }

      /**
       * Accessory variant that holds one required WidgetIcon. Equality and hash come from that
       * icon alone, so its hash equals the icon's hash.
       */
      public static final class ImageAccessory extends ListItemWidget.ListItemAccessory {
         public final WidgetIcon image;

         @Override
         public boolean equals(Object other) {
            if(this != other) {
               if(other instanceof ListItemWidget.ListItemAccessory.ImageAccessory) {
                  ListItemWidget.ListItemAccessory.ImageAccessory accessory = (ListItemWidget.ListItemAccessory.ImageAccessory)other;
                  if(Intrinsics.areEqual(this.image, accessory.image)) {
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
            return this.image != null?this.image.hashCode():0;
         }

         @Override
         public String toString() {
            return "Image(image=" + this.image + ")";
         }

         public ImageAccessory(WidgetIcon image) {
            // The base constructor discards the byte, and the super call must come first, so the
            // null check on image runs after it.
            super((byte)0);
            Intrinsics.checkParameterIsNotNull(image, "image");
            this.image = image;
         }
      }

      /**
       * Accessory variant that holds one required WidgetAction and is compared and hashed by that
       * value alone. It never equals an ImageAccessory, because each equals checks its own class.
       */
      public static final class ButtonAccessory extends ListItemWidget.ListItemAccessory {
         public final WidgetAction button;

         @Override
         public boolean equals(Object other) {
            if(this != other) {
               if(other instanceof ListItemWidget.ListItemAccessory.ButtonAccessory) {
                  ListItemWidget.ListItemAccessory.ButtonAccessory accessory = (ListItemWidget.ListItemAccessory.ButtonAccessory)other;
                  if(Intrinsics.areEqual(this.button, accessory.button)) {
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
            return this.button != null?this.button.hashCode():0;
         }

         @Override
         public String toString() {
            return "Button(button=" + this.button + ")";
         }

         public ButtonAccessory(WidgetAction button) {
            super((byte)0);
            Intrinsics.checkParameterIsNotNull(button, "button");
            this.button = button;
         }
      }
   }
}
