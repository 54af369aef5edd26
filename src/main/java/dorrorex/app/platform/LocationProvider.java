/*
 * Gives the last known location, the current permission state and a subject announcing permission
 * changes, plus on-demand location requests and a reload.
 */
package dorrorex.app.platform;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;

public interface LocationProvider extends Teardown
{
	Location getLastLocation();

	LocationPermission getPermission();
	rx.subjects.PublishSubject<LocationPermission> observePermission();

	Observable<Location> requestLocation(LocationRequest request);

	void reload();
}
