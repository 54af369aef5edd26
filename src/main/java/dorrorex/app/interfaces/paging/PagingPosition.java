/*
 * Three paging positions: search, end and start.
 */
package dorrorex.app.interfaces.paging;

public enum PagingPosition {
    SEARCH,
    END,
    START,
}
