/*
 * Renders ExperienceCardWidget models as TileView cards for a ScreenHost. createView builds a
 * TileView whose click callback forwards intents to the host's handleIntent. bind fills such a
 * view from a model: each optional child is shown only when its model field is non-null and hidden
 * with GONE otherwise. It then attaches click listeners and requests a new layout.
 * TileWidgetCreator is the factory object that hands out one renderer per host and reports the
 * model class it handles.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;
import eu.callevo.fleet.layout.RectKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ExperienceCardWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.text2.RichTextKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TileWidgetFactory implements WidgetRenderer {
  private final ScreenHost widgetHost;

  @Override
  public final View createView(Context viewContext) {
    Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
    // Each view gets its own handler bound to this renderer's host and shares the host's Glide
    // request manager.
    return (View) new TileView(viewContext, widgetHost.getGlide(), (Function1) new TileIntentHandler(widgetHost));
  }

  @Override
  public final void bind(View view, Labeled labeled) {
    // Both casts throw ClassCastException for any other view or model type, so bind expects views
    // made by createView and ExperienceCardWidget models.
    TileView tileView = (TileView) view;
    ExperienceCardWidget widget = (ExperienceCardWidget) labeled;
    Intrinsics.checkParameterIsNotNull(tileView, "view");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    WidgetAvatar avatar = widget.avatar;
    if (avatar != null) {
      tileView.iconView.setVisibility(View.VISIBLE);
      // The avatar is loaded at a square size of five grid increments.
      tileView.iconView.bind(avatar, tileView.glide, RectKt.square(tileView.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment) * 5));
      WidgetIntent avatarAction = widget.avatarAction;
      if (avatarAction != null) {
        tileView.iconView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
          public final void onClick(View receiver) {
            TileView.getIntentTriggered(tileView).invoke(avatarAction);
          }
        });
      }
      else {
        // Clearing the listener means a view bound earlier with an avatar action stops reacting to
        // icon clicks when bound to a model without one.
        tileView.iconView.setOnClickListener(null);
      }
    }
    else {
      // GONE also makes TileView skip measuring and laying out the icon.
      tileView.iconView.setVisibility(View.GONE);
    }
    // Model fields map to views by position, not by name: badge fills titleView, body fills
    // priceView, details fills subtitleView and title fills descriptionView.
    String badge = widget.badge;
    if (badge != null) {
      tileView.titleView.setVisibility(View.VISIBLE);
      tileView.titleView.setText((CharSequence) badge);
    }
    else {
      tileView.titleView.setVisibility(View.GONE);
    }
    WidgetString body = widget.body;
    if (body != null) {
      tileView.priceView.setVisibility(View.VISIBLE);
      StyledTextView priceView = tileView.priceView;
      Context context = tileView.getContext();
      Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
      // The body is styled with the price view's current text style; any Uri reported while
      // styling goes to a consumer that only null-checks it.
      priceView.setText((CharSequence) RichTextKt.buildStyledText(body, context, tileView.priceView.getStyle(), (Function1) PrimaryUriConsumer.INSTANCE));
    }
    else {
      tileView.priceView.setVisibility(View.GONE);
    }
    WidgetString details = widget.details;
    if (details != null) {
      tileView.subtitleView.setVisibility(View.VISIBLE);
      StyledTextView subtitleView = tileView.subtitleView;
      Context context = tileView.getContext();
      Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
      subtitleView.setText((CharSequence) RichTextKt.buildStyledText(details, context, tileView.subtitleView.getStyle(), (Function1) SecondaryUriConsumer.INSTANCE));
    }
    else {
      tileView.subtitleView.setVisibility(View.GONE);
    }
    // The image, description and overlay have no null branch and stay visible for every model,
    // matching TileView always measuring them.
    ImageWidgetView.bindDefault(tileView.imageView, widget.image, tileView.glide);
    tileView.descriptionView.setText((CharSequence) widget.title);
    tileView.overlayView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
      public final void onClick(View receiver) {
        // The model captured by this bind supplies widget.action at click time.
        TileView.getIntentTriggered(tileView).invoke(widget.action);
      }
    });
    // Visibility and text changes alter frame sizes, so a new measure pass recomputes every frame
    // and the badge's corner radius.
    tileView.requestLayout();
  }

  @Override
  public final void attachHost(ScreenHost context) {
    // Only the argument is checked; the host used for clicks and image loading is the one given to
    // the constructor.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public TileWidgetFactory(ScreenHost context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    widgetHost = context;
  }

  public static final class TileWidgetCreator implements WidgetRenderer.RendererFactory<ExperienceCardWidget> {
    /**
     * instance and modelClass are set by the private constructor, which runs once from the static
     * initializer when the class is initialized.
     */
    public static TileWidgetCreator instance = null;

    private static Class<ExperienceCardWidget> modelClass = null;

    @Override
    public final WidgetRenderer createRenderer(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return (WidgetRenderer) new TileWidgetFactory(context);
    }

    @Override
    public final Class<ExperienceCardWidget> getWidgetClass() {
      return modelClass;
    }

    private TileWidgetCreator() {
      instance = this;
      modelClass = ExperienceCardWidget.class;
    }

    static {
      new TileWidgetCreator();
    }
  }
}
