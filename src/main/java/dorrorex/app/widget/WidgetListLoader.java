/*
 * Loads a paged widget list and publishes a view of it, with a load state, to listeners. loadPage
 * starts an API request with a ResultHandler. On success, onPageLoaded merges the page's groups
 * into widgetList and keeps the next-page token. On failure, onPageError records the error and may
 * post a RetryRunnable that calls loadPage again. Loading starts when some listener begins
 * listening and is cancelled when none is. Each change ends in publishState, which derives state
 * and loadState from widgetList, lastError, pendingRequest and retryTask.
 */
package dorrorex.app.widget;

import android.content.res.Resources;
import android.os.Handler;

import dorrorex.app.api.R;
import dorrorex.app.model.ExceptionMessagesKt;
import dorrorex.app.model.enums.ErrorCode;
import dorrorex.app.model.exceptions.ApiFailureException;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetGroup;
import dorrorex.app.model.style.WidgetInsets;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.MoreLoadingWidget;
import dorrorex.app.model.widget.PromptWidget;
import dorrorex.app.platform.ActionCallback;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.ApiResponse;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin._Assertions;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import org.threeten.bp.Duration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WidgetListLoader implements WidgetListController {
    private static final Duration BACKOFF_STEP;
    public static final Companion Companion = new Companion((byte) 0);
    static final Duration INITIAL_RETRY_DELAY;
    private static final Duration MAX_RETRY_DELAY;
    /**
     * Last failure. A successful page or the loss of all listening observers clears it. While it
     * is set, canLoadMore is false and publishState shows the error.
     */
    private Exception lastError;
    private boolean active;
    final AppComponent environment;
    final Handler handler;
    /**
     * Whether any observer was listening at the last updateObservers call; loading starts or is
     * cancelled only when this flag flips.
     */
    private boolean observersActive;
    /**
     * Iterator from the last successful response, sent as the "iterator" parameter of the next
     * page request; null means no further page.
     */
    String nextPageToken;
    private final List<Listener> observers;
    /**
     * Handle of the running API call, non-null from loadPage until ResultHandler or
     * updateObservers clears it.
     */
    ActionCallback pendingRequest;
    /**
     * Scheduled retry on handler; like pendingRequest, it makes isRequestPending true.
     */
    Runnable retryTask;
    private WidgetListController.LoadState loadState;
    /**
     * View handed to listeners. Unlike widgetList, it may carry a synthetic loading or error
     * group, or be a placeholder list.
     */
    private WidgetList state;
    final ApiRequest<WidgetList> source;
    /**
     * Groups of all pages loaded so far; null until the first successful page.
     */
    WidgetList widgetList;

    private static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public WidgetListLoader(AppComponent context, ApiRequest<WidgetList> call) {
        this.environment = context;
        // Each loadPage call starts from this request's builder and adds its own parameters.
        this.source = call.getBuilder().build();
        // Retries are posted to and removed from this handler on the environment's looper.
        this.handler = new Handler(this.environment.getLooper());
        this.observers = new ArrayList();
        WidgetList.Factory factory = WidgetList.factory;
        // Before any page arrives, listeners see the loading placeholder in the reloading state.
        this.state = WidgetList.Factory.loading(null, this.environment.getResources());
        this.loadState = WidgetListController.LoadState.reloading;
    }

    /**
     * Merges a successful page into widgetList. Example: existing groups [A, B] and response
     * groups [B2, C] with B2 sharing B's id give [A, B with B2's widgets appended, C]; B keeps its
     * position.
     */
    public static final void onPageLoaded(WidgetListLoader widgetListLoader, ApiResponse.ApiSuccess apiSuccess) {
        widgetListLoader.lastError = null;
        widgetListLoader.nextPageToken = apiSuccess.iterator;
        WidgetList widgetList = widgetListLoader.widgetList;
        List<WidgetGroup> groups;
        List<WidgetGroup> list;
        if (widgetList != null && (groups = widgetList.groups) != null) {
            list = CollectionsKt.toMutableList(groups);
        } else {
            list = new ArrayList<>();
        }
        // Maps each existing group id to its index, so each incoming group needs only one lookup
        // to find a match.
        Map indexByGroupId = new HashMap();
        for (IndexedValue<WidgetGroup> indexedGroup : CollectionsKt.withIndex(list)) {
            int index = indexedGroup.getIndex();
            Pair pair = TuplesKt.to(indexedGroup.getValue().groupId, index);
            indexByGroupId.put(pair.getFirst(), pair.getSecond());
        }
        WidgetList response = (WidgetList) apiSuccess.response;
        WidgetList merged;
        if (response != null) {
            WidgetList response2 = (WidgetList) apiSuccess.response;
            List<WidgetGroup> newGroups;
            if (response2 == null || (newGroups = response2.groups) == null) {
                newGroups = (List) EmptyList.INSTANCE;
            }
            // Groups whose id is already present get their widgets appended; other groups are added at the end.
            for (WidgetGroup group : newGroups) {
                Integer existingIndex = (Integer) indexByGroupId.get(group.groupId);
                if (existingIndex != null) {
                    WidgetGroup existing = list.get(existingIndex);
                    list.set(existingIndex, WidgetGroup.copy(existing, null, null, 0.0F,
                            CollectionsKt.plus(existing.widgets, group.widgets), 7));
                    continue;
                }
                // The new group's index is recorded, so a later group in the same response with
                // the same id merges into it instead of being added twice.
                indexByGroupId.put(group.groupId, list.size());
                list.add(group);
            }
            // Following Kotlin's copy mask, only the groups are replaced by the merged list; the
            // other fields come from the latest response.
            merged = WidgetList.copy(response, false, null, list, null, null, null, null, 123);
        } else {
            // A success without a response body replaces everything loaded so far with an empty
            // list.
            merged = new WidgetList(false, null, (List) EmptyList.INSTANCE, null, null, null, null, 123);
        }
        widgetListLoader.widgetList = merged;
        widgetListLoader.publishState();
    }

    /**
     * Records the failure and, unless it is permanent, schedules a retry. Example: a first attempt
     * made with the 1 s initial interval waits 3 s, then each further failure waits 5, 7, 9, 11,
     * 13 and 15 s, staying at 15 s. A permanent failure schedules nothing, and the recorded error
     * blocks loadMore until listening stops.
     */
    public static final void onPageError(WidgetListLoader widgetListLoader, FailureException failureException, Duration retryInterval) {
        widgetListLoader.lastError = (Exception) failureException;
        if (!failureException.isPermanent()) {
            RetryRunnable retryRunnable = new RetryRunnable(widgetListLoader);
            // Retry after the interval plus one backoff step, but never later than the maximum delay.
            Duration delay = retryInterval.plus(BACKOFF_STEP);
            Duration maxDelay = MAX_RETRY_DELAY;
            if (delay.compareTo(maxDelay) > 0) {
                delay = maxDelay;
            }
            retryRunnable.retryInterval = delay;
            widgetListLoader.handler.postDelayed(retryRunnable, delay.toMillis());
            Runnable runnable = retryRunnable;
            // Stored so isRequestPending reports loading during the wait, and so loadPage or
            // updateObservers can cancel it.
            widgetListLoader.retryTask = runnable;
        }
        widgetListLoader.publishState();
    }

    public static final void clearRequest(WidgetListLoader widgetListLoader) {
        widgetListLoader.pendingRequest = null;
    }

    @Override
    public final boolean isLoaded() {
        return this.loadState == WidgetListController.LoadState.loaded;
    }

    @Override
    public final WidgetList getWidgetList() {
        return this.state;
    }

    @Override
    public final WidgetListController.LoadState getLoadState() {
        return this.loadState;
    }

    @Override
    public final void setListener(Listener listener) {
        this.observers.add(listener);
        updateObservers();
    }

    @Override
    public final boolean canLoadMore() {
        // True only with a next-page token, nothing running or scheduled, and no recorded error;
        // loadMore throws in exactly the cases this rejects.
        return (this.nextPageToken == null || isRequestPending() || this.lastError != null) ? false : true;
    }

    private final boolean isRequestPending() {
        return this.pendingRequest != null || this.retryTask != null;
    }

    /** Requests the first page, or the next one once a page is loaded, unless a request is running. */
    static void loadPage(WidgetListLoader widgetListLoader) {
        loadPage(widgetListLoader, INITIAL_RETRY_DELAY);
    }

    /** As loadPage, for a retry: a failure of this request waits longer than retryInterval. */
    static void loadPage(WidgetListLoader widgetListLoader, Duration retryInterval) {
        // A second call while a request runs does nothing; a waiting retry is cancelled and
        // replaced by this immediate request.
        if (widgetListLoader.pendingRequest == null) {
            Runnable runnable = widgetListLoader.retryTask;
            if (runnable != null) {
                widgetListLoader.handler.removeCallbacks(runnable);
            }
            widgetListLoader.retryTask = null;
            ApiRequest.RequestBuilder<WidgetList> builder = widgetListLoader.source.getBuilder();
            // The first request goes out without an iterator. Later ones send the token from the
            // last success, so a retry after a failed page asks for that same page again.
            if (widgetListLoader.widgetList != null) {
                String str = widgetListLoader.nextPageToken;
                builder.withParam("iterator", str);
            }
            // pendingRequest is set before publishing, so the published state already shows
            // loading.
            widgetListLoader.pendingRequest = widgetListLoader.environment.getApiClient().execute(builder.build(),
                    new ResultHandler(widgetListLoader, retryInterval));
            widgetListLoader.publishState();
        }
    }

    @Override
    public final void loadMore() {
        if (this.nextPageToken == null) {
            throw new IllegalStateException("Cannot call loadMore() if there is no more data to load.".toString());
        } else if (isRequestPending()) {
            throw new IllegalStateException("Cannot call loadMore() while source is loading.".toString());
        } else if (this.lastError != null) {
            throw new IllegalStateException("Cannot call loadMore() after permanent error.".toString());
        } else {
            loadPage(this);
        }
    }

    @Override
    public final void addListener(Listener listener) {
        updateObservers();
    }

    @Override
    public final void reload() {
        // canReload always returns false, so callers should not reach this; it fails only when
        // assertions are enabled.
        if (_Assertions.ENABLED) throw new AssertionError("canReload is false");
    }

    @Override
    public final void removeListener(Listener listener) {
        this.observers.remove(listener);
        updateObservers();
    }

    /**
     * Acts only when the any-observer-listening flag changes. On becoming active, it loads the
     * first page unless a list or an error already exists. On becoming inactive, it drops the
     * error, completes and forgets the running request, and cancels any waiting retry. It
     * publishes only if one of these was present.
     */
    private final void updateObservers() {
        boolean listening = false;
        for (Listener observer : this.observers) {
            if (observer.isListening()) {
                listening = true;
                break;
            }
        }
        if (listening != this.observersActive) {
            this.observersActive = listening;
            if (listening) {
                if (this.widgetList == null && this.lastError == null) {
                    loadPage(this);
                }
            } else {
                boolean changed = false;
                if (this.lastError != null) {
                    changed = true;
                    this.lastError = null;
                }
                ActionCallback actionCallback = this.pendingRequest;
                if (actionCallback != null) {
                    changed = true;
                    actionCallback.onComplete();
                    this.pendingRequest = null;
                }
                Runnable runnable = this.retryTask;
                if (runnable != null) {
                    changed = true;
                    this.handler.removeCallbacks(runnable);
                    this.retryTask = null;
                }
                if (changed) {
                    publishState();
                }
            }
        }
    }

    /**
     * With a list loaded and a request or retry pending, it gives loadingMore plus a trailing
     * MoreLoadingWidget group, which carries the error message while a retry waits. With a list,
     * an error and nothing pending, it gives loaded plus a trailing error PromptWidget. Without a
     * list, it shows the loading placeholder, or the error list once a failure leaves nothing
     * pending.
     */
    final void publishState() {
        WidgetList widgetList;
        WidgetListController.LoadState loadState;
        Exception exception = this.lastError;
        if (this.widgetList != null) {
            widgetList = this.widgetList;
            if (isRequestPending()) {
                loadState = WidgetListController.LoadState.loadingMore;
            } else {
                loadState = WidgetListController.LoadState.loaded;
            }
            if (isRequestPending()) {
                Resources resources = this.environment.getResources();
                List<WidgetGroup> groups = widgetList.groups;
                String message;
                if (exception != null) {
                    message = ExceptionMessagesKt.messageFor(exception, resources);
                } else {
                    message = null;
                }
                List widgets = CollectionsKt.listOf(new MoreLoadingWidget("__WidgetList.__loading", message));
                widgetList = WidgetList.copy(widgetList, false, null,
                        CollectionsKt.plus(groups, new WidgetGroup("__WidgetList.__loading", null, widgets, 6)),
                        WidgetInsets.withoutBottom(widgetList.insets), null, null, null, 115);
            } else if (exception != null) {
                WidgetList.ErrorAction loginPrompt = buildLoginPrompt(exception);
                Resources resources = this.environment.getResources();
                // The list drops its bottom inset here, and the appended error group gets insets
                // of its own.
                WidgetInsets insets = WidgetInsets.withoutBottom(widgetList.insets);
                List<WidgetGroup> groups = widgetList.groups;
                WidgetInsets groupInsets = new WidgetInsets(8.0f, 1, (byte) 0);
                PromptWidget.Action action;
                // The prompt has a button only for the invalid-token case that buildLoginPrompt
                // recognises.
                if (loginPrompt != null) {
                    action = new PromptWidget.Action(loginPrompt.intent, loginPrompt.title);
                } else {
                    action = null;
                }
                WidgetString.Factory factory = WidgetString.factory;
                WidgetString message = WidgetString.Factory.fromString(ExceptionMessagesKt.messageFor(exception, resources));
                PromptWidget.TintStyle tintedBackground = PromptWidget.TintStyle.tintedBackground;
                PaletteColor.PaletteMarker companion = PaletteColor.none;
                PaletteColor color = (PaletteColor) PaletteColor.getCoral();
                List widgets = CollectionsKt.listOf(new PromptWidget("__WidgetList.__loadingErrorMessage",
                        action, message, tintedBackground, color));
                List<WidgetGroup> groupsWithError = CollectionsKt.plus(groups,
                        new WidgetGroup("__WidgetList.__loading", groupInsets, widgets, 4));
                widgetList = new WidgetList(false, null, groupsWithError, insets, null, null, null, 115);
            }
        } else if (isRequestPending() || exception == null) {
            WidgetList.Factory factory = WidgetList.factory;
            widgetList = WidgetList.Factory.loading(exception, this.environment.getResources());
            loadState = WidgetListController.LoadState.reloading;
        } else {
            WidgetList.Factory factory = WidgetList.factory;
            widgetList = WidgetList.Factory.error(exception, buildLoginPrompt(exception), this.environment.getResources());
            loadState = WidgetListController.LoadState.loaded;
        }
        // changed reflects only a change of load state; listeners are notified on every publish
        // regardless.
        boolean changed = loadState != this.loadState;
        this.state = widgetList;
        this.loadState = loadState;
        // The loop runs over a copy, so a listener may add or remove listeners from its callback.
        for (Listener listener : CollectionsKt.toList(this.observers)) {
            listener.onStateChanged((WidgetListController) this, changed, true);
        }
    }

    @Override
    public final boolean canReload() {
        return false;
    }

    /**
     * Only an ApiFailureException of kind INVALID_ACCESS_TOKEN gets an action, a Done intent
     * titled with the login string; any other error gets null and so no button.
     */
    private final WidgetList.ErrorAction buildLoginPrompt(Exception exception) {
        if (exception instanceof ApiFailureException
                && ErrorCode.INVALID_ACCESS_TOKEN.equals(((ApiFailureException) exception).getKind())) {
            WidgetIntent.Action done = (WidgetIntent.Action) WidgetIntent.Action.Done.INSTANCE;
            WidgetIntent widgetIntent = new WidgetIntent(done);
            String string = this.environment.getResources().getString(R.string.btn_logIn);
            return new WidgetList.ErrorAction(widgetIntent, string);
        }
        return null;
    }

    static {
        // With these values, a failure of the first request waits 1 s + 2 s before retrying, and
        // no wait exceeds 15 s.
        INITIAL_RETRY_DELAY = Duration.ofSeconds(1L);
        MAX_RETRY_DELAY = Duration.ofSeconds(15L);
        BACKOFF_STEP = Duration.ofSeconds(2L);
    }
}
