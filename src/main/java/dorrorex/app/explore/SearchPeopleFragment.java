/*
 * Shows people search: follow suggestions for the current user, replaced by search results while a
 * query is entered. onCreate builds the search handler, which the menu, the event handler and
 * contentSectionFor all need later. onViewCreated subscribes to debounced search events, fetches
 * the settings store, registers the user list adapter and starts loading suggestions. Each switch
 * between suggestions and results goes through setDataSources followed by setNeedsRefetch. The
 * subscriptions' errorMessage label ("Home: Users" or "Search") is also written to the settings
 * store when it changes.
 */
package dorrorex.app.explore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.callevo.fleet.list.Section;

import dorrorex.app.api.requests.UserRequests;
import dorrorex.app.interfaces.ActionButtonLayout;
import dorrorex.app.interfaces.CategoryHeaderView;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.R;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.interfaces.datascreen.FollowButtonBinder;
import dorrorex.app.interfaces.datascreen.ObjectDataSource;
import dorrorex.app.interfaces.datascreen.SwipeRefreshKt;
import dorrorex.app.interfaces.datascreen.UserListAdapter;
import dorrorex.app.interfaces.paging.PagingPosition;
import dorrorex.app.interfaces.paging.SearchHandler;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.PreferenceStore;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SearchPeopleFragment extends DataScreenFragment {
  /**
   * This stays null until the current user has been fetched in loadingSection.
   */
  private ObjectDataSource<User> followSuggestionsDataSource;
  private PreferenceStore screenTracker;
  /**
   * The header is created once and reused for each suggestions section.
   */
  private TextView suggestedHeader;
  private SearchHandler searchHelper;

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    SearchHandler searchHandler = new SearchHandler();
    String string = getString(R.string.hint_searchPeople);
    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.hint_searchPeople)");
    searchHandler.setQueryHint(string);
    // Each field read below throws an uninitialized-property exception if it is still null, so
    // onCreate must run before the menu or the view is set up.
    this.searchHelper = searchHandler;
  }

  @Override public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Intrinsics.checkParameterIsNotNull(menu, "menu");
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    SearchHandler searchHandler = this.searchHelper;
    if (searchHandler == null) {
      Intrinsics.throwUninitializedPropertyAccessException("searchHelper");
    }
    searchHandler.initMenu(menu, inflater);
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getContext();
    Intrinsics.checkExpressionValueIsNotNull(context, "context");
    return new ActionButtonLayout(context, (byte) 0);
  }

  @Override public final void onPause() {
    super.onPause();
    PreferenceStore preferenceStore = this.screenTracker;
    if (preferenceStore == null) {
      Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
    }
    // On pause the stored entry is removed. On resume the store is cleared, but only while the
    // fragment is visible to the user.
    preferenceStore.remove();
  }

  @Override public final void onResume() {
    super.onResume();
    if (getUserVisibleHint()) {
      PreferenceStore preferenceStore = this.screenTracker;
      if (preferenceStore == null) {
        Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
      }
      preferenceStore.clear();
    }
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    FragmentToolbarsKt.setNavigationUp(this, R.string.ttl_people);
    // This starting label is written to the settings store once the store is fetched below.
    this.subscriptions.setErrorMessage("Home: Users");
    rx.subscriptions.CompositeSubscription composite = this.subscriptions.errorSubject;
    SearchHandler searchHandler = this.searchHelper;
    if (searchHandler == null) {
      Intrinsics.throwUninitializedPropertyAccessException("searchHelper");
    }
    // Each debounced event is a pair of paging position and query, handled on the main thread.
    composite.add(RetryKt.observeOnMain(searchHandler.getDebouncedEvents()).subscribe(new rx.functions.Action1() {
      @Override public final void call(Object o) {
        Pair pair = (Pair) o;
        PagingPosition event = (PagingPosition) pair.component1();
        String query = (String) pair.component2();
        // Cases: END, or a null or blank query, goes back to suggestions. START with a query only
        // sets and stores the "Search" label. SEARCH with a query starts a new search. Any other
        // position with a query does nothing. Example: START with an empty query falls through to
        // the suggestions path.
        if (!Intrinsics.areEqual(event, PagingPosition.END)) {
          CharSequence sequence = query;
          if (sequence != null && !StringsKt.isBlank(sequence)) {
            if (Intrinsics.areEqual(event, PagingPosition.START)) {
              SearchPeopleFragment.this.subscriptions.setErrorMessage("Search");
              getScreenTracker$p(SearchPeopleFragment.this).putPreference(SearchPeopleFragment.this.subscriptions.errorMessage);
              return;
            }
            if (Intrinsics.areEqual(event, PagingPosition.SEARCH)) {
              ObjectDataSource currentSource = (ObjectDataSource) CollectionsKt.firstOrNull(SearchPeopleFragment.this.getDataSources());
              if (currentSource != null) {
                // The current source stops fetching before it is replaced, so it does not keep
                // loading the old query.
                currentSource.cancelFetch();
              }
              ObjectDataSource.Factory companion = ObjectDataSource.Factory;
              ObjectDataSource searchSource = companion.create((AppComponent) FragmentToolbarsKt.getToolbarHost(SearchPeopleFragment.this),
                  UserRequests.searchUsers(User.Companion, query).build());
              // Search results are limited to 30, against 50 for suggestions.
              searchSource.setLimit(30);
              SearchPeopleFragment.this.setDataSources((List) CollectionsKt.listOf(searchSource));
              SearchPeopleFragment.this.setNeedsRefetch();
            }
            return;
          }
        }
        SearchPeopleFragment.this.subscriptions.setErrorMessage("Home: Users");
        // The label goes back to "Home: Users" and is stored even if suggestions are not ready to
        // show yet.
        getScreenTracker$p(SearchPeopleFragment.this).putPreference(SearchPeopleFragment.this.subscriptions.errorMessage);
        // If suggestions have not loaded yet, the pending fetch in loadingSection installs them.
        if (SearchPeopleFragment.this.followSuggestionsDataSource == null) {
          return;
        }
        SearchPeopleFragment.this.setDataSources((List) CollectionsKt.listOf(getFollowSuggestionsDataSource$p(SearchPeopleFragment.this)));
        // refreshResults only marks the data for refetch.
        access$refreshResults(SearchPeopleFragment.this);
      }
    }));
    // The store comes from the account service's settings and gets the current label right away.
    this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
    PreferenceStore preferenceStore = this.screenTracker;
    if (preferenceStore == null) {
      Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
    }
    preferenceStore.putPreference(this.subscriptions.errorMessage);
    UserListAdapter userAdapter = new UserListAdapter((Fragment) this);
    // Follow buttons are bound on the adapter before it is registered for User rows.
    FollowButtonBinder.bind(userAdapter, this);
    SwipeRefreshKt.setupScrollListener(this);
    registerItemBinders((List) CollectionsKt.listOf(new Pair(User.class, userAdapter)));
    // The first suggestions load starts once the view and the binders are ready.
    loadingSection();
  }

  @Override public final Section contentSectionFor(ObjectDataSource<?> source) {
    Intrinsics.checkParameterIsNotNull(source, "source");
    Section contentSection = super.contentSectionFor(source);
    SearchHandler searchHandler = this.searchHelper;
    if (searchHandler == null) {
      Intrinsics.throwUninitializedPropertyAccessException("searchHelper");
    }
    // The header appears only while no search is active, so search results have no header.
    if (!searchHandler.getSearchActive()) {
      if (this.suggestedHeader == null) {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        CategoryHeaderView header = new CategoryHeaderView(context, (byte) 0);
        header.setText(R.string.ttl_suggestedPeople);
        this.suggestedHeader = (TextView) header;
      }
      contentSection.setHeader(this.suggestedHeader);
    }
    return contentSection;
  }

  /**
   * Loads the current user and shows the follow suggestions for them.
   */
  private final void loadingSection() {
    // This is the retry passed to the error handler; it runs loadingSection again from the start.
    final class RefreshSuggestions extends Lambda implements Function0 {
      @Override public final Object invoke() {
        invokeRefresh();
        return Unit.INSTANCE;
      }

      public final void invokeRefresh() {
        access$refreshSuggestions(SearchPeopleFragment.this);
      }

      RefreshSuggestions() {
        super(0);
      }
    }
    this.subscriptions.errorSubject.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(this).getDataService().fetchUser(false)).subscribe(new rx.functions.Action1() {
      @Override public final void call(Object o) {
        User user = (User) o;
        SearchPeopleFragment searchPeopleFragment = SearchPeopleFragment.this;
        ObjectDataSource.Factory companion = ObjectDataSource.Factory;
        // On success the suggestions source is built for the fetched user, capped at 50, installed
        // as the only source and marked for refetch.
        setFollowSuggestionsDataSource$p(searchPeopleFragment, companion.create((AppComponent) FragmentToolbarsKt.getToolbarHost(SearchPeopleFragment.this),
            UserRequests.getFollowSuggestions(user).build()));
        getFollowSuggestionsDataSource$p(SearchPeopleFragment.this).setLimit(50);
        SearchPeopleFragment.this.setDataSources((List) CollectionsKt.listOf(getFollowSuggestionsDataSource$p(SearchPeopleFragment.this)));
        SearchPeopleFragment.this.setNeedsRefetch();
      }
    }, DialogsKt.errorHandler(getContext(), null, null, null, new RefreshSuggestions())));
  }

  /**
   * Throws if screenTracker has not been assigned yet, so handlers that use it need onViewCreated
   * to have run.
   */
  public static final PreferenceStore getScreenTracker$p(SearchPeopleFragment $this) {
    PreferenceStore preferenceStore = $this.screenTracker;
    if (preferenceStore == null) {
      Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
    }
    return preferenceStore;
  }

  public static final void setFollowSuggestionsDataSource$p(SearchPeopleFragment $this, ObjectDataSource objectDataSource) {
    $this.followSuggestionsDataSource = objectDataSource;
  }

  /**
   * Throws if the suggestions source has not been built yet, so callers must check the field for
   * null first, as the event handler does.
   */
  public static final ObjectDataSource getFollowSuggestionsDataSource$p(SearchPeopleFragment $this) {
    ObjectDataSource<User> objectDataSource = $this.followSuggestionsDataSource;
    if (objectDataSource == null) {
      Intrinsics.throwUninitializedPropertyAccessException("followSuggestionsDataSource");
    }
    return objectDataSource;
  }

  public static final void access$refreshResults(SearchPeopleFragment $this) {
    $this.setNeedsRefetch();
  }

  public static final void access$refreshSuggestions(SearchPeopleFragment $this) {
    $this.loadingSection();
  }
}
