/*
 * Renders an action-row widget as a ProfileCardView. createView builds the card once, with the
 * host's Glide request manager and a callback that forwards intents to the host. bind then fills
 * that card from an ActionRowWidget. Each optional part of the row (accessory icon, details text,
 * icon) shows its view when present and hides it with GONE when null, so a reused card never keeps
 * content from an earlier row. The nested Companion is the factory that ties the ActionRowWidget
 * class to new instances of this renderer.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.ActionRowWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageCardFactory implements WidgetRenderer {
   private final ScreenHost context;

   @Override
   public final View createView(Context viewContext) {
      Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
      // The card's intents go through IntentHandler to the same ScreenHost that supplied Glide.
      return (View)(new ProfileCardView(viewContext, this.context.getGlide(), (Function1)(new IntentHandler(this.context))));
   }

   @Override
   public final void bind(View view, Labeled widget) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(widget, "widget");
      // Both casts throw ClassCastException unless the view came from createView and the widget is
      // an ActionRowWidget.
      ProfileCardView card = (ProfileCardView)view;
      ActionRowWidget row = (ActionRowWidget)widget;
      Intrinsics.checkParameterIsNotNull(row, "widget");
      card.indented = row.indented;
      card.setOnClickListener((View.OnClickListener)(new CardClickListener(card, row)));
      WidgetIcon icon = row.accessoryIcon;
      if(icon != null) {
         card.avatar.setVisibility(View.VISIBLE);
         ImageWidgetView accessoryIconView = card.avatar;
         ImageWidgetView.bindDefault(accessoryIconView, icon, card.glide);
      } else {
         card.avatar.setVisibility(View.GONE);
      }

      String details = row.details;
      if(details != null) {
         card.title.setVisibility(View.VISIBLE);
         card.title.setText((CharSequence)details);
      } else {
         card.title.setVisibility(View.GONE);
      }

      icon = row.icon;
      if(icon != null) {
         card.icon.setVisibility(View.VISIBLE);
         ImageWidgetView iconView = card.icon;
         ImageWidgetView.bindDefault(iconView, icon, card.glide);
      } else {
         card.icon.setVisibility(View.GONE);
      }

      // Unlike the optional parts above, the row title is always set. requestLayout makes the card
      // measure again, since visibilities and text may have changed.
      card.subtitle.setText((CharSequence)row.title);
      card.requestLayout();
   }

   @Override
   public final void attachHost(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public ImageCardFactory(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   public static final class Companion implements WidgetRenderer.RendererFactory<ActionRowWidget> {
      public static Companion INSTANCE;
      private static Class<ActionRowWidget> widgetClass;

      private Companion() {
         INSTANCE = this;
         widgetClass = ActionRowWidget.class;
      }

      @Override
      public final WidgetRenderer createRenderer(ScreenHost context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         return (WidgetRenderer)(new ImageCardFactory(context));
      }

      @Override
      public final Class<ActionRowWidget> getWidgetClass() {
         return widgetClass;
      }

      static {
         // Runs the private constructor once when the class loads, which is what fills INSTANCE
         // and widgetClass.
         new Companion();
      }
   }
}
