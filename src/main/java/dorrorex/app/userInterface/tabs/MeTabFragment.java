/*
 * Shows a tabbed screen: a custom tab bar with a user-name title, a settings button and one tab
 * per section, above a content area that hosts one child fragment per section. Sections are user
 * details and notifications, plus an expert dashboard only while the current user has expert data.
 * Each section is backed by a SectionConnector, which builds the section's FragmentScreen and, on
 * first use, its fragment. Visibility means resumed and not hidden. On becoming visible the
 * fragment rebuilds its tabs, sets the title, shows the selected child fragment and subscribes to
 * toolbar-host refresh events; on becoming invisible it unsubscribes and hides the child. Tab taps
 * come back from TabBar as indices into sections, which is kept in the same order as the tab
 * labels.
 */
package dorrorex.app.userInterface.tabs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ExtendedTouchImageView;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.ui.RangesKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.interfaces.ConditionProvider;
import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.LinkNavigator;
import dorrorex.app.interfaces.Section;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.entities.User;
import dorrorex.app.userInterface.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.Subscription;

/**
 * onCreate must run before onViewCreated, since onViewCreated selects the user details connector
 * that onCreate builds.
 */
public final class MeTabFragment extends Fragment implements ConditionProvider {
    @Override
    public final boolean isActive() {
        // Reports the active flag, which is set in onCreate and cleared in onDestroy.
        return this.active;
    }

    private boolean active;
    /**
     * Whether sections currently contains the expert dashboard; rebuildSections compares it with
     * the user's expert state to decide whether the tabs must change.
     */
    private boolean hasExpertDashboard;
    /**
     * Refresh-event subscription, held only while visible; it is cancelled and cleared when the
     * fragment stops being visible.
     */
    private Subscription connectorSubscription;
    /**
     * Null while the user is not an expert; rebuildSections creates it, and drops it along with
     * its fragment when expert state is lost.
     */
    private SectionConnector expertDashboardConnector;
    private SectionConnector notificationsConnector;
    private SectionConnector userDetailsConnector;
    /**
     * The root view from onCreateView, stored in onViewCreated; methods that touch the tab bar
     * throw if they are called before that.
     */
    private TabContainer contentView;
    /**
     * Sections in tab order, so index i matches tab label i. It starts empty, which forces the
     * first rebuildSections with a user to build the tabs.
     */
    private List<? extends Section> sections;
    /**
     * Child fragment currently shown in the content area, or null when nothing is shown, for
     * example while invisible.
     */
    private Fragment currentFragment;
    /**
     * Connector of the selected section; it stays unset until onViewCreated, so readers go through
     * getters that throw when it is null.
     */
    SectionConnector selectedConnector;
    /**
     * Last value computed by updateVisibility: resumed and not hidden.
     */
    private boolean visible;

    /**
     * These static accessors let VisibilityObserver and the tab-tap lambda reach private members
     * and state.
     */
    public static final void refreshSectionsOf(MeTabFragment fragment) {
        fragment.rebuildSections();
    }

    public static final void refreshTitleOf(MeTabFragment fragment) {
        fragment.updateTitle();
    }

    public static final List sectionsOf(MeTabFragment fragment) {
        return fragment.sections;
    }

    /**
     * Same as reading selectedConnector, but it throws an uninitialized-property exception instead
     * of returning null.
     */
    public static final SectionConnector selectedConnectorOf(MeTabFragment fragment) {
        SectionConnector selectedConnector = fragment.selectedConnector;
        if (selectedConnector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
        }
        return selectedConnector;
    }

    /**
     * Throws before onViewCreated, because no connector has been selected yet.
     */
    public final Section getSelectedSection() {
        SectionConnector selectedConnector = this.selectedConnector;
        if (selectedConnector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
        }
        return selectedConnector.section;
    }

