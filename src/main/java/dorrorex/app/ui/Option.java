/*
 * Enumeration with two constants, A and B.
 */
package dorrorex.app.ui;

public enum Option {
	A,
	B
}
