/*
 * Names three app sections: expert dashboard, notifications and user details.
 */
package dorrorex.app.interfaces;

public enum Section {
	expertDashboard, notifications, userDetails;
}
