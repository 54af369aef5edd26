/*
 * Runs a home screen that shows one of four section fragments above a bottom tab bar, with a
 * compose button in the middle slot. onCreate builds one SectionConnector per section, and each
 * connector gets a HomeTab from the toolbar host and creates that tab's fragment lazily.
 * onViewCreated sizes the tab bar to the sections list and selects feed. updateFragment then adds
 * or shows the chosen fragment through a child fragment transaction, and updateTabs sets every
 * icon. Taps go through a Function1 into setSelectedSection, while connectors push icon changes
 * back through refresh, so onCreate must run before any connector lookup and onViewCreated before
 * any selection query.
 */
package dorrorex.app.appInterface.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.appInterface.R;
import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.ui.RangesKt;
import dorrorex.app.o.extensions.ContextKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeFragment extends Fragment implements TabNavigator {

  /**
   * The fragment currently shown; updateFragment compares against it by reference to decide what
   * to hide.
   */
  private Fragment selectedFragment;
  /**
   * True from the end of onCreate until onDestroy; refresh checks it before touching the tab
   * views.
   */
  private boolean created;
  /**
   * Stays null until onViewCreated picks feed, so getSelectedSection throws before the view
   * exists.
   */
  private SectionConnector selectedConnector;
  /**
   * Connectors may change icons before the view exists or after destroy; created and
   * selectedConnector limit tab updates to the span between onViewCreated and onDestroy.
   */
  private final void refresh() {
    if (this.created && this.selectedConnector != null)
      updateTabs();
  }

  // A null entry is the compose button between the section tabs
  private final List<Destination> sections = CollectionsKt.listOf(new Destination[] { Destination.feed, Destination.experiences, null, Destination.explore, Destination.me });

  /**
   * Assigned only in onCreate; connectorFor throws an uninitialized-property exception if any is
   * read earlier.
   */
  private SectionConnector feedConnector;
  private SectionConnector experiencesConnector;
  private SectionConnector exploreConnector;
  private SectionConnector meConnector;
  /**
   * Set in onViewCreated from the view that onCreateView returned; updateTabs and updateFragment
   * throw if it is still unset.
   */
  private HomeContentView contentView;

  /**
   * Returns the HomeTab the connector obtained from the toolbar host, so this works only after
   * onCreate has built the connectors.
   */
  @Override public final HomeTab getSectionNavigator(Destination section) {
    Intrinsics.checkParameterIsNotNull(section, "section");
    return (HomeTab) connectorFor(section).navigation;
  }

  /**
   * Maps each of the four section values to its connector; any other enum value reaches the
   * default and throws NoWhenBranchMatchedException. The null compose entry must be filtered out
   * by callers, since switching on null throws.
   */
  private final SectionConnector connectorFor(Destination destination) {
    SectionConnector connector;
    switch (destination) {
      case feed:
        connector = feedConnector;
        if (connector == null) Intrinsics.throwUninitializedPropertyAccessException("feedConnector");
        break;
      case experiences:
        connector = experiencesConnector;
        if (connector == null) Intrinsics.throwUninitializedPropertyAccessException("experiencesConnector");
        break;
      case explore:
        connector = exploreConnector;
        if (connector == null) Intrinsics.throwUninitializedPropertyAccessException("exploreConnector");
        break;
      case me:
        connector = meConnector;
        if (connector == null) Intrinsics.throwUninitializedPropertyAccessException("meConnector");
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return connector;
  }

  /**
   * Delegates to setSelectedSection, which ignores a request for the section already shown.
   */
  @Override public final void selectSection(Destination section) {
    Intrinsics.checkParameterIsNotNull(section, "section");
    setSelectedSection(section);

  }

  /**
   * Each SectionConnector constructor calls toolbarHost on this fragment, so the connectors are
   * built here rather than at field initialisation. created is set only after all four exist.
   */
  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    experiencesConnector = new SectionConnector(this, Destination.experiences);
    exploreConnector = new SectionConnector(this, Destination.explore);
    feedConnector = new SectionConnector(this, Destination.feed);
    meConnector = new SectionConnector(this, Destination.me);
    this.created = true;
  }

  @Override public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    Context context = getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    // Kotlin lambda of arity one that the tab bar calls with the tapped item's index; the boxed
    // invoke unboxes the Number and returns Unit.
    final class TabTapListener extends Lambda implements Function1 {

      @Override
      public final Object invoke(Object position) {
        invoke(((Number) position).intValue());
        return Unit.INSTANCE;
      }

      public final void invoke(final int position) {
        // Positions index straight into sections, because the tab bar holds one item per entry.
        // For example, position 2 reads the null entry and opens the compose dialog.
        Destination section = (Destination) sections.get(position);
        if (section != null) {
          // Tapping the tab that is already selected does not reselect it; it forwards
          // onTabSelected to the section, and only while that section's fragment is visible.
          if (Intrinsics.areEqual(section, getSelectedSection())) {
            SectionConnector connector = selectedConnector;
            if (connector == null) Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
            if (connector.getFragment().isVisible())
              connector.navigation.onTabSelected();
          } else
            setSelectedSection(section);
        } else {
          // The compose slot has no section of its own; it asks the toolbar host's dialogs to open
          // post creation with the current context.
          Dialogs dialogs = FragmentToolbarsKt.toolbarHost(HomeFragment.this).getDialogs();
          Context context = getContext();
          Intrinsics.checkExpressionValueIsNotNull(context, "context");
          dialogs.openCreatePost(context);
        }
      }

      TabTapListener() {
        super(1);
      }
    }
    Function1 tabBarItemTapped = (Function1) new TabTapListener();
    // HomeContentView becomes the fragment's root view; onViewCreated casts it back to reach the
    // tab bar and content frame.
    return (android.view.View) new HomeContentView(context, tabBarItemTapped);
  }

  @Override public final void onDestroy() {
    super.onDestroy();
    // After this, refresh stops updating tabs, so connector icon changes that arrive later no
    // longer touch the views.
    this.created = false;
  }

  @Override public final void onStart() {
    super.onStart();
    // The fragment acts as the host's tab navigator only between onStart and onStop.
    FragmentToolbarsKt.toolbarHost(this).setTabHost((TabNavigator) this);
  }

  @Override public final void onStop() {
    super.onStop();
    // Clearing the host here means the host no longer reaches this fragment's sections while it is
    // stopped.
    FragmentToolbarsKt.toolbarHost(this).setTabHost((TabNavigator) null);
  }

  @Override public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    this.contentView = (HomeContentView) view;
    HomeContentView home = this.contentView;
    if (home == null) Intrinsics.throwUninitializedPropertyAccessException("contentView");
    TabBar tabBar = home.tabBar;
    int size = sections.size();
    // Reconciles the tab bar's item views with the number of sections. On a fresh view there are
    // no items, so the add branch creates five, one per sections entry including the compose slot.
    if (size != tabBar.count) {
      tabBar.count = size;
      if (tabBar.count < tabBar.itemViews.size()) {
        // Indices are removed from highest to lowest, so removing one never shifts the position of
        // an index still waiting to be removed.
        for (Object number : CollectionsKt.reversed((Iterable) RangesKt.intRange(tabBar.count, tabBar.itemViews.size()))) {
          int i = ((Number) number).intValue();
          tabBar.removeView((android.view.View) tabBar.itemViews.get(i));
          tabBar.itemRects.remove(i);
          tabBar.itemViews.remove(i);
        }
        tabBar.requestLayout();
      } else if (tabBar.itemViews.size() < tabBar.count) {
        for (IntIterator indexIterator = RangesKt.intRange(tabBar.itemViews.size(), tabBar.count).createIterator(); indexIterator.hasNext(); ) {
          int index = indexIterator.nextInt();
          ImageView itemView = new ImageView(tabBar.getContext());
          itemView.setBackground(tabBar.getContext().getDrawable(R.drawable.selector_home_tab_bar_item));
          itemView.setScaleType(ImageView.ScaleType.CENTER);
          // Each listener captures its own index, which is the value later passed to the tap
          // lambda.
          itemView.setOnClickListener((View.OnClickListener) new TabBar.TabClickListener(tabBar, index));
          tabBar.addView((android.view.View) itemView);
          // itemRects and itemViews grow and shrink together, because onLayout and onMeasure read
          // itemViews at each itemRects index.
          tabBar.itemRects.add(new Rect());
          tabBar.itemViews.add(itemView);
        }
        tabBar.requestLayout();
      }
    }
    SectionConnector feed = this.feedConnector;
    if (feed == null) Intrinsics.throwUninitializedPropertyAccessException("feedConnector");
    // Feed is always the first section shown. selectedConnector must be set before the two calls
    // below, because both read it.
    this.selectedConnector = feed;
    updateFragment();
    updateTabs();
  }

  @Override public final Destination getSelectedSection() {
    SectionConnector sectionConnector = selectedConnector;
    if (sectionConnector == null) Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
    return sectionConnector.section;
  }

  public final void setSelectedSection(Destination value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    // Reselecting the current section is a no-op, so no redundant transaction or icon pass runs.
    if (! Intrinsics.areEqual(value, getSelectedSection())) {
      this.selectedConnector = connectorFor(value);
      updateFragment();
      updateTabs();
    }
  }

  /**
   * Sets one icon per sections entry. The selected section shows its connector's selectedIcon, the
   * others show unselectedIcon, and the null entry always shows the compose drawable.
   */
  private final void updateTabs() {
    Destination selected = getSelectedSection();
    for (Iterator<IndexedValue<Destination>> sectionIterator = CollectionsKt.withIndex(this.sections).iterator(); sectionIterator.hasNext(); ) {
      IndexedValue<Destination> section = sectionIterator.next();
      int index = section.getIndex();
      Destination destination = section.getValue();
      if (destination != null) {
        SectionConnector sectionConnector = connectorFor(destination);
        int icon = Intrinsics.areEqual(destination, selected) ? sectionConnector.selectedIcon : sectionConnector.unselectedIcon;
        HomeContentView home = this.contentView;
        if (home == null) Intrinsics.throwUninitializedPropertyAccessException("contentView");
        home.tabBar.setItemIcon(icon, index);
        continue;
      } else {
        HomeContentView home = this.contentView;
        if (home == null) Intrinsics.throwUninitializedPropertyAccessException("contentView");
        home.tabBar.setItemIcon(R.drawable.tab_compose, index);
      }
    }
  }

  /**
   * Hides the previous fragment, then shows the new one if it was already added, or adds it into
   * the content frame the first time. Fragments are kept in the child manager rather than
   * replaced, so each section keeps its state across switches.
   */
  private final void updateFragment() {
    SectionConnector sectionConnector = selectedConnector;
    if (sectionConnector == null) Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
    Fragment previous = this.selectedFragment;
    Fragment fragment = sectionConnector.getFragment();
    // getFragment returns a cached lazy value, so the same section always yields the same instance
    // and reference comparison is enough.
    if (fragment != previous) {
      this.selectedFragment = fragment;
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      if (previous != null)
        transaction.hide(previous);
      if (sectionConnector.fragmentAdded)
        transaction.show(fragment);
      else {
        // The flag is set before the add is committed, so each connector's fragment is added at
        // most once and is only shown or hidden afterwards.
        sectionConnector.fragmentAdded = true;
        HomeContentView home = this.contentView;
        if (home == null) Intrinsics.throwUninitializedPropertyAccessException("contentView");
        transaction.add(home.contentLayout.getId(), fragment);
      }
      transaction.commit();
    }
  }

  /**
   * Bottom bar that lays out a thin indicator view and a row of equal-width image items; items are
   * added and removed only by HomeFragment.onViewCreated.
   */
  static final class TabBar extends ViewGroup {
    final List<Rect> itemRects;
    final List<ImageView> itemViews;
    /**
     * Target number of items, written by onViewCreated before it adds or removes views to match.
     */
    int count;
    private final Rect indicatorRect;
    private final View indicator;
    private final Function1<Integer, Unit> itemTapped;

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      ViewKt.layoutInFrame(indicator, indicatorRect);
      for (IndexedValue<Rect> tuple : CollectionsKt.withIndex(itemRects)) {
        int index = tuple.getIndex();
        Rect itemRect = tuple.getValue();
        ViewKt.layoutInFrame((android.view.View) itemViews.get(index), itemRect);
      }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
      int height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

      // The indicator rect is anchored at bottom 0, spans the full width and has a height of one
      // density-independent pixel converted to pixels.
      indicatorRect.bottom = 0;
      RectKt.setWidthFromLeft(indicatorRect, width);
      RectKt.setTopFromHeight(indicatorRect, ContextKt.dpToPx(getContext(), 1f));
      ViewKt.measureExactly(indicator, indicatorRect);

      // With no items there is nothing to size, so only the indicator is measured.
      if (!itemRects.isEmpty()) {
        // Each left edge is rounded from the exact float position, so rounding errors do not add
        // up. With width 1001 and five items, itemWidth is 200.2, item 3 starts at round(600.6) =
        // 601 and is round(200.2) = 200 wide.
        float itemWidth = (float) width/this.itemRects.size();
        for (IndexedValue<Rect> tuple : CollectionsKt.withIndex(itemRects)) {
          int index = tuple.getIndex();
          Rect itemRect = tuple.getValue();
          itemRect.left = Math.round(index*itemWidth);
          RectKt.setWidthFromLeft(itemRect, Math.round(itemWidth));
          RectKt.setBottomFromHeight(itemRect, height);
          ViewKt.measureExactly(itemViews.get(index), itemRect);
        }
      }

      setMeasuredDimension(width, height);
    }

    /**
     * index must be below itemViews.size(); updateTabs calls this only after onViewCreated has
     * created one item per section.
     */
    public final void setItemIcon(@DrawableRes int res, int index) {
      itemViews.get(index).setImageDrawable(ContextKt.getDrawableRes(getContext(), res));
    }

    /**
     * Forwards a click to the bar's tap lambda with the fixed position given at creation.
     */
    static final class TabClickListener implements View.OnClickListener {
      final TabBar tabBar;
      final int position;

      @Override
      public final void onClick(View view) {
        tabBar.itemTapped.invoke(position);
      }

      TabClickListener(TabBar tabBar, int position) {
        this.tabBar = tabBar;
        this.position = position;
      }
    }

    /**
     * The indicator is added as the first child. It is drawn in the asphalt colour at 16% alpha
     * over the bar's snow background, and child clipping is turned off.
     */
    public TabBar(Context context, Function1<? super Integer, Unit> itemTapped) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(itemTapped, "itemTapped");
      this.itemTapped = (Function1<Integer, Unit>) itemTapped;
      this.itemRects = (List<Rect>) new ArrayList();
      this.itemViews = (List<ImageView>) new ArrayList();
      View view = new View(context);
      view.setAlpha(0.16F);
      view.setBackgroundColor(ContextKt.getColorRes(context, R.color.asphalt));
      this.indicator = view;
      this.indicatorRect = new Rect();
      setClipChildren(false);
      setBackgroundColor(ContextKt.getColorRes(context, R.color.snow));
      addView(this.indicator);
    }
  }

  /**
   * Root view of the home fragment: the tab bar takes the bottom six grid increments, and the
   * content frame takes the height above it.
   */
  private static final class HomeContentView extends ViewGroup {
    final FrameLayout contentLayout;
    final TabBar tabBar;
    private final Rect tabBarRect;
    private final Rect contentRect;

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      ViewKt.layoutInFrame((android.view.View) this.tabBar, this.tabBarRect);
      ViewKt.layoutInFrame((android.view.View) this.contentLayout, this.contentRect);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // grid_increment is read as a pixel size, so the tab bar height is six times that value in
      // pixels.
      int grid = getResources().getDimensionPixelSize(R.dimen.grid_increment);
      int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
      int height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

      tabBarRect.bottom = height;
      RectKt.setWidthFromLeft(tabBarRect, width);
      RectKt.setTopFromHeight(tabBarRect, 6*grid);
      ViewKt.measureExactly((android.view.View) this.tabBar, this.tabBarRect);

      // The content frame's bottom and height both equal the tab bar's top, so it fills everything
      // above the bar.
      int top = this.tabBarRect.top;
      contentRect.bottom = top;
      RectKt.setWidthFromLeft(contentRect, width);
      RectKt.setTopFromHeight(contentRect, top);
      ViewKt.measureExactly((android.view.View) this.contentLayout, this.contentRect);

      setMeasuredDimension(width, height);
    }

    public HomeContentView(Context context, Function1<? super Integer, Unit> tabBarItemTapped) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(tabBarItemTapped, "tabBarItemTapped");
      this.tabBarRect = new Rect();
      this.contentRect = new Rect();
      TabBar tabBar = new TabBar(context, tabBarItemTapped);
      this.tabBar = tabBar;
      FrameLayout layout = new FrameLayout(context);
      // A fixed id lets updateFragment add section fragments into this frame by getId().
      layout.setId(android.R.id.tabcontent);
      this.contentLayout = layout;
      setClipChildren(false);
      // The tab bar is added after the content, so it draws above it, which matters because
      // clipping is off.
      addView((android.view.View) this.contentLayout);
      addView((android.view.View) this.tabBar);
    }
  }

  /**
   * Ties one section to the HomeTab the toolbar host provides for it, keeping that tab's lazily
   * created fragment, its two icon resources and whether the fragment has been added yet.
   */
  private static final class SectionConnector implements TabContext {
    private final HomeFragment home;
    final Destination section;
    final HomeTab navigation;
    /**
     * Written only by updateFragment, the first time this connector's fragment is shown.
     */
    boolean fragmentAdded;
    int selectedIcon;
    int unselectedIcon;

    /**
     * Kotlin Lazy: the first getFragment call asks navigation for its fragment, and every later
     * call returns that same instance.
     */
    private final Lazy fragment;

    public final Fragment getFragment() {
      return (Fragment) this.fragment.getValue();
    }

    /**
     * Stores the icon updateTabs uses while this section is selected. An unchanged value skips the
     * refresh.
     */
    @Override public final void setBadgeRes(int icon) {
      if (icon != selectedIcon) {
        selectedIcon = icon;
        home.refresh();
      }
    }

    /**
     * Stores the icon updateTabs uses while this section is not selected. An unchanged value skips
     * the refresh.
     */
    @Override public final void setIconRes(int icon) {
      if (icon != unselectedIcon) {
        unselectedIcon = icon;
        home.refresh();
      }
    }

    public SectionConnector(HomeFragment homeFragment, Destination section) {
      Intrinsics.checkParameterIsNotNull(homeFragment, "home");
      Intrinsics.checkParameterIsNotNull(section, "section");
      this.home = homeFragment;
      this.section = section;
      HomeTab homeTab;
      // Each section gets its HomeTab from a different service on the toolbar host, and every
      // service is passed this connector as the TabContext that receives icon changes.
      switch (this.section) {
        case feed:
          homeTab = FragmentToolbarsKt.toolbarHost((Fragment) home).getDialogs().resolveAlternate((TabContext) this);
          break;
        case experiences:
          homeTab = FragmentToolbarsKt.toolbarHost((Fragment) home).getExpertNavigator().createTab((TabContext) this);
          break;
        case explore:
          homeTab = FragmentToolbarsKt.toolbarHost((Fragment) home).getDialogs().resolve((TabContext) this);
          break;
        case me:
          homeTab = (HomeTab) FragmentToolbarsKt.toolbarHost((Fragment) home).getItemActionHandler().createTabContent((TabContext) this);
          break;
        default:
          throw new NoWhenBranchMatchedException();
      }
      this.navigation = homeTab;

      // Local final copy so the fragment provider class can capture it.
      final HomeTab navigation = this.navigation;
      final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {

        FragmentProvider() {
          super(0);
        }

        @Override
        public final Fragment invoke() {
          return navigation.getFragment();
        }
      }

      this.fragment = LazyKt.lazy((Function0) new FragmentProvider());
    }

    static final KProperty[] fragmentProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SectionConnector.class), "fragment", "getFragment()Landroid/support/v4/app/Fragment;")) };

  }
}
