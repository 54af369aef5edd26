/*
 * Lets permission handlers register and unregister; each handler gets a FragmentManager and the
 * host and returns a boolean.
 */
package dorrorex.app.platform;

import android.support.v4.app.FragmentManager;

public interface PermissionDialogHost
{
	void addHandler(PermissionHandler handler);
	void removeHandler(PermissionHandler handler);
	
	interface PermissionHandler
	{
		boolean handle(FragmentManager transaction, PermissionDialogHost host);
	}
}
