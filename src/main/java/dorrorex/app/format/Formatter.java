/*
 * Turns a value of type T into the string shown for it.
 */
package dorrorex.app.format;

public interface Formatter<T> {
    String format(T s);
}
