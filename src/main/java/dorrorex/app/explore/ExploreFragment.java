/*
 * Shows the explore screen as a widget list, with a search bar as its title. onCreate sets the
 * list source: the sharing service's explore widget list paired with a MosaicTransform bound to
 * this fragment. onViewCreated builds the search bar, and tapping it opens people search through
 * the toolbar host's dialogs. SearchBarView works out the icon and label frames in onMeasure and
 * keeps them in two rects. onLayout only places the children in those stored rects, so it relies
 * on a measure pass having run first.
 */
package dorrorex.app.explore;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.explore.R;
import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.e.source.MappedSource;
import dorrorex.app.profile.WidgetListFragment;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.jvm.internal.Intrinsics;

public final class ExploreFragment extends WidgetListFragment {

  @Override protected final String getScreenName() {
    return "Explore";
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The transform holds this fragment so that a tap on a mosaic element can reach the host's
    // dialogs and this fragment's context.
    setWidgetList(
        new MappedSource(FragmentToolbarsKt.getToolbarHost(this).getSharingService().getExploreWidgetList(), new MosaicTransform(this))
    );
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);

    Context context = getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    SearchBarView searchBar = new SearchBarView(context);
    searchBar.setOnClickListener(new View.OnClickListener() {
      @Override public final void onClick(View view) {
        Dialogs dialogs = FragmentToolbarsKt.getToolbarHost(ExploreFragment.this).getDialogs();
        // The host and the context are looked up when the click happens, not when the listener is
        // created.
        Context context = ExploreFragment.this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        dialogs.openPeopleSearch(context);
      }
    });
    setTitleView(searchBar);
  }

  /**
   * Search placeholder with an icon, centered together in the bar.
   */
  private static final class SearchBarView extends TouchAreaViewGroup {
    private final ImageView icon;
    private final StyledTextView label;
    /**
     * Written in onMeasure and read in onLayout; they are the only link between the two passes.
     */
    private final Rect labelBounds = new Rect();
    private final Rect iconBounds = new Rect();

    @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int grid = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
      // The width is taken from the spec whatever its mode, so the bar fills the size it is
      // offered.
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      // The height is fixed at seven small grid steps, and heightMeasureSpec is ignored.
      int height = grid * 7;

      // Both children are measured with no limits, so a long label is not clipped or wrapped here.
      ViewKt.measureUnbounded(this.icon);
      // Half the sum of the icon width and one grid step: the label's center moves right by this
      // amount, and the icon's center moves left by half the sum of the label width and one grid
      // step, so the pair sits centered as a group.
      int iconTextDistance = (grid + this.icon.getMeasuredWidth()) / 2;

      ViewKt.measureUnbounded(this.label);
      RectKt.setWidthFromLeft(this.labelBounds, this.label.getMeasuredWidth());
      RectKt.setBottomFromHeight(this.labelBounds, this.label.getMeasuredHeight());
      RectKt.setCenterX(this.labelBounds, width / 2 + iconTextDistance);
      RectKt.setCenterY(this.labelBounds, height / 2);

      RectKt.setWidthFromLeft(this.iconBounds, this.icon.getMeasuredWidth());
      RectKt.setBottomFromHeight(this.iconBounds, this.icon.getMeasuredHeight());
      // Example: width 300, grid 4, icon 24 and label 100 give a distance of 14, so the label is
      // centered at 164 and the icon at 98.
      RectKt.setCenterX(this.iconBounds, width / 2 - (grid + this.label.getMeasuredWidth()) / 2);
      RectKt.setCenterY(this.iconBounds, height / 2);

      // Only this view's own size is reported; the children keep the sizes from their unbounded
      // measure.
      setMeasuredDimension(width, height);
    }

    /**
     * The arguments are ignored and the children go into the rects from the last onMeasure.
     */
    @Override protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      ViewKt.layoutInFrame(this.label, this.labelBounds);
      ViewKt.layoutInFrame(this.icon, this.iconBounds);
    }

    public SearchBarView(Context context) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      ImageView imageView = new ImageView(context);
      imageView.setImageResource(R.drawable.ic_search_24x24);
      // SRC_IN keeps the icon's shape and paints it fully in the stone color, matching the label.
      imageView.setColorFilter(imageView.getResources().getColor(R.color.stone), PorterDuff.Mode.SRC_IN);
      this.icon = imageView;
      StyledTextView textView = new StyledTextView(context, (byte) 0);
      textView.setStyle(StyledTextView.TextStyle.BODY_2);
      textView.setText(textView.getResources().getString(R.string.search_placeholder));
      textView.setTextColor(ContextKt.getColorRes(context, R.color.stone));
      this.label = textView;
      // This is the full grid increment, not the small one used in onMeasure, and it only sets how
      // far the touch area reaches past the bar.
      int grid = getResources().getDimensionPixelSize(R.dimen.grid_increment);

      GradientDrawable background = new GradientDrawable();
      background.setCornerRadius(ContextKt.dpToPxFloat(context, 2.0f));
      background.setColor(ContextKt.getColorRes(context, R.color.whitewater));
      setBackground(background);
      ExtendedTouchAreaKt.setExtendedTouchArea(this, grid);
      // The label is added before the icon, so the icon is drawn above it where the two overlap.
      addView(this.label);
      addView(this.icon);
    }
  }

}
