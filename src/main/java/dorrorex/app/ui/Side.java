/*
 * Enumeration of three sides: ALL, LEFT and RIGHT.
 */
package dorrorex.app.ui;

public enum Side {
	ALL,
	LEFT,
	RIGHT
}
