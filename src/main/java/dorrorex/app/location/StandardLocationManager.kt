/*
 * Provides location permission state and location updates, backed by the fused location client and
 * the system provider settings. The permission state is recomputed from the enabled providers and
 * granted permissions on getPermission, reload and release, and only reload publishes changes.
 * Each subscription to requestLocation registers a LocationRequestContext in activeRequests.
 * dispatchPendingRequests then starts fused updates for every context without a callback. Each fix
 * updates lastLocation and is passed to that context's subscriber. Unsubscribing or termination
 * removes the fused updates and the context again.
 */
package dorrorex.app.location

import android.content.Context
import android.location.Location
import android.os.Build
import android.provider.Settings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import eu.callevo.fleet.android.shouldShowRationale
import dorrorex.app.model.exceptions.LocationPermissionException
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.LocationPermission
import dorrorex.app.platform.LocationProvider
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.extensions.hasPermission
import rx.Observable
import rx.Subscriber
import rx.functions.Action0
import rx.subjects.PublishSubject

class StandardLocationManager(private val context: AppComponent) : LocationProvider {
    
    /**
     * The value stays unknown until reload or release first computes it.
     */
    private var status: LocationPermission = LocationPermission.unknown
    /**
     * A PublishSubject gives late subscribers only later changes, never the current status.
     */
    private val statusSubject: PublishSubject<LocationPermission> = PublishSubject.create()
    override fun observePermission(): PublishSubject<LocationPermission> = statusSubject
    
    /**
     * Fixes from every active request write here; it stays null until the first fix arrives.
     */
    private var lastLocation: Location? = null
    override fun getLastLocation() = lastLocation
    
    override fun getPermission(): LocationPermission {
        // Calling reload here means a permission query can also emit on observePermission when the
        // state has changed.
        reload()
        
        return status
    }
    
    /**
     * As a data class, its equality and hash include the mutable callback and subscriber. A
     * context is therefore added to and removed from activeRequests only while its callback is
     * null.
     */
    private data class LocationRequestContext(
        var callback: LocationCallback?,
        val locationRequest: LocationRequest,
        var subscriber: Subscriber<in Location>?
    )
    
