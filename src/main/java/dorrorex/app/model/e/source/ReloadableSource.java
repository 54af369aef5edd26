/*
 * Serves the widget list of a current WidgetListController built by a factory, and reloads by
 * building a second, pending controller from the same factory while the current one stays on
 * display. While a pending controller exists the load state reads as reloading, and loadMore and
 * reload are refused. Events from the current controller are relayed unchanged. Events from the
 * pending one are held back until its load state is loaded; it then replaces the current
 * controller, and observers receive loading and loaded both true. The listening flag follows
 * whether any observer reports isListening.
 */
package dorrorex.app.model.e.source;

import kotlin.collections.CollectionsKt;

import kotlin._Assertions;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.style.WidgetListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReloadableSource 
  implements WidgetListController, WidgetListController.Listener {

private WidgetListController source;
/**
 * Non-null from reload until that controller reports LoadState.loaded; its presence alone makes
 * getLoadState return reloading.
 */
private WidgetListController pendingSource;
/**
 * Invoked once in the constructor and once for each accepted reload.
 */
private final Function0<WidgetListController> sourceFactory;
private final List<Listener> observers;
private boolean active;

public ReloadableSource(Function0<? extends WidgetListController> sourceFactory) {
    Intrinsics.checkParameterIsNotNull(sourceFactory, "sourceFactory");
    this.sourceFactory = (Function0<WidgetListController>) sourceFactory;
    this.observers = new ArrayList<Listener>();
    this.source = this.sourceFactory.invoke();
    this.source.setListener((WidgetListController.Listener)this);
}

public final void setListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.observers.add(observer);
    this.updateActive();
}

public final boolean canLoadMore() {
    // While reloading this is false whatever the current controller says; otherwise the current
    // controller decides.
    return !Intrinsics.areEqual((Object)this.getLoadState(), (Object)LoadState.reloading) && this.source.canLoadMore();
}

public final boolean canReload() {
    // Only a reload in progress matters here; the current controller's own canReload is not
    // consulted.
    return !Intrinsics.areEqual((Object)this.getLoadState(), (Object)LoadState.reloading);
}

public final boolean isListening() {
    return this.active;
}

public final WidgetList getWidgetList() {
    return this.source.getWidgetList();
}

public final void loadMore() {
    if (Intrinsics.areEqual((Object)this.getLoadState(), (Object)LoadState.reloading)) {
        if (_Assertions.ENABLED) {
            throw new AssertionError((Object)"canLoadMore is false");
        }
        return;
    }
    this.source.loadMore();
}

private final void notifyObservers(boolean loading, boolean loaded) {
    // The observer list goes through toList before the loop, and each listener gets the same
    // loading and loaded flags.
    for (final Listener listener : CollectionsKt.toList(this.observers)) {
        listener.onStateChanged(this, loading, loaded);
    }
}

public final void addListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.updateActive();
}

public final void reload() {
    if (Intrinsics.areEqual((Object)this.getLoadState(), (Object)LoadState.reloading)) {
        if (_Assertions.ENABLED) {
            throw new AssertionError((Object)"canReload is false");
        }
        return;
    }
    if (!(this.pendingSource == null)) {
        throw new IllegalStateException("Check failed.".toString());
    }
    // The new controller is built and listened to before observers hear about the reload, so its
    // events reach the pending branch of onStateChanged.
    this.pendingSource = this.sourceFactory.invoke();
    this.pendingSource.setListener((Listener)this);
    // Loading true with loaded false tells observers a reload began, while getWidgetList still
    // serves the old list.
    this.notifyObservers(true, false);
}

public final void removeListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.observers.remove(observer);
    this.updateActive();
}

public final boolean requiresLocation() {
    return this.source.requiresLocation();
}

public final LoadState getLoadState() {
    // For example, with a pending controller present this reports reloading even if the current
    // controller is loaded.
    return (this.pendingSource != null) ? LoadState.reloading : this.source.getLoadState();
}

private final void updateActive() {
    final Iterator<Listener> iterator = this.observers.iterator();
    boolean listening;
    while (true) {
        final boolean hasNext = iterator.hasNext();
        listening = false;
        if (!hasNext) {
            break;
        }
        if (iterator.next().isListening()) {
            listening = true;
            break;
        }
    }
    if (listening == this.active) {
        return;
    }
    this.active = listening;
    this.source.addListener((Listener)this);
    // A pending controller, if any, receives the same addListener call as the current one.
    final WidgetListController pending = this.pendingSource;
    if (pending != null) {
        pending.addListener((Listener)this);
    }
}

public final boolean isLoaded() {
    WidgetListController current;
    // During a reload the loaded state reported is the pending source's, not the one still on display.
    if ((current = this.pendingSource) == null) {
        current = this.source;
    }
    return current.isLoaded();
}

public final void onStateChanged(final WidgetListController source, final boolean loading, final boolean loaded) {
    Intrinsics.checkParameterIsNotNull(source, "source");
    final WidgetListController pending = this.pendingSource;
    if (source == this.source) {
        // Events from the current controller pass through with their flags, including while a
        // reload is pending.
        this.notifyObservers(loading, loaded);
    }
    else {
        if (source != pending) {
            if (_Assertions.ENABLED) {
                throw new AssertionError((Object)"cannot observe other sources");
            }
            return;
        }
        else {
            // the pending source replaces the current one once it has loaded
            if (!Intrinsics.areEqual((Object)pending.getLoadState(), (Object)LoadState.loaded)) {
                // Earlier events from the pending controller are dropped, and observers keep
                // seeing reloading through getLoadState.
                return;
            }
            // Detaching from the old controller before the swap matters: once replaced, its events
            // would match neither source nor pendingSource and would land in the other-sources
            // branch.
            this.source.removeListener((Listener)this);
            this.source = pending;
            this.pendingSource = null;
            // Both flags true announce that the new content is in place.
            this.notifyObservers(true, true);
        }
    }
}
}
