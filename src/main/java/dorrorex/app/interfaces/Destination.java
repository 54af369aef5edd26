/*
 * Four destinations; each ordinal follows the declaration order, so experiences is 0.
 */
package dorrorex.app.interfaces;

public enum Destination {
    experiences,
    explore,
    feed,
    me;
}
