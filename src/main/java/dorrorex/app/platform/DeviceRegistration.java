package dorrorex.app.platform;

import dorrorex.app.model.entities.User;

import rx.Observable;

/**
 * Device registration tied to an access token; release comes from Teardown.
 */
public interface DeviceRegistration extends Teardown
{
	Observable<User> fetchAccount();
	boolean isKnownDevice( String accessToken );
	String getDeviceToken();
	void unregister();
}
