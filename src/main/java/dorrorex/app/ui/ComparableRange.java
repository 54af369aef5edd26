/*
 * Interface for a range over comparable values, given by a start, an exclusive end and a
 * membership test.
 */
package dorrorex.app.ui;

public interface ComparableRange<T extends Comparable<? super T>> {
	boolean contains(T value);

	T getEndExclusive();

	T getStart();
}
