/*
 * Lists the four states a location permission check can report.
 */
package dorrorex.app.platform;

public enum LocationPermission
{
	available,
	denied,
	disabled,
	unknown
}
