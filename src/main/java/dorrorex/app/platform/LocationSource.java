/*
 * Wraps a location-dependent list: until a position is known it builds a loading or permission
 * error list, and once a location arrives it asks sourceFactory for the real WidgetListController
 * and forwards to it. Listeners drive everything: when any of them is listening, updateObserving
 * subscribes to permission changes and starts a location request. Accepted locations, timeouts and
 * request errors all go through acceptLocation into resolveSource. After a source exists, list,
 * load state and paging calls are taken from it and its state changes are relayed to this object's
 * listeners.
 */
package dorrorex.app.platform;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.location.LocationRequest;

import eu.callevo.fleet.android.geo.GeoCoordinates;

import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetList;
import dorrorex.app.model.style.WidgetListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin._Assertions;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Duration;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class LocationSource
implements WidgetListController,
	WidgetListController.Listener
{
	private final AppComponent component;
	/**
	 * Read by the location filter: a location older than this on the elapsed-realtime clock is
	 * dropped.
	 */
	final Duration maximumAge;
	/**
	 * Largest reported accuracy radius a location may have; locations reporting no accuracy at all
	 * are dropped too.
	 */
	final float maximumAccuracy;
	/**
	 * Delay after which a running request stops waiting and delivers a null location.
	 */
	private final Duration timeout;
	/**
	 * Builds the real list controller from coordinates, which are null after a timeout, an error
	 * or a denied or disabled permission; a null result means no source could be made.
	 */
	private final Function1<GeoCoordinates, WidgetListController> sourceFactory;
	private final Handler handler;
	private final List<WidgetListController.Listener> listeners;
	/**
	 * Null until resolveSource gets a controller; once set, most calls forward to it and location
	 * work stops.
	 */
	private WidgetListController source;
	/**
	 * True while at least one registered listener reports isListening; changed only in
	 * updateObserving.
	 */
	private boolean listening;
	/**
	 * Set when the factory returns null, passed into the loading list, and cleared when the
	 * location request is stopped.
	 */
	private Exception error;
	/**
	 * Held only while listening with no source; each permission change re-runs the request
	 * decision.
	 */
	private Subscription permissionSubscription;
	/**
	 * Holds the running location request; acceptLocation throws unless it is set.
	 */
	private Subscription locationSubscription;
	/**
	 * At most one timeout is pending; scheduleTimeout throws if a runnable is still stored here.
	 */
	Runnable timeoutRunnable;

	public LocationSource(AppComponent context, Duration maximumAge, float maximumAccuracy, Duration timeout, Function1<? super GeoCoordinates, ? extends WidgetListController> sourceFactory)
	{
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(maximumAge, "maximumAge");
		Intrinsics.checkParameterIsNotNull(timeout, "timeout");
		Intrinsics.checkParameterIsNotNull(sourceFactory, "sourceFactory");
		this.component = context;
		this.maximumAge = maximumAge;
		this.maximumAccuracy = maximumAccuracy;
		this.timeout = timeout;
		this.sourceFactory = (Function1<GeoCoordinates, WidgetListController>) sourceFactory;
		// Timeout runnables are posted through this handler, so they run on the component's Looper
		// thread.
		this.handler = new Handler(this.component.getLooper());
		this.listeners = (List) new ArrayList();
		WidgetList.Factory factory = WidgetList.factory;
		// Starts as a loading list without error in loadingMore state until updateState replaces
		// it.
		this.widgetList = WidgetList.Factory.loading(null, this.component.getResources());
		this.loadState = WidgetListController.LoadState.loadingMore;
	}

	/**
	 * Common path for every outcome of a request: a location, a timeout or an error (null
	 * coordinates). After resolving the source it refreshes state, which notifies listeners in any
	 * case when no source resulted.
	 */
	public static void acceptLocation(LocationSource locationSource, GeoCoordinates geoCoordinates)
	{
		if (!(locationSource.locationSubscription != null))
		{
			String str = "Check failed.".toString();
			throw new IllegalStateException(str);
		}

		locationSource.resolveSource(geoCoordinates);
		refreshState(locationSource);
	}

	private WidgetList widgetList;

	private LoadState loadState;

	@Override
	public WidgetList getWidgetList()
	{
		return this.widgetList;
	}

	@Override
	public LoadState getLoadState()
	{
		return this.loadState;
	}

	@Override
	public void setListener(Listener observer)
	{
		Intrinsics.checkParameterIsNotNull(observer, "observer");
		this.listeners.add(observer);
		// Adding a listener may turn listening on, which starts permission tracking and a location
		// request.
		updateObserving();
	}

	@Override
	public boolean canLoadMore()
	{
		WidgetListController widgetListController = this.source;
		// Without a source nothing is loaded yet, so this and the next two checks answer false.
		return widgetListController != null ? widgetListController.canLoadMore() : false;
	}

	@Override
	public boolean isLoaded()
	{
		WidgetListController widgetListController = this.source;
		return widgetListController != null ? widgetListController.isLoaded() : false;
	}

	@Override
	public boolean canReload()
	{
		// Reload is possible only once a source exists.
		WidgetListController widgetListController = this.source;
		return widgetListController != null ? widgetListController.canReload() : false;
	}

	@Override
	public boolean requiresLocation()
	{
		return true;
	}

	@Override
	public boolean isListening()
	{
		return this.listening;
	}

	@Override
	public void loadMore()
	{
		WidgetListController widgetListController = this.source;
		// With no source, calling this is an error caught only when Kotlin assertions are enabled.
		if (widgetListController != null)
		{
			widgetListController.loadMore();
		}
		else if (_Assertions.ENABLED)
		{
			throw new AssertionError("canLoadMore is false");
		}
	}

	@Override
	public void addListener(WidgetListController.Listener observer)
	{
		Intrinsics.checkParameterIsNotNull(observer, "observer");

		updateObserving();
	}

	@Override
	public void reload()
	{
		WidgetListController widgetListController = this.source;
		if (widgetListController != null)
		{
			widgetListController.reload();
		}
		else if (_Assertions.ENABLED)
		{
			throw new AssertionError("canReload is false");
		}
	}

	@Override
	public void removeListener(Listener observer)
	{
		Intrinsics.checkParameterIsNotNull(observer, "observer");
		// Removing the last listening observer stops the location request and permission tracking.
		this.listeners.remove(observer);
		updateObserving();
	}

	void scheduleTimeout()
	{
		// Precondition: no timeout pending, so callers cancel or clear first.
		if (!(this.timeoutRunnable == null))
		{
			String str = "Check failed.".toString();
			throw new IllegalStateException(str);
		}

		Runnable r0 = this.timeoutRunnable = (Runnable) new Runnable()
		{
			public final void run()
			{
				// Clears its own slot first because scheduleTimeout throws while a runnable is
				// stored; it then arms the next timeout before delivering a null location.
				LocationSource.this.timeoutRunnable = null;

				LocationSource.this.scheduleTimeout();
				LocationSource.acceptLocation(LocationSource.this, null);
			}
		};

		// Example: a 10 s timeout posts the runnable 10000 ms later.
		this.handler.postDelayed(r0, this.timeout.toMillis());
	}

	void cancelTimeout()
	{
		// Does nothing when no timeout is pending.
		Runnable runnable = this.timeoutRunnable;
		if (runnable != null)
		{
			this.handler.removeCallbacks(runnable);
			this.timeoutRunnable = null;
		}
	}

	private void updateObserving()
	{
		// Stops at the first listener reporting isListening; only a change in the result triggers
		// further work.
		boolean anyListening = false;

		Iterator iterator = ((Iterable) this.listeners).iterator();
		while (true)
		{
			if (iterator.hasNext())
			{
				Listener listener = (Listener) iterator.next();
				if (listener.isListening())
				{
					anyListening = true;
					break;
				}
			}
			else break;
		}

		if (anyListening != this.listening)
		{
			this.listening = anyListening;
			// Starts or stops permission tracking to match the new listening value.
			updateLocationUpdates();
			WidgetListController widgetListController = this.source;
			// With a source, this registers itself on the source again; without one, the location
			// request is started or stopped.
			if (widgetListController != null)
			{
				widgetListController.addListener(this);
			}
			else updateLocationRequest();
		}
	}

	private static void refreshState(LocationSource locationSource)
	{
		locationSource.updateState(false);
	}

	/**
	 * Recomputes widgetList and loadState and notifies listeners when the load state changed or
	 * force is set. With a source both come from it and force equals notify; without one force
	 * stays true, so every call notifies.
	 */
	final void updateState(boolean notify)
	{
		WidgetList widgetList;
		LoadState loadState;
		boolean force = true;

		WidgetListController widgetListController = source;
		if (widgetListController != null)
		{
			widgetList = widgetListController.getWidgetList();
			loadState = widgetListController.getLoadState();
			force = notify;
		}
		else
		{
			// Without a source the list depends on permission: available or unknown keep a loading
			// list carrying any factory error, while denied or disabled show an error list and
			// count as loaded.
			LocationPermission permission = component.getLocationProvider().getPermission();
			switch (permission)
			{
				default:
					throw new NoWhenBranchMatchedException();

				case available:
				case unknown:
				{
					WidgetList.Factory factory = WidgetList.factory;
					widgetList = WidgetList.Factory.loading(error, component.getResources());
					loadState = WidgetListController.LoadState.loadingMore;
					break;
				}

				case denied:
				case disabled:
				{
					WidgetList.ErrorAction action;
					String message;

					switch (permission)
					{
						case denied:
							// Denied offers a Back action labelled by formatting
							// action__open_subject with the app__settings string; disabled offers
							// no action.
							WidgetIntent.Action.Back back = WidgetIntent.Action.Back.INSTANCE;
							WidgetIntent backIntent = new WidgetIntent((WidgetIntent.Action) back);
							String backLabel = component.getResources().getString(Repository.StringIds.action__open_subject, component.getResources().getString(Repository.StringIds.app__settings));
							Intrinsics.checkExpressionValueIsNotNull(backLabel, "context.resources.getStr\u2026.app__settings)\n\t\t\t\t\t\t\t\t)");
							action = new WidgetList.ErrorAction(backIntent, backLabel);
							message = component.getResources().getString(Repository.StringIds.error__locationAccessDenied);
							Intrinsics.checkExpressionValueIsNotNull(message, "context.resources.getStr\u2026or__locationAccessDenied)");
							break;

						case disabled:
							message = component.getResources().getString(Repository.StringIds.error__locationDisabled);
							Intrinsics.checkExpressionValueIsNotNull(message, "context.resources.getStr\u2026.error__locationDisabled)");
							action = null;
							break;

						default:
						{
							String str = "impossible".toString();
							throw new IllegalStateException(str);
						}
					}

					WidgetList.Factory factory = WidgetList.factory;
					widgetList = WidgetList.Factory.error((Exception) new FailureException(null, message, null, false, 13, null), action, component.getResources());
					loadState = WidgetListController.LoadState.loaded;
					break;
				}
			}
		}

		// Example: going from loadingMore to loaded gives endLoading true, so listeners get (this,
		// true, force).
		boolean endLoading = !Intrinsics.areEqual(loadState, this.loadState);
		if (endLoading || force)
		{
			// Listeners are called on a copy of the list, so one may register or unregister during
			// its callback without disturbing the loop.
			this.widgetList = widgetList;
			this.loadState = loadState;

			// create copy
			for( Object o : kotlin.collections.CollectionsKt.toList((Iterable) this.listeners) )
				((WidgetListController.Listener) o).onStateChanged( this, endLoading, force );
		}
	}

	private void resolveSource(GeoCoordinates location)
	{
		Resources resources;
		// Precondition: no source yet; the caller must not resolve twice.
		if (!(this.source == null))
		{
			String str = "Check failed.".toString();
			throw new IllegalStateException(str);
		}
		WidgetListController invoke = (WidgetListController) this.sourceFactory.invoke(location);
		if (invoke != null)
		{
			this.source = invoke;
			invoke.setListener((Listener) this);
			// With a source set, these calls drop the permission subscription and stop the
			// location request, cancelling the pending timeout.
			updateLocationUpdates();
			updateLocationRequest();
			return;
		}
		// No controller: the error is kept so the loading list can show it, and any running
		// request stays active.
		resources = this.component.getResources();
		String string = resources.getString(Repository.StringIds.error__missingLocation);
		Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getStr\u2026g.error__missingLocation)");
		this.error = (Exception) new FailureException(null, string, null, false, 5, null);
	}

	@Override
	public void onStateChanged(WidgetListController source, boolean loadStateChanged, boolean widgetListChanged)
	{
		Intrinsics.checkParameterIsNotNull(source, "source");
		// Only events from the current source are relayed; widgetListChanged becomes the force
		// flag.
		if (source != this.source)
		{
			if (_Assertions.ENABLED)
			{
				throw new AssertionError("cannot observe other sources");
			}
		}
		else
		{
			updateState(widgetListChanged);
		}
	}

	private void updateLocationUpdates()
	{
		// Permission changes are observed only while listening and before a source exists;
		// otherwise the subscription is dropped.
		if (this.listening && this.source == null)
		{
			if (this.permissionSubscription == null)
			{
				this.permissionSubscription = component.getLocationProvider().observePermission().subscribe((Action1) new Action1()
				{
					@Override
					public final void call(Object locationPermission)
					{
						// A permission change can start or stop the request or, for denied and
						// disabled, resolve the source with null coordinates.
						LocationSource.this.updateLocationRequest();
						LocationSource.this.updateState(false);
					}
				});
			}
		}
		else
		{
			Subscription subscription = this.permissionSubscription;
			if (subscription != null)
			{
				subscription.unsubscribe();
				this.permissionSubscription = null;
			}
		}
	}

	private void updateLocationRequest()
	{
		LocationSource locationSource = this;
		LocationPermission permission = component.getLocationProvider().getPermission();
		boolean requestNeeded;
		// A request is needed only while listening, with no source yet and with permission
		// available.
		if (!locationSource.listening || locationSource.source != null || !Intrinsics.areEqual(permission, LocationPermission.available))
		{
			requestNeeded = false;
		}
		else requestNeeded = true;

		if (!requestNeeded)
		{
			// Denied or disabled with no source: the factory is called with null coordinates right
			// away.
			switch (permission)
			{
				case denied:
				case disabled:

					if (locationSource.source == null)
					{
						locationSource.resolveSource((GeoCoordinates) null);
					}
					break;
			}
		}

		Subscription subscription = locationSource.locationSubscription;
		// Nothing to do when the current state already matches: a subscription is held exactly
		// when a request is needed.
		if (requestNeeded == (subscription != null))
		{
			return;
		}

		if (requestNeeded)
		{
			// The timeout is armed before subscribing, so a provider that never emits still ends
			// in acceptLocation.
			locationSource.scheduleTimeout();
			LocationProvider locationProvider = locationSource.component.getLocationProvider();
			LocationRequest locationRequest = LocationRequest.create().setPriority(102);
			Intrinsics.checkExpressionValueIsNotNull(locationRequest, "LocationRequest.create()\u2026_BALANCED_POWER_ACCURACY)");

			Observable filtered = locationProvider.requestLocation(locationRequest).filter((Func1) new Func1()
			{
				@Override
				public final Object call(Object completion)
				{
					return Boolean.valueOf(call((Location) completion));
				}

				public boolean call(Location location)
				{
					Location locationArg = location;
					float accuracy = locationArg.getAccuracy();
					// Keeps locations with an accuracy within maximumAccuracy and no older than
					// maximumAge. Example: maximumAge 60 s and elapsed clock at 500 s: a location
					// stamped 430 s fails, one at 450 s passes.
					return locationArg.hasAccuracy() && accuracy <= LocationSource.this.maximumAccuracy && locationArg.getElapsedRealtimeNanos() >= SystemClock.elapsedRealtimeNanos() - LocationSource.this.maximumAge.toNanos();
				}
			}).doOnError((Action1) new Action1()
			{
				@Override
				public final void call(Object electable)
				{
					// Turns a failed request into a null location, resetting the timeout in the
					// same order as the timeout runnable.
					LocationSource.this.cancelTimeout();

					LocationSource.this.scheduleTimeout();
					LocationSource.acceptLocation(LocationSource.this, null);
				}
			});
			Subscription subscribe = filtered.subscribe((Action1) new Action1()
			{
				@Override
				public final void call(Object completion)
				{
					Location location = (Location) completion;
					// Cancel before rescheduling because scheduleTimeout throws while a runnable
					// is stored.
					LocationSource.this.cancelTimeout();

					LocationSource.this.scheduleTimeout();
					LocationSource.acceptLocation(LocationSource.this, new GeoCoordinates(location.getLatitude(), location.getLongitude()));
				}
			}, (Action1) new Action1()
			{
				@Override
				public final void call(Object throwable)
				{
					// Already handled in doOnError.
				}
			});
			locationSource.locationSubscription = subscribe;
			return;
		}

		// Stopping clears the timeout, the subscription and any factory error; state is refreshed
		// only when an error was dropped.
		locationSource.cancelTimeout();

		Subscription subscription2 = locationSource.locationSubscription;
		if (subscription2 != null)
		{
			subscription2.unsubscribe();
		}

		locationSource.locationSubscription = null;
		if (locationSource.error != null)
		{
			locationSource.error = null;
			locationSource.updateState(false);
		}
	}
}
