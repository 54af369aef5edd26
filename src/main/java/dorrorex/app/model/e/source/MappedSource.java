package dorrorex.app.model.e.source;

import e.a.f_2;

import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.style.WidgetListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presents another controller's list through a transform; loading, paging and error state all pass
 * straight to that source.
 */
public final class MappedSource 
  implements WidgetListController, WidgetListController.Listener {

private final WidgetListController source;
private final Function1<WidgetList, WidgetList> transform;
private final List<Listener> observers;
private WidgetList widgetList;
private boolean active;

public MappedSource(
  WidgetListController source, 
  Function1<? super WidgetList, WidgetList> transform) {
    
    Intrinsics.b(source, "source");
    Intrinsics.b(transform, "transform");
    this.source = source;
    this.transform = (Function1<WidgetList, WidgetList>) transform;
    this.observers = new ArrayList<Listener>();
    // The transform runs once here so getWidgetList is valid before any change event arrives.
    this.widgetList = (WidgetList)this.transform.invoke(this.source.getWidgetList());
    this.source.addObserver((WidgetListController.Listener)this);
}

public final WidgetList getWidgetList() {
    return this.widgetList;
}

public final void addObserver(Listener observer) {
    Intrinsics.b(observer, "observer");
    this.observers.add(observer);
    this.updateActive();
}

public final boolean canLoadMore() {
    return this.source.canLoadMore();
}

public final boolean canReload() {
    return this.source.canReload();
}

public final boolean isActive() {
    return this.active;
}

public final void loadMore() {
    this.source.loadMore();
}

public final void onObserverChanged(Listener observer) {
    Intrinsics.b(observer, "observer");
    this.updateActive();
}

public final void reload() {
    this.source.reload();
}

public final void removeObserver(Listener observer) {
    Intrinsics.b(observer, "observer");
    this.observers.remove(observer);
    this.updateActive();
}

public final LoadState getLoadState() {
    return this.source.getLoadState();
}

/**
 * Active when at least one observer is active; false with no observers. The source is told only on
 * a change, not on every observer call.
 */
private final void updateActive() {
	
    final Iterator<Listener> iterator = this.observers.iterator();
    boolean active;
	  
    while (true) {
        final boolean hasNext = iterator.hasNext();
        active = false;
        if (!hasNext) {
            break;
        }
        if (iterator.next().isActive()) {
            active = true;
            break;
        }
    }
    
    if (active != this.active) {
        this.active = active;
        this.source.onObserverChanged((Listener)this);
    }
}

public final boolean hasError() {
    return this.source.hasError();
}

public final void onSourceChanged(  WidgetListController source, 
  					  boolean loading, 
  					  boolean loaded) {
    
    Intrinsics.b(source, "source");
    
    // This instance subscribes to just one source, so events from others are refused; with
    // assertions off they are dropped.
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
	
    // Observers are told every time, even when the list was not re-transformed, and always after
    // widgetList is updated.
    for (final Listener listener : f_2.e(this.observers)) {
        listener.onSourceChanged(this, loading, loaded);
    }
}
}