    /**
     * Does nothing when value is already selected. Otherwise it looks up the section's connector,
     * switches the child fragment, and then moves the tab highlight.
     */
    public final void selectSection(Section value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (!Intrinsics.areEqual(value, getSelectedSection())) {
            SectionConnector connector;
            switch (value) {
                case userDetails:
                    connector = this.userDetailsConnector;
                    if (connector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userDetailsConnector");
                    }
                    break;
                case expertDashboard:
                    connector = this.expertDashboardConnector;
                    break;
                case notifications:
                    connector = this.notificationsConnector;
                    if (connector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationsConnector");
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // The connector is null only for the expert dashboard while the user is not an expert;
            // that selection is then ignored.
            if (connector != null) {
                this.selectedConnector = connector;
                swapFragment();
                updateSelectedTab();
            }
        }
    }

    public MeTabFragment() {
        super();
        this.sections = (List) EmptyList.INSTANCE;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        notificationsConnector = new SectionConnector(this, Section.notifications);
        this.userDetailsConnector = new SectionConnector(this, Section.userDetails);
        this.active = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        final Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        // Zero-argument callback for the settings button; invoke returns Unit, as Kotlin function
        // types require.
        final class SettingsTapAction extends Lambda implements Function0 {
            void showSupport() {
                LinkNavigator navigator = FragmentToolbarsKt.getToolbarHost(MeTabFragment.this).getLinkNavigator();
                Context context = MeTabFragment.this.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                navigator.showHelp(context);
            }

            SettingsTapAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                showSupport();
                return Unit.INSTANCE;
            }
        }

        Function0 settingsTapAction = new SettingsTapAction();

        final class TabTapAction extends Lambda implements Function1 {
            void invoke(int index) {
                // The index is in range because the tab labels are made from sections, in the same
                // order.
                Section section = (Section) sectionsOf(MeTabFragment.this).get(index);
                if (Intrinsics.areEqual(section, MeTabFragment.this.getSelectedSection())) {
                    // Tapping the already selected tab refreshes its content.
                    SectionConnector selectedConnector = MeTabFragment.selectedConnectorOf(MeTabFragment.this);
                    // The refresh runs only while the child fragment is visible; otherwise a tap
                    // on the selected tab does nothing.
                    if (selectedConnector.getFragment().isVisible()) {
                        selectedConnector.sectionProvider.refresh();
                        return;
                    }
                    return;
                }
                MeTabFragment.this.selectSection(section);
            }

            TabTapAction() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                // Kotlin passes the index boxed; it is unboxed here to reach the int overload.
                invoke(((Number) (o)).intValue());
                return Unit.INSTANCE;
            }
        }
        return new TabContainer(context, settingsTapAction, new TabTapAction());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.active = false;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public final void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.contentView = (TabContainer) view;
        SectionConnector sectionConnector = this.userDetailsConnector;
        if (sectionConnector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetailsConnector");
        }
        this.selectedConnector = sectionConnector;
        swapFragment();
        updateSelectedTab();
    }

    /**
     * Acts only on transitions. On becoming visible it rebuilds the tabs from the current user,
     * sets the title, shows the selected fragment and subscribes to refresh events. On becoming
     * invisible it unsubscribes and calls swapFragment, which, with visible now false, hides the
     * current child and clears currentFragment.
     */
    private final void updateVisibility() {
        boolean shouldBeVisible = false;
        if (isResumed() && !isHidden()) {
            shouldBeVisible = true;
        }
        if (shouldBeVisible != this.visible) {
            // visible is set before swapFragment runs, because swapFragment reads it to decide
            // whether to show or hide.
            this.visible = shouldBeVisible;
            if (shouldBeVisible) {
                rebuildSections();
                updateTitle();
                swapFragment();
                // A new subscription is made on each transition to visible. The previous one was
                // cancelled on the last transition to invisible, so at most one is live.
                this.connectorSubscription = FragmentToolbarsKt.getToolbarHost(this).getRefreshEvents().subscribe(new VisibilityObserver(this));
                return;
            }
            Subscription subscription = this.connectorSubscription;
            if (subscription != null) {
                subscription.unsubscribe();
            }
            this.connectorSubscription = null;
            swapFragment();
        }
    }

