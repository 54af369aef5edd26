/*
 * Renders a three-tile mosaic widget inside a feed screen. The Registration singleton reports
 * MosaicWidget as its model type and creates one renderer per screen host. createView builds an
 * empty TileLayout wired to the host's Glide instance and an intent handler. bind fills a new or
 * reused TileLayout from one widget: it picks which element gets the large tile from the widget's
 * focus, sets up a click overlay and an icon badge for each of the three tiles, then hands the
 * elements to the layout through its onMeasured callback and asks for a new layout pass.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.MosaicWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ViewKt;

public final class ButtonGroupFactory implements WidgetRenderer {
   /**
    * Screen host fixed at construction; it supplies the Glide instance and is wrapped in a new
    * IntentHandler for every view this renderer creates.
    */
   private final ScreenHost context;

   @Override
   public View createView(Context viewContext) {
      Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
      return (View)(new TileLayout((Context)viewContext, this.context.getGlide(), (Function1)(new IntentHandler(this.context))));
   }

   @Override
   public void bind(View view, Labeled widget) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(widget, "widget");
      // The casts require the view to come from createView and the widget to be a MosaicWidget;
      // anything else throws ClassCastException.
      TileLayout tileLayout = (TileLayout)view;
      MosaicWidget mosaicWidget = (MosaicWidget)widget;
      Intrinsics.checkParameterIsNotNull(mosaicWidget, "widget");
      tileLayout.layoutMode = mosaicWidget.focus;
      // the focused element goes to the large tile, the other two follow in order
      MosaicWidget.MosaicElement focusedElement;
      MosaicWidget.MosaicElement firstSmallElement;
      MosaicWidget.MosaicElement secondSmallElement;
      // Only firstElement puts element1 in the large tile; any other focus value, including null
      // since areEqual accepts null, makes element3 large, with element1 and element2 as the small
      // tiles.
      if (Intrinsics.areEqual(mosaicWidget.focus, MosaicWidget.MosaicFocus.firstElement)) {
         focusedElement = mosaicWidget.element1;
         firstSmallElement = mosaicWidget.element2;
         secondSmallElement = mosaicWidget.element3;
      } else {
         focusedElement = mosaicWidget.element3;
         firstSmallElement = mosaicWidget.element1;
         secondSmallElement = mosaicWidget.element2;
      }

      WidgetIntent intent = focusedElement.action;
      // Views are rebound to other widgets, so each overlay either gets a fresh listener for the
      // current element's action or is marked non-clickable when the action is null, instead of
      // keeping whatever the previous widget set.
      if (intent != null) {
         View overlay = tileLayout.focusedOverlay;
         overlay.setOnClickListener((View.OnClickListener)(new TileClickListener(tileLayout, intent)));
      } else {
         tileLayout.focusedOverlay.setClickable(false);
      }

      intent = firstSmallElement.action;
      if (intent != null) {
         tileLayout.firstSmallOverlay.setOnClickListener((View.OnClickListener)(new TileTapListener(tileLayout, intent)));
      } else {
         tileLayout.firstSmallOverlay.setClickable(false);
      }

      intent = secondSmallElement.action;
      if (intent != null) {
         tileLayout.secondSmallOverlay.setOnClickListener((View.OnClickListener)(new TileSelectListener(tileLayout, intent)));
      } else {
         tileLayout.secondSmallOverlay.setClickable(false);
      }

      WidgetIcon icon = focusedElement.icon;
      ImageWidgetView badge;
      // Badges are created lazily on first need and reused on later binds; when the element has no
      // icon the badge is detached and the field cleared, so a later bind with an icon builds a
      // new one.
      if (icon != null) {
         if (tileLayout.focusedBadge == null) {
            Context context = tileLayout.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            badge = new ImageWidgetView(context, (byte)0);
            tileLayout.addView((View)badge);
            tileLayout.focusedBadge = badge;
         }

         badge = tileLayout.focusedBadge;
         if (badge != null) {
            ImageWidgetView.bindDefault(badge, icon, tileLayout.imageLoader);
         }
      } else {
         badge = tileLayout.focusedBadge;
         if (badge != null) {
            ViewKt.removeFromParent((View)badge);
         }

         tileLayout.focusedBadge = (ImageWidgetView)null;
      }

      // Same create-or-reuse and remove rule as the large tile, applied to the first small tile.
      WidgetIcon firstSmallIcon = firstSmallElement.icon;
      if (firstSmallIcon != null) {
         if (tileLayout.firstSmallBadge == null) {
            Context context = tileLayout.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            badge = new ImageWidgetView(context, (byte)0);
            tileLayout.addView((View)badge);
            tileLayout.firstSmallBadge = badge;
         }

         badge = tileLayout.firstSmallBadge;
         if (badge != null) {
            ImageWidgetView.bindDefault(badge, firstSmallIcon, tileLayout.imageLoader);
         }
      } else {
         ImageWidgetView firstSmallBadge = tileLayout.firstSmallBadge;
         if (firstSmallBadge != null) {
            ViewKt.removeFromParent((View)firstSmallBadge);
         }

         tileLayout.firstSmallBadge = (ImageWidgetView)null;
      }

      // Same rule again for the second small tile.
      icon = secondSmallElement.icon;
      if (icon != null) {
         if (tileLayout.secondSmallBadge == null) {
            Context context = tileLayout.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            badge = new ImageWidgetView(context, (byte)0);
            tileLayout.addView((View)badge);
            tileLayout.secondSmallBadge = badge;
         }

         badge = tileLayout.secondSmallBadge;
         if (badge != null) {
            ImageWidgetView.bindDefault(badge, icon, tileLayout.imageLoader);
         }
      } else {
         badge = tileLayout.secondSmallBadge;
         if (badge != null) {
            ViewKt.removeFromParent((View)badge);
         }

         tileLayout.secondSmallBadge = (ImageWidgetView)null;
      }

      // A new callback capturing the three elements in tile order replaces the one from the
      // previous bind; requestLayout then asks for a new measure and layout pass so the new widget
      // is used.
      tileLayout.onMeasured = (Function2)(new LayoutSizeAction(tileLayout, focusedElement, firstSmallElement, secondSmallElement));
      tileLayout.requestLayout();
   }

   @Override
   public void attachHost(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public ButtonGroupFactory(ScreenHost context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   /**
    * Factory singleton: the static initializer runs the private constructor, which stores itself
    * in INSTANCE and sets modelClass, so both are set as soon as the class is initialised.
    */
   public static final class Registration implements WidgetRenderer.RendererFactory<MosaicWidget> {
      @Override
      public Class<MosaicWidget> getWidgetClass() {
         return modelClass;
      }

      @Override
      public WidgetRenderer createRenderer(ScreenHost context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         return (WidgetRenderer)(new ButtonGroupFactory(context));
      }

      private Registration() {
         INSTANCE = (ButtonGroupFactory.Registration)this;
         modelClass = MosaicWidget.class;
      }

      static {
         new ButtonGroupFactory.Registration();
      }

      public static Registration INSTANCE;
      private static Class<MosaicWidget> modelClass;
   }
}
