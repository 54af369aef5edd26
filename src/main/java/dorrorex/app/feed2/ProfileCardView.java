/*
 * Custom ViewGroup showing one tappable row: an optional icon and a subtitle on the left, an
 * optional title and avatar on the right, and a faint one-pixel line at the bottom. onMeasure
 * fills a bounds rectangle for each child, and onLayout places the children into those rectangles,
 * so a measure pass must come before layout. The background is a ripple, and the intent callback
 * is exposed through a static getter so CardClickListener can forward widget actions to it.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileCardView extends ViewGroup {

 final ImageWidgetView avatar;
 final ImageWidgetView icon;
 final StyledTextView title;
 final StyledTextView subtitle;
 private final View scrim;
 private final Rect avatarBounds;
 private final Rect scrimBounds;
 private final Rect titleBounds;
 private final Rect iconBounds;
 private final Rect subtitleBounds;
 /**
  * When true and the icon is GONE, text starts at keyline_2 instead of keyline_1. It is read only
  * in onMeasure, so a change takes effect on the next measure.
  */
 boolean indented;
 private final Function1<WidgetIntent, Unit> intentTriggered;
 final RequestManager glide;

 /**
  * Static accessor for the private callback, used by CardClickListener to deliver widget actions.
  */
 public static final Function1 getIntentTriggered(ProfileCardView card) {
  return card.intentTriggered;
 }

 @Override
 protected final void onLayout(boolean changed, int l, int t, int r, int b) {
  // The scrim and subtitle are placed unconditionally; the other three children are placed only
  // when visible.
  ViewKt.layoutInFrame(this.scrim, this.scrimBounds);
  ViewKt.layoutInFrame((View)this.subtitle, this.subtitleBounds);
  // Views set to GONE are skipped; their bounds may still hold values from an earlier measure.
  if (this.avatar.getVisibility() != View.GONE) {
   ViewKt.layoutInFrame((View)this.avatar, this.avatarBounds);
  }

  if (this.title.getVisibility() != View.GONE) {
   ViewKt.layoutInFrame((View)this.title, this.titleBounds);
  }

  if (this.icon.getVisibility() != View.GONE) {
   ViewKt.layoutInFrame((View)this.icon, this.iconBounds);
  }

 }

 // Fixed-height row: icon and subtitle start at the keyline, avatar and title sit at the right,
 // all centered above a one-pixel divider along the bottom.
 @Override
 protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  int vGutter = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
  int hGutter = this.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
  int divider = ContextKt.dpToPx(this.getContext(), 1.0F);
  int width = MeasureSpec.getSize(widthMeasureSpec);
  // Row height is seven vertical increments, whatever the content or height spec. rowHeight leaves
  // out the divider so children center in the area above it. For example, an 8 px increment and a
  // 1 px divider give height 56 and a center y of 27.
  int height = vGutter * 7;
  int rowHeight = height - divider;
  int keyline = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_1);
  // hiw is the right limit for right-side content. It starts three horizontal gutters in from the
  // right edge and shrinks as the avatar is placed.
  int hiw = width - hGutter * 3;
  if (this.icon.getVisibility() != View.GONE) {
   ViewKt.measureUnbounded((View)this.icon);
   // The icon sits one gutter left of keyline_1, and the text start then moves to keyline_2.
   this.iconBounds.left = keyline - hGutter;
   RectKt.setWidthFromLeft(this.iconBounds, this.icon.getMeasuredWidth());
   RectKt.setBottomFromHeight(this.iconBounds, this.icon.getMeasuredHeight());
   RectKt.setCenterY(this.iconBounds, rowHeight / 2);
   keyline = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
  } else if (this.indented) {
   keyline = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
  }

  if (this.avatar.getVisibility() == View.GONE) {
   // Without an avatar the right limit moves one more gutter left; with one, it moves to three
   // gutters left of the avatar. For example, width 360 and a 4 px gutter give hiw 348, then 344
   // with no avatar. A 40 px avatar instead gives avatar left 308 and hiw 296.
   hiw = hiw - hGutter;
  } else {
   ViewKt.measureUnbounded((View)this.avatar);
   this.avatarBounds.right = hiw;
   RectKt.setWidthFromRight(this.avatarBounds, this.avatar.getMeasuredWidth());
   RectKt.setBottomFromHeight(this.avatarBounds, this.avatar.getMeasuredHeight());
   RectKt.setCenterY(this.avatarBounds, rowHeight / 2);
   hiw = this.avatarBounds.left - hGutter * 3;
  }
  // The AT_MOST spec is given here as the width argument, and the height
  // spec is 0, so the text width is limited to the space before the avatar or title.
  this.subtitle.measure(MeasureSpec.makeMeasureSpec(hiw - keyline, MeasureSpec.AT_MOST), 0);
  this.subtitleBounds.left = keyline;
  RectKt.setWidthFromLeft(this.subtitleBounds, this.subtitle.getMeasuredWidth());
  RectKt.setBottomFromHeight(this.subtitleBounds, this.subtitle.getMeasuredHeight());
  RectKt.setCenterY(this.subtitleBounds, rowHeight / 2);
  // The divider runs from the text keyline to two gutters from the right edge and is one divider
  // thick at the very bottom of the row.
  this.scrimBounds.left = keyline;
  this.scrimBounds.bottom = height;
  RectKt.setWidthFromLeft(this.scrimBounds, width - hGutter * 2 - this.scrimBounds.left);
  RectKt.setTopFromHeight(this.scrimBounds, divider);
  // The title gets only the gap from three gutters past the subtitle's right edge up to hiw, and
  // is right-aligned at hiw. A wider subtitle therefore leaves the title less width.
  int tl = this.subtitleBounds.right + hGutter * 3;
  if (this.title.getVisibility() != View.GONE) {
   this.title.measure(MeasureSpec.makeMeasureSpec(hiw - tl, MeasureSpec.AT_MOST), 0);
   this.titleBounds.right = hiw;
   RectKt.setWidthFromRight(this.titleBounds, this.title.getMeasuredWidth());
   RectKt.setBottomFromHeight(this.titleBounds, this.title.getMeasuredHeight());
   RectKt.setCenterY(this.titleBounds, rowHeight / 2);
  }
  // The measured height ignores heightMeasureSpec entirely.
  this.setMeasuredDimension(width, height);

 }

 public ProfileCardView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
  super(context);
  Intrinsics.checkParameterIsNotNull(context, "context");
  Intrinsics.checkParameterIsNotNull(glide, "glide");
  Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
  this.glide = glide;
  this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
  this.avatar = new ImageWidgetView(context, (byte) 0);
  this.avatarBounds = new Rect();
  View scrimView = new View(context);
  scrimView.setAlpha(0.1F);
  scrimView.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
  this.scrim = scrimView;
  this.scrimBounds = new Rect();
  StyledTextView titleView = new StyledTextView(context, (byte) 0);
  titleView.setStyle(StyledTextView.TextStyle.BODY_1);
  titleView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.sky));
  this.title = titleView;
  this.titleBounds = new Rect();
  this.icon = new ImageWidgetView(context, (byte) 0);
  this.iconBounds = new Rect();
  StyledTextView subtitleView = new StyledTextView(context, (byte) 0);
  subtitleView.setStyle(StyledTextView.TextStyle.BODY_2);
  subtitleView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
  this.subtitle = subtitleView;
  this.subtitleBounds = new Rect();
  // The ripple uses asphalt at 10% alpha, masked by a rectangle shape so it is confined to the
  // view's bounds.
  ColorStateList rippleColor = ColorStateList.valueOf(ColorUtils.withAlpha(ContextKt.getColorRes(context, AppResources.Colors.asphalt), 0.1F));
  Shape shape = (Shape)(new RectShape());
  Drawable mask = (Drawable)(new ShapeDrawable(shape));
  this.setBackground((Drawable)(new RippleDrawable(rippleColor, null, mask)));
  // Children are not clipped to this view's bounds, so content extending past them still draws.
  this.setClipChildren(false);
  // The order in which children are added sets the drawing order: the avatar is drawn first and
  // the subtitle last, on top.
  this.addView((View)this.avatar);
  this.addView(this.scrim);
  this.addView((View)this.title);
  this.addView((View)this.icon);
  this.addView((View)this.subtitle);
 }
}