    /**
     * Moves the tab highlight and colors to the selected section's position in sections, which is
     * -1 when the section is absent. The update is skipped when the index is unchanged. Example:
     * selecting notifications with sections [userDetails, expertDashboard, notifications] gives
     * index 2.
     */
    private final void updateSelectedTab() {
        TabContainer tabContainer = this.contentView;
        if (tabContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        int selectedIndex = this.sections.indexOf(getSelectedSection());
        TabContainer.TabBar tabBar = tabContainer.tabBar;
        if (selectedIndex != tabBar.selectedIndex) {
            tabBar.selectedIndex = selectedIndex;
            tabBar.updateHighlight();
            tabBar.updateSelectionColors();
        }
    }

    /**
     * Sets the title label to the current user's name, or to a question mark when there is no user
     * or the name is null.
     */
    private final void updateTitle() {
        TabContainer tabContainer = this.contentView;
        if (tabContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        User user = FragmentToolbarsKt.getToolbarHost(this).getUserService().getUser();
        String title = (user != null ? user.name : null);
        if (title == null) {
            title = "?";
        }
        Intrinsics.checkParameterIsNotNull(title, "value");
        StyledTextView styledTextView = tabContainer.tabBar.titleLabel;
        Intrinsics.checkParameterIsNotNull(title, "value");
        styledTextView.setText((CharSequence) title);
    }

    /**
     * Rebuilds the tabs only when sections is empty or the user's expert state differs from
     * hasExpertDashboard. With no user it does nothing.
     */
    private final void rebuildSections() {
        List<Section> list;
        SectionConnector sectionConnector;
        User user = FragmentToolbarsKt.getToolbarHost(this).getUserService().getUser();
        if (user != null) {
            boolean isExpert;
            if (user.expert != null) {
                isExpert = true;
            } else {
                isExpert = false;
            }
            // The XOR test is true exactly when sections is empty.
            if ((((Collection) this.sections).isEmpty() ^ true) == false || isExpert != this.hasExpertDashboard) {
                list = new ArrayList<Section>();
                list.add(Section.userDetails);
                // Example: a non-expert gets [userDetails, notifications]; becoming an expert
                // gives [userDetails, expertDashboard, notifications]. The dashboard connector is
                // created only if none exists yet.
                if (isExpert) {
                    if (this.expertDashboardConnector == null) {
                        this.expertDashboardConnector = new SectionConnector(this, Section.expertDashboard);
                    }
                    list.add(Section.expertDashboard);
                } else {
                    // When expert state is lost, the dashboard's child fragment is removed and the
                    // connector dropped. A later expert state therefore starts with a fresh
                    // connector whose added flag is false.
                    sectionConnector = this.expertDashboardConnector;
                    if (sectionConnector != null) {
                        getChildFragmentManager().beginTransaction().remove(sectionConnector.getFragment()).commit();
                        expertDashboardConnector = null;
                    }
                }
                list.add(Section.notifications);
                this.sections = list;
                this.hasExpertDashboard = isExpert;
                TabContainer tabContainer = this.contentView;
                if (tabContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentView");
                }
                // Builds one TabItem per section, titled from string resources; the capacity hint
                // is the size of the list.
                ArrayList<TabContainer.TabItem> arrayList = new ArrayList<TabContainer.TabItem>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator<Section> iterator = list.iterator();
                while (iterator.hasNext()) {
                    TabContainer.TabItem tabItem;
                    switch (iterator.next()) {
                        case userDetails:
                            String userDetailsTitle = getString(R.string.me_tab_user_details);
                            Intrinsics.checkExpressionValueIsNotNull(userDetailsTitle, "getString(R.string.me_tab_user_details)");
                            tabItem = new TabContainer.TabItem(userDetailsTitle);
                            break;
                        case expertDashboard:
                            String expertDashboardTitle = getString(R.string.me_tab_expert_dashboard);
                            Intrinsics.checkExpressionValueIsNotNull(expertDashboardTitle, "getString(R.string.me_tab_expert_dashboard)");
                            tabItem = new TabContainer.TabItem(expertDashboardTitle);
                            break;
                        case notifications:
                            String notificationsTitle = getString(R.string.me_tab_notifications);
                            Intrinsics.checkExpressionValueIsNotNull(notificationsTitle, "getString(R.string.me_tab_notifications)");
                            tabItem = new TabContainer.TabItem(notificationsTitle);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    arrayList.add(tabItem);
                }
                List<TabContainer.TabItem> value = arrayList;
                Intrinsics.checkParameterIsNotNull(value, "value");
                TabContainer.TabBar tabBar = tabContainer.tabBar;
                Intrinsics.checkParameterIsNotNull(value, "value");
                // TabItem equality is by title, so an equal list leaves the existing labels
                // untouched.
                if (!Intrinsics.areEqual(tabBar.tabItems, value)) {
                    tabBar.tabItems = value;
                    tabBar.updateTabs();
                }
                // Indices can shift when the dashboard appears or vanishes, for example
                // notifications moves from 1 to 2, so the child fragment and the highlight are
                // refreshed.
                swapFragment();
                updateSelectedTab();
            }
        }
    }

    /**
     * Shows the selected connector's fragment while visible, and nothing while invisible. When the
     * target differs from currentFragment, one child transaction hides the old fragment and then
     * either shows the target or, the first time for that connector, adds it into contentLayout.
     * Fragments are hidden rather than removed, so each stays in the child manager between
     * switches.
     */
    private final void swapFragment() {
        SectionConnector sectionConnector;
        Fragment fragment;
        if (this.visible) {
            sectionConnector = this.selectedConnector;
            if (sectionConnector == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
            }
        } else {
            sectionConnector = null;
        }
        if (sectionConnector != null) {
            fragment = sectionConnector.getFragment();
        } else {
            fragment = null;
        }
        Fragment currentFragment = this.currentFragment;
        // This is a reference comparison; when the target is the same, no transaction is made.
        if (fragment != currentFragment) {
            this.currentFragment = fragment;
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null) {
                beginTransaction.hide(currentFragment);
            }
            if (sectionConnector != null) {
                // added is set as the add is queued, so each connector's fragment is added at most
                // once.
                if (sectionConnector.added) {
                    beginTransaction.show(fragment);
                } else {
                    sectionConnector.added = true;
                    TabContainer tabContainer = this.contentView;
                    if (tabContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentView");
                    }
                    // Adding needs contentView, so this path throws before onViewCreated.
                    beginTransaction.add(tabContainer.contentLayout.getId(), fragment);
                }
            }
            beginTransaction.commit();
        }
    }

    /**
     * Root view: the tab bar across the top, and a FrameLayout for the child fragments filling the
     * rest.
     */
    static final class TabContainer extends ViewGroup {
        private final Rect contentRect = new Rect();
        final FrameLayout contentLayout;
        final TabBar tabBar;

        private final Rect tabBarRect = new Rect();

        public TabContainer(Context context, Function0<Unit> settingsTapped, Function1<? super Integer, Unit> tabItemTapped) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(settingsTapped, "settingsTapped");
            Intrinsics.checkParameterIsNotNull(tabItemTapped, "tabItemTapped");
            this.tabBar = new TabBar(context, settingsTapped, tabItemTapped);
            FrameLayout frameLayout = new FrameLayout(context);
            // A fixed id lets swapFragment add child fragments into this frame by id.
            frameLayout.setId(android.R.id.tabcontent);
            this.contentLayout = frameLayout;
            setClipChildren(false);
            // The tab bar is added after the content, so it draws on top of it. Because clipping
            // is off, the bar's separator, which lies just below the bar's bounds, still shows.
            addView(this.contentLayout);
            addView(this.tabBar);
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            ViewKt.layoutInFrame(this.contentLayout, this.contentRect);
            ViewKt.layoutInFrame(this.tabBar, this.tabBarRect);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int size2 = MeasureSpec.getSize(heightMeasureSpec);
            RectKt.setWidthFromLeft(this.tabBarRect, size);
            RectKt.setBottomFromHeight(this.tabBarRect, dimensionPixelSize * 19);
            ViewKt.measureExactly(this.tabBar, this.tabBarRect);
            // The content rectangle starts below the tab bar.
            this.contentRect.top = this.tabBarRect.bottom;
            RectKt.setWidthFromLeft(this.contentRect, size);
            this.contentRect.bottom = size2;
            ViewKt.measureExactly(this.contentLayout, this.contentRect);
            setMeasuredDimension(size, size2);
        }

        /**
         * Describes one tab by its title; value equality by title lets rebuildSections skip tab
         * lists that have not changed.
         */
        public static final class TabItem {
            final String title;

            public TabItem(String title) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                this.title = title;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    return (obj instanceof TabItem) && Intrinsics.areEqual((Object) this.title, (Object) ((TabItem) obj).title);
                }
                return true;
            }

            @Override
            public final int hashCode() {
                String str = this.title;
                if (str != null) {
                    return str.hashCode();
                }
                return 0;
            }

            @Override
            public final String toString() {
                return "TabItem(title=" + this.title + ")";
            }
        }

