/*
 * Lays out a single image scaled to the view's width, less a left indent and a right padding of
 * one grid increment, and makes the view as tall as the scaled image. onMeasure computes the
 * image's rect into bounds, and onLayout only places the image there, so measure must come before
 * layout. The indent is keyline_2 when useKeyline is set and one increment otherwise. Taps reach
 * intentTriggered through listeners that IntentButtonFactory installs.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class IntentButtonView extends ViewGroup {
  private final Function1<WidgetIntent, Unit> intentTriggered;
  final RequestManager glide;
  final ImageWidgetView imageView;
  boolean useKeyline;
  private final Rect bounds;

  // Lets the click listener reach the private callback.
  public static final Function1 getIntentTriggered(IntentButtonView view) {
    return view.intentTriggered;
  }

  @Override protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    ViewKt.layoutInFrame(imageView, bounds);
  }

  public IntentButtonView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(glide, "glide");
    Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
    this.glide = glide;
    this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
    imageView = new ImageWidgetView(context, (byte) 0);
    bounds = new Rect();
    addView(imageView);
  }

  @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int indent;
    int padding = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
    ViewKt.measureUnbounded(imageView);
    if (useKeyline) {
      indent = getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
    } else {
      indent = padding;
    }
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int imageWidth = width - padding - indent;
    // Keep the image's aspect ratio at the available width.
    int imageHeight = Math.round(((float) imageView.getMeasuredHeight() / (float) imageView.getMeasuredWidth()) * imageWidth);
    bounds.left = indent;
    RectKt.setWidthFromLeft(bounds, imageWidth);
    RectKt.setBottomFromHeight(bounds, imageHeight);
    setMeasuredDimension(width, imageHeight);
  }
}
