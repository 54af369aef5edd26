/*
 * Lays out one feed card with several parts. A square image sits flush with the right edge. A left
 * text column stacks an optional icon, a description of up to two lines and an optional price from
 * the top, and pins an optional subtitle near the bottom. A pill-shaped badge is drawn over the
 * image's bottom-right corner. onMeasure computes every child's frame into reused Rect fields and
 * onLayout only places children into those frames, so layout relies on a measure pass having run
 * first. Children set to GONE are skipped in both passes. Clicks are not handled here: the binder
 * calls the stored intentTriggered function through getIntentTriggered.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.profile.AppResources;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TileView extends TouchAreaViewGroup {
  /**
   * Image loader handed in by the host; the binder uses it for the icon and the main image.
   */
  final RequestManager glide;

  final AvatarView iconView;

  final StyledTextView titleView;

  /**
   * The frames are written by onMeasure and read by onLayout; they are reused across passes, so a
   * GONE child's frame keeps whatever values an earlier pass left.
   */
  private final Rect titleBounds;

  final StyledTextView priceView;

  private final Rect priceBounds;

  final StyledTextView subtitleView;

  private final Rect subtitleBounds;

  final ImageWidgetView imageView;

  private final Rect imageBounds;

  final StyledTextView descriptionView;

  private final Rect descriptionBounds;

  final View overlayView;

  private final Rect overlayBounds;

  private final Rect iconBounds;

  /**
   * Shared with titleView as its background; onMeasure sets its corner radius to half the badge
   * height, which rounds the rectangle into a pill.
   */
  private final GradientDrawable backgroundDrawable;

  /**
   * Receives the WidgetIntent from a click on the icon or the overlay; set once in the
   * constructor.
   */
  private final Function1<WidgetIntent, Unit> intentTriggered;

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The image, description and overlay are always placed because onMeasure always computes their
    // frames; the other children are placed only when not GONE, matching the measure pass.
    ViewKt.layoutInFrame((View) imageView, imageBounds);
    ViewKt.layoutInFrame((View) descriptionView, descriptionBounds);
    ViewKt.layoutInFrame((View) overlayView, overlayBounds);
    if (iconView.getVisibility() != View.GONE) ViewKt.layoutInFrame((View) iconView, iconBounds);
    if (titleView.getVisibility() != View.GONE) ViewKt.layoutInFrame((View) titleView, titleBounds);
    if (priceView.getVisibility() != View.GONE) ViewKt.layoutInFrame((View) priceView, priceBounds);
    if (subtitleView.getVisibility() != View.GONE) ViewKt.layoutInFrame((View) subtitleView, subtitleBounds);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int gridIncrement = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
    int smallGridIncrement = getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // Height depends only on width: 27 grid increments when width is at least 321 px, otherwise
    // 20. For example, with an increment of 8 px and width 360, height is 216.
    int height = gridIncrement * ((width >= 321) ? 27 : 20);
    // square image at the right edge; the text column fills the space to its left
    RectKt.setBottomFromHeight(imageBounds, height);
    // In the example the image is a 216-wide square ending at x = 360, so its left edge is 144.
    RectKt.setWidthFromLeft(imageBounds, height);
    RectKt.setRight(imageBounds, width);
    ViewKt.measureExactly((View) imageView, imageBounds);
    int verticalPosition;
    // textWidth is the right edge of the text column, not its width: two increments left of the
    // image, 128 in the example. Each text frame's width is textWidth minus its left of 16, giving
    // 112.
    int textWidth = imageBounds.left - gridIncrement * 2;
    int horizontalPosition = gridIncrement * 2;
    verticalPosition = horizontalPosition;
    if (iconView.getVisibility() != View.GONE) {
      ViewKt.measureUnbounded((View) iconView);
      iconBounds.left = horizontalPosition;
      iconBounds.top = verticalPosition;
      RectKt.setWidthFromLeft(iconBounds, iconView.getMeasuredWidth());
      RectKt.setBottomFromHeight(iconBounds, iconView.getMeasuredHeight());
      // Below a visible icon the cursor moves down three small increments; without the icon the
      // description starts at the top margin.
      verticalPosition = iconBounds.bottom + smallGridIncrement * 3;
    }
    descriptionBounds.left = horizontalPosition;
    descriptionBounds.top = verticalPosition;
    RectKt.setWidthFromLeft(descriptionBounds, textWidth - descriptionBounds.left);
    // The description's height comes from measuring it at the column width, so wrapped text gets
    // its full height up to the view's line limit.
    RectKt.setBottomFromHeight(descriptionBounds, ViewKt.measureHeightForWidth((View) descriptionView, descriptionBounds.width()));
    verticalPosition = descriptionBounds.bottom + gridIncrement;
    if (priceView.getVisibility() != View.GONE) {
      priceBounds.left = horizontalPosition;
      priceBounds.top = verticalPosition;
      RectKt.setWidthFromLeft(priceBounds, textWidth - priceBounds.left);
      RectKt.setBottomFromHeight(priceBounds, ViewKt.measureHeightForWidth((View) priceView, priceBounds.width()));
    }
    // The cursor is not advanced past the price. Instead the subtitle is anchored so its bottom
    // sits two increments above the card's bottom, at 200 in the example.
    verticalPosition = height - horizontalPosition;
    if (subtitleView.getVisibility() != View.GONE) {
      subtitleBounds.bottom = verticalPosition;
      subtitleBounds.left = horizontalPosition;
      RectKt.setWidthFromLeft(subtitleBounds, textWidth - subtitleBounds.left);
      RectKt.setTopFromHeight(subtitleBounds, ViewKt.measureHeightForWidth((View) subtitleView, subtitleBounds.width()));
    }
    if (titleView.getVisibility() != View.GONE) {
      ViewKt.measureUnbounded((View) titleView);
      // The badge keeps its natural size and is anchored three small increments in from the right
      // and bottom edges, which places it over the image's bottom-right corner.
      titleBounds.right = width - smallGridIncrement * 3;
      titleBounds.bottom = height - smallGridIncrement * 3;
      RectKt.setWidthFromRight(titleBounds, titleView.getMeasuredWidth());
      RectKt.setTopFromHeight(titleBounds, titleView.getMeasuredHeight());
      // Half the height gives fully round ends. Because the badge's minimum height is two
      // increments, the radius is at least one increment.
      backgroundDrawable.setCornerRadius(titleBounds.height() / 2.0F);
    }
    // The overlay spans the whole card, so its pressed-state background and click listener cover
    // the full tile.
    RectKt.setWidthFromLeft(overlayBounds, width);
    RectKt.setBottomFromHeight(overlayBounds, height);
    ViewKt.measureExactly(overlayView, overlayBounds);
    setMeasuredDimension(width, height);
  }

  /**
   * Static accessor through which the click listeners built in TileWidgetFactory reach the private
   * callback.
   */
  public static final Function1 getIntentTriggered(TileView view) {
    return view.intentTriggered;
  }

  public TileView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(glide, "glide");
    Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
    this.glide = glide;
    this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
    iconView = new AvatarView(context, (byte) 0);
    iconBounds = new Rect();
    GradientDrawable drawable = new GradientDrawable();
    // Shape 0 is GradientDrawable.RECTANGLE; its corners are rounded later in onMeasure.
    drawable.setShape(0);
    drawable.setColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
    this.backgroundDrawable = drawable;
    StyledTextView titleText = new StyledTextView(context, (byte) 0);
    int gridIncrement = titleText.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
    titleText.setAlpha(0.8F);
    titleText.setBackground((Drawable) this.backgroundDrawable);
    // 17 is Gravity.CENTER and 4 is TEXT_ALIGNMENT_CENTER, so the badge text is centred inside the
    // pill.
    titleText.setGravity(17);
    titleText.setMinHeight(gridIncrement * 2);
    titleText.setStyle(StyledTextView.TextStyle.MICRO_LABEL);
    titleText.setTextAlignment(4);
    titleText.setPadding(gridIncrement, 0, gridIncrement, 0);
    this.titleView = titleText;
    titleBounds = new Rect();
    StyledTextView priceText = new StyledTextView(context, (byte) 0);
    priceText.setMaxLines(5);
    priceText.setStyle(StyledTextView.TextStyle.CAPTION_1);
    this.priceView = priceText;
    priceBounds = new Rect();
    StyledTextView subtitleText = new StyledTextView(context, (byte) 0);
    subtitleText.setStyle(StyledTextView.TextStyle.BODY_3);
    subtitleText.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
    this.subtitleView = subtitleText;
    subtitleBounds = new Rect();
    this.imageView = new ImageWidgetView(context, (byte) 0);
    imageBounds = new Rect();
    StyledTextView descriptionText = new StyledTextView(context, (byte) 0);
    descriptionText.setMaxLines(2);
    descriptionText.setStyle(StyledTextView.TextStyle.BODY_4);
    descriptionText.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
    this.descriptionView = descriptionText;
    descriptionBounds = new Rect();
    View overlay = new View(context);
    overlay.setBackground(ContextKt.getThemeDrawable(context, AppResources.AttrIds.selectableItemBackground));
    this.overlayView = overlay;
    overlayBounds = new Rect();
    int touchGridIncrement = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
    // Lets children draw outside their own frames.
    setClipChildren(false);
    setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.whitewater));
    ExtendedTouchAreaKt.setExtendedTouchArea((ExtendedTouchArea) iconView, touchGridIncrement * 2);
    // The order of addView calls sets drawing order. The image is drawn first and the overlay
    // above it, then the icon and the text views on top, so the overlay's pressed state does not
    // cover the badge or the text.
    addView((View) imageView);
    addView(overlayView);
    addView((View) iconView);
    addView((View) titleView);
    addView((View) priceView);
    addView((View) subtitleView);
    addView((View) descriptionView);
  }
}