        /**
         * Tab strip: a centered title row with a settings button at its right, a row of
         * equal-width tab labels below it, a thin highlight under the selected tab and a 1 dp
         * separator under the bar. Labels and their rectangles are kept as parallel lists, indexed
         * like tabItems.
         */
        static final class TabBar extends TouchAreaViewGroup {
            final List<StyledTextView> tabLabels;
            /**
             * -1 means no tab is selected; any value outside the label range hides the highlight.
             */
            int selectedIndex;
            final StyledTextView titleLabel;
            private final View highlight;
            private final ExtendedTouchImageView settingsButton;
            private final View separator;
            List<TabItem> tabItems;
            final List<Rect> tabRects;
            private final Function1<Integer, Unit> tabItemTapped;
            private final Rect highlightRect = new Rect();
            private final Rect separatorRect = new Rect();
            private final Rect settingsRect = new Rect();
            private String title;
            private final Rect titleRect = new Rect();

            /**
             * Accessor used by the label click listeners that updateTabs creates.
             */
            public static final Function1 getTabItemTapped(TabBar tabBar) {
                return tabBar.tabItemTapped;
            }

            public TabBar(Context context, Function0<Unit> settingsTapped, Function1<? super Integer, Unit> tabItemTapped) {
                super(context);
                Intrinsics.checkParameterIsNotNull(context, "context");
                Intrinsics.checkParameterIsNotNull(settingsTapped, "settingsTapped");
                Intrinsics.checkParameterIsNotNull(tabItemTapped, "tabItemTapped");
                this.tabItemTapped = (Function1<Integer, Unit>) tabItemTapped;
                View view = new View(context);
                view.setBackgroundColor(ContextKt.getColorRes(context, R.color.clementine));
                this.highlight = view;
                ExtendedTouchImageView extendedTouchImageView = new ExtendedTouchImageView(context);
                extendedTouchImageView.setImageResource(R.drawable.ic_settings_gray_24);
                extendedTouchImageView.setOnClickListener(new SettingsClickListener(settingsTapped));
                this.settingsButton = extendedTouchImageView;
                View view2 = new View(context);
                view2.setAlpha(0.17f);
                view2.setBackgroundColor(ContextKt.getColorRes(context, R.color.asphalt));
                this.separator = view2;
                this.tabLabels = new ArrayList();
                this.tabRects = new ArrayList();

                StyledTextView titleLabel = new StyledTextView(context, (byte) 0);
                // Gravity 17 is Gravity.CENTER.
                titleLabel.setGravity(17);
                titleLabel.setStyle(StyledTextView.TextStyle.BODY_4);
                titleLabel.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));
                this.titleLabel = titleLabel;

