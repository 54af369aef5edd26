/*
 * Three fetch requests: reload everything, load the next page, or nothing.
 */
package dorrorex.app.interfaces.datascreen;

public enum FetchMode {
    REFETCH,
    FETCH_MORE,
    NONE,
}
