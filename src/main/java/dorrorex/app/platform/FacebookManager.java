/*
 * Facebook session contract: linkFacebookAccount yields the linked User through an rx Observable,
 * and the rest are direct calls that return at once.
 */
package dorrorex.app.platform;

import dorrorex.app.model.entities.User;

import rx.Observable;

/**
 * The Facebook session: its access token, account link, permissions and log-out; release comes
 * from Teardown.
 */
public interface FacebookManager extends Teardown
{
	Observable<User> linkFacebookAccount();
	boolean isPublishPermission(String permission);
	String getAccessToken();
	void logOut();
}