                int dimension = getResources().getDimensionPixelSize(R.dimen.grid_increment);
                setClipChildren(false);
                setBackgroundColor(ContextKt.getColorRes(context, R.color.snow));
                // Enlarges the settings button's touch target symmetrically, by four and by two
                // grid increments.
                ExtendedTouchAreaKt.setExtendedTouchAreaSymmetric((ExtendedTouchArea) this.settingsButton, dimension * 4, dimension * 2);
                addView(this.highlight);
                addView(this.settingsButton);
                addView(this.separator);
                addView(this.titleLabel);
                // Starts with no selection, no tabs and an empty title.
                this.selectedIndex = -1;
                this.tabItems = (List) EmptyList.INSTANCE;
                this.title = "";
            }

            /**
             * Makes the label count match tabItems, then sets each label's text and color.
             * Example: going from 3 items to 2 removes label 2; going from 2 to 3 adds one label
             * for index 2. Labels whose indices already exist are reused, so taps keep reporting
             * the right index.
             */
            final void updateTabs() {
                if (this.tabItems.size() < this.tabLabels.size()) {
                    // Surplus labels are removed from the end so the remaining indices stay valid.
                    for (Object element : CollectionsKt.reversed((Iterable) RangesKt.intRange(this.tabItems.size(), this.tabLabels.size()))) {
                        int index = ((Number) element).intValue();
                        removeView(this.tabLabels.get(index));
                        this.tabRects.remove(index);
                        this.tabLabels.remove(index);
                    }
                    requestLayout();
                } else if (this.tabLabels.size() < this.tabItems.size()) {
                    // Each new label reports its own index through tabItemTapped when clicked.
                    IntIterator it = RangesKt.intRange(this.tabLabels.size(), this.tabItems.size()).createIterator();
                    while (it.hasNext()) {
                        final int index = it.nextInt();
                        Object companion = StyledTextView.Companion;
                        Context context = getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        final StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
                        styledTextView.setBackground(getContext().getDrawable(R.drawable.selector_home_tab_bar_item));
                        styledTextView.setGravity(17);
                        styledTextView.setStyle(StyledTextView.TextStyle.BODY_1);
                        styledTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                TabBar.getTabItemTapped(TabBar.this).invoke(index);
                            }
                        });
                        // Inserted at child position 0, so it is drawn beneath the highlight, the
                        // button, the separator and the title.
                        addView(styledTextView, 0);
                        this.tabRects.add(new Rect());
                        this.tabLabels.add(styledTextView);
                    }
                    requestLayout();
                }
                // By this point tabLabels and tabItems have the same size, so the index lookups
                // into tabItems are in range.
                for (IndexedValue indexedValue : CollectionsKt.withIndex(this.tabLabels)) {
                    ((StyledTextView) indexedValue.getValue()).setText((CharSequence) this.tabItems.get(indexedValue.getIndex()).title);
                }
                updateSelectionColors();
            }

            /**
             * Colors the selected label clementine and the others asphalt; with selectedIndex -1
             * all labels are asphalt.
             */
            final void updateSelectionColors() {
                for (IndexedValue indexedValue : CollectionsKt.withIndex(this.tabLabels)) {
                    StyledTextView styledTextView = (StyledTextView) indexedValue.getValue();
                    boolean selected = indexedValue.getIndex() == this.selectedIndex;
                    styledTextView.setTextColor(ContextKt.getColorRes(getContext(), selected ? R.color.clementine : R.color.asphalt));
                }
            }

            /**
             * Hides the highlight when no valid tab is selected. Otherwise it aligns highlightRect
             * to the bar's right edge for the last tab, or to the selected label's left edge for
             * any other tab, and lays the highlight out there. It reads label positions, which is
             * why onLayout calls it after laying out the labels.
             */
            final void updateHighlight() {
                if (this.selectedIndex < 0 || this.selectedIndex >= this.tabLabels.size()) {
                    this.highlight.setVisibility(View.GONE);
                    return;
                }
                this.highlight.setVisibility(View.VISIBLE);
                if (this.selectedIndex == this.tabLabels.size() - 1) {
                    RectKt.setRight(this.highlightRect, getWidth());
                } else {
                    RectKt.setLeft(this.highlightRect, this.tabLabels.get(this.selectedIndex).getLeft());
                }
                ViewKt.layoutInFrame(this.highlight, this.highlightRect);
            }

            @Override
            protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
                ViewKt.layoutInFrame(this.titleLabel, this.titleRect);
                ViewKt.layoutInFrame(this.settingsButton, this.settingsRect);
                ViewKt.layoutInFrame(this.separator, this.separatorRect);
                for (IndexedValue indexedValue : CollectionsKt.withIndex(this.tabLabels)) {
                    ViewKt.layoutInFrame((StyledTextView) indexedValue.getValue(), this.tabRects.get(indexedValue.getIndex()));
                }
                updateHighlight();
            }

            @Override
            protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.grid_increment);
                int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
                int size = MeasureSpec.getSize(widthMeasureSpec);
                int size2 = MeasureSpec.getSize(heightMeasureSpec);
                int titleHeight = dimensionPixelSize2 * 11;
                ViewKt.measureUnbounded(this.settingsButton);
                this.settingsRect.right = size - dimensionPixelSize;
                RectKt.setWidthFromRight(this.settingsRect, this.settingsButton.getMeasuredWidth());
                RectKt.setBottomFromHeight(this.settingsRect, this.settingsButton.getMeasuredHeight());
                RectKt.setCenterY(this.settingsRect, titleHeight / 2);
                RectKt.setWidthFromLeft(this.titleRect, size);
                RectKt.setBottomFromHeight(this.titleRect, titleHeight);
                ViewKt.measureExactly(this.titleLabel, this.titleRect);
                this.separatorRect.top = size2;
                RectKt.setWidthFromLeft(this.separatorRect, size);
                RectKt.setBottomFromHeight(this.separatorRect, ContextKt.dpToPx(getContext(), 1.0f));
                ViewKt.measureExactly(this.separator, this.separatorRect);
                if (!this.tabLabels.isEmpty()) {
                    int bottom = this.titleRect.bottom;
                    // The width per tab is rounded. For example, width 1000 with 3 tabs gives 333
                    // and lefts of 0, 333 and 666; the last tab stretches to 1000 and absorbs the
                    // rounding remainder as 334 px.
                    int tabWidth = Math.round(((float) size) / this.tabLabels.size());
                    int tabHeight = size2 - bottom;
                    this.highlightRect.left = 0;
                    // The highlight starts under the first tab as a 1 dp strip along the bar's
                    // bottom; updateHighlight later moves it to the selected tab.
                    this.highlightRect.bottom = size2;
                    RectKt.setWidthFromLeft(this.highlightRect, tabWidth);
                    RectKt.setTopFromHeight(this.highlightRect, ContextKt.dpToPx(getContext(), 1.0f));
                    ViewKt.measureExactly(this.highlight, this.highlightRect);
                    int tabLeft = 0;
                    for (IndexedValue indexedValue : CollectionsKt.withIndex(this.tabLabels)) {
                        int index = indexedValue.getIndex();
                        StyledTextView tabLabel = (StyledTextView) indexedValue.getValue();
                        Rect rect = this.tabRects.get(index);
                        rect.left = tabLeft;
                        rect.top = bottom;
                        RectKt.setBottomFromHeight(rect, tabHeight);
                        // The last tab takes up the remaining width.
                        if (index == this.tabLabels.size() - 1) {
                            rect.right = size;
                        } else {
                            RectKt.setWidthFromLeft(rect, tabWidth);
                            tabLeft = rect.right;
                        }
                        ViewKt.measureExactly(tabLabel, rect);
                    }
                }
                setMeasuredDimension(size, size2);
            }
        }
    }

    /**
     * Ties a section to its FragmentScreen, which comes from the toolbar host, and to that
     * screen's fragment, which is fetched on the first getFragment call. added tells swapFragment
     * whether the fragment is already in the child manager.
     */
    static final class SectionConnector {
        boolean added;
        private final Lazy fragmentLazy;
        final Section section;
        final FragmentScreen sectionProvider;

        public SectionConnector(MeTabFragment parent, Section section) {
            FragmentScreen fragmentScreen;
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intrinsics.checkParameterIsNotNull(section, "section");
            this.section = section;
            switch (this.section) {
                case userDetails:
                    fragmentScreen = FragmentToolbarsKt.getToolbarHost((Fragment) parent).getItemActionHandler().createProfileTab();
                    break;
                case expertDashboard:
                    fragmentScreen = FragmentToolbarsKt.getToolbarHost((Fragment) parent).getExpertNavigator().createDashboardTab();
                    break;
                case notifications:
                    fragmentScreen = FragmentToolbarsKt.getToolbarHost((Fragment) parent).getNavigator().getRouter();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            this.sectionProvider = fragmentScreen;

            final class FragmentFactory extends Lambda<Fragment> implements Function0<Fragment> {
                @Override
                public final Fragment invoke() {
                    return SectionConnector.this.sectionProvider.getFragment();
                }

                FragmentFactory() {
                    super(0);
                }
            }

            // The section's fragment is created on first access.
            this.fragmentLazy = LazyKt.lazy(new FragmentFactory());
        }

        /**
         * Returns the same fragment on every call after the first.
         */
        public final Fragment getFragment() {
            return (Fragment) this.fragmentLazy.getValue();
        }
    }
}
