/*
 * Presents a transformed version of another WidgetListController's widget list, while loading,
 * reloading and state queries pass straight through to that controller. The constructor applies
 * the transform once and registers this object as the wrapped controller's listener. Each state
 * change the wrapped controller reports then re-applies the transform when loaded is true, and
 * relays the event to the observers with this object as the source. The listening flag is
 * recomputed from the observers' own isListening values whenever setListener, addListener or
 * removeListener runs.
 */
package dorrorex.app.model.e.source;

import kotlin.collections.CollectionsKt;

import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.style.WidgetListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MappedSource 
  implements WidgetListController, WidgetListController.Listener {

private final WidgetListController source;
private final Function1<WidgetList, WidgetList> transform;
private final List<Listener> observers;
/**
 * Result of the last transform. Between loaded events it stays unchanged even if the wrapped list
 * changes, so getWidgetList can trail the wrapped controller until the next loaded notification.
 */
private WidgetList widgetList;
private boolean active;

public MappedSource(
  WidgetListController source, 
  Function1<? super WidgetList, WidgetList> transform) {
    
    Intrinsics.checkParameterIsNotNull(source, "source");
    Intrinsics.checkParameterIsNotNull(transform, "transform");
    this.source = source;
    this.transform = (Function1<WidgetList, WidgetList>) transform;
    this.observers = new ArrayList<Listener>();
    // Transforming before registering means getWidgetList already has a result before any state
    // event arrives.
    this.widgetList = (WidgetList)this.transform.invoke(this.source.getWidgetList());
    this.source.setListener((WidgetListController.Listener)this);
}

public final WidgetList getWidgetList() {
    return this.widgetList;
}

public final void setListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    // An ArrayList accepts duplicates, so an observer set twice receives each event twice.
    this.observers.add(observer);
    this.updateActive();
}

public final boolean canLoadMore() {
    return this.source.canLoadMore();
}

public final boolean canReload() {
    return this.source.canReload();
}

public final boolean isListening() {
    return this.active;
}

public final void loadMore() {
    this.source.loadMore();
}

public final void addListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    this.updateActive();
}

public final void reload() {
    this.source.reload();
}

public final void removeListener(Listener observer) {
    Intrinsics.checkParameterIsNotNull(observer, "observer");
    // List.remove drops only the first matching entry, so an observer added twice stays registered
    // once.
    this.observers.remove(observer);
    this.updateActive();
}

public final boolean requiresLocation() {
    return this.source.requiresLocation();
}

public final LoadState getLoadState() {
    return this.source.getLoadState();
}

private final void updateActive() {
	
    // Scans until the first observer that reports isListening; an empty list leaves the flag
    // false.
    final Iterator<Listener> iterator = this.observers.iterator();
    boolean active;
	  
    while (true) {
        final boolean hasNext = iterator.hasNext();
        active = false;
        if (!hasNext) {
            break;
        }
        if (iterator.next().isListening()) {
            active = true;
            break;
        }
    }
    
    // The wrapped controller is called only when the flag actually flips, not on every observer
    // change.
    if (active != this.active) {
        this.active = active;
        this.source.addListener((Listener)this);
    }
}

public final boolean isLoaded() {
    return this.source.isLoaded();
}

public final void onStateChanged(  WidgetListController source, 
  					  boolean loading, 
  					  boolean loaded) {
    
    Intrinsics.checkParameterIsNotNull(source, "source");
    
    // Events from any other controller throw AssertionError when Kotlin assertions are enabled,
    // and are otherwise ignored.
    if (source != this.source) {
        
		if (_Assertions.ENABLED) {
            throw new AssertionError((Object)"cannot observe other sources");
        }
		
        return;
    }
	
    // the transform is only re-applied when the content changed
    if (loaded) {
        this.widgetList = (WidgetList)this.transform.invoke(source.getWidgetList());
    }
	
    // toList takes a snapshot, so an observer that adds or removes observers inside its callback
    // does not disturb this loop.
    for (final Listener listener : CollectionsKt.toList(this.observers)) {
        listener.onStateChanged(this, loading, loaded);
    }
}
}