    private val activeRequests = mutableSetOf<LocationRequestContext>()
    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.appContext)
    private fun dispatchPendingRequests() {
        /**
         * Only contexts without a callback are started, so calling this after each add never
         * registers the same context twice.
         */
        val pendingRequests = activeRequests.filter { it.callback == null }
        
        for(request in pendingRequests) {
            try {
                request.callback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        // Results that carry no location are skipped and leave lastLocation
                        // unchanged.
                        val result = locationResult.lastLocation
                        
                        if(result != null) {
                            lastLocation = result
                            
                            val subscriber = request.subscriber
                            
                            // A subscriber that has already unsubscribed gets nothing, although
                            // lastLocation is still updated.
                            if(subscriber != null && !subscriber.isUnsubscribed) {
                                subscriber.onNext(result)
                            }
                        }
                    }
                }
                
                // Callbacks are delivered on the component's looper. The callback is assigned
                // before this call, so a context that fails here is not retried by later
                // dispatches.
                fusedClient.requestLocationUpdates(request.locationRequest, request.callback, context.looper)
            } catch(e: SecurityException) {
                // Either failure reaches the subscriber as a LocationPermissionException. The
                // resulting termination runs the cleanup action in requestLocation, which removes
                // the context.
                request.subscriber?.onError(LocationPermissionException(e, context.resources.getString(R.string.err_noLocationPermission)))
            } catch(e: Exception) {
                request.subscriber?.onError(LocationPermissionException(e, context.resources.getString(R.string.err_technicalDifficulties)))
            }
        }
    }
    
    private fun computeAvailability(): LocationPermission {
        // Disabled is returned first, before any permission is checked. For example, with both
        // providers off the result is disabled even when permission is granted.
        if(!isLocationEnabled()) return LocationPermission.disabled
        
        val hasAccessFineLocation = context.appContext.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val hasAccessCoarseLocation = context.appContext.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        
        return if(hasAccessFineLocation || hasAccessCoarseLocation) {
            LocationPermission.available
        } else {
            val packageManager = context.appContext.packageManager
            
            val rationaleCoarse = packageManager.shouldShowRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            val rationaleFine = packageManager.shouldShowRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
            
            // Without either permission, the result is denied only when the rationale check is
            // true for both coarse and fine; any other combination gives unknown.
            if(rationaleCoarse && rationaleFine) LocationPermission.denied else LocationPermission.unknown
        }
    }
    
    private companion object {
        val LOG = TaggedTree("StandardLocationManager")
    }
    
    private fun isLocationEnabled(): Boolean {
        // API levels below 17 read the airplane mode flag through the System settings table, and
        // newer ones through Global.
        val isAirplaneModeOn: Boolean = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            @Suppress("DEPRECATION")
            Settings.System.getInt(context.appContext.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        } else {
            Settings.Global.getInt(context.appContext.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        }
        
        val locationManager = context.appContext.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        
        var isGpsEnabled = false
        
        // A provider whose check throws counts as disabled, and the exception is logged.
        try {
            isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        } catch(e: Exception) {
            LOG.d(e, "could not properly check gps")
        }
        
        var isNetworkEnabled = false
        
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        } catch(e: Exception) {
            LOG.d(e, "could not properly check network location access")
        }
        
        LOG.d("isAirplaneModeOn: $isAirplaneModeOn, isGpsEnabled: $isGpsEnabled, isNetworkEnabled: $isNetworkEnabled")
        
        // Location is treated as enabled only when at least one provider reports enabled.
        return isGpsEnabled || isNetworkEnabled
    }
    
    override fun reload() {
        val current = computeAvailability()
        
        // An emission happens only on a real change, so repeated reloads with the same state stay
        // silent.
        if(current != status) {
            status = current
            statusSubject.onNext(status)
        }
    }
    
    override fun release() {
        // Unlike reload, this updates status without emitting. The next reload therefore compares
        // against this value.
        status = computeAvailability()
    }
    
    override fun requestLocation(locationRequest: LocationRequest): Observable<Location> {
        // Without permission the request fails with a LocationPermissionException, as when the
        // fused client refuses it; callers may check getPermission() before calling.
        if(getPermission() != LocationPermission.available) return Observable.error(LocationPermissionException(SecurityException("location permission $status"), context.resources.getString(R.string.err_noLocationPermission)))
        
        // One producer serves every subscription to the returned observable, and currentRequest
        // holds only the most recent subscription's context.
        val producer = object : Observable.OnSubscribe<Location> {
            private var currentRequest: LocationRequestContext? = null
            
            override fun call(subscriber: Subscriber<in Location>) {
                // A new subscription first drops the previous one's context and updates, so each
                // returned observable keeps at most one fused registration.
                removeCurrentRequest()
                
                val requestContext = LocationRequestContext(
                        callback = null,
                        locationRequest = locationRequest,
                        subscriber = subscriber
                )
                
                currentRequest = requestContext
                
                activeRequests.add(requestContext)
                
                dispatchPendingRequests()
            }
            
            fun removeCurrentRequest() {
                if(currentRequest != null) {
                    // the callback is cleared first, so the hash matches the one the context was added with
                    if(currentRequest!!.callback != null) {
                        fusedClient.removeLocationUpdates(currentRequest!!.callback)
                        currentRequest!!.callback = null
                    }
                    
                    // The context is removed from activeRequests even if it was never dispatched.
                    activeRequests.remove(currentRequest)
                }
            }
            
        }
        
        // The same action handles both unsubscription and termination. A second run only repeats a
        // set removal, because the callback is already null after the first.
        val cleanUpProducer = Action0 {
            producer.removeCurrentRequest()
        }
        
        return Observable.unsafeCreate(producer)
                .doOnUnsubscribe(cleanUpProducer)
                .doOnTerminate(cleanUpProducer)
    }
    
}
