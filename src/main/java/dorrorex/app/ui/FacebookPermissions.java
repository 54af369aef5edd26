/*
 * Holds a fixed list of three permission names. The static block sets the list when the class is
 * initialized by constructing the single instance.
 */
package dorrorex.app.ui;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FacebookPermissions {
	private static List<String> permissions;
	public static FacebookPermissions instance;

	public static List<String> getPermissions() {
		return permissions;
	}

	private FacebookPermissions() {
		instance = this;
		permissions = CollectionsKt.listOf(new String[]{"email", "user_friends", "user_location"});
	}

	static {
		new FacebookPermissions();
	}
}
