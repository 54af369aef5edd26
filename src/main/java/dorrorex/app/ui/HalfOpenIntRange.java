/*
 * Integer range from start inclusive to endExclusive exclusive. It works through the generic
 * ComparableRange interface, which boxes and unboxes values, and as an Iterable of ints. Iteration
 * delegates to Kotlin's IntRange over start to endExclusive minus 1, and equal bounds map to the
 * shared empty range. Unlike HalfOpenRange, the constructor does not check that start is not after
 * endExclusive.
 */
package dorrorex.app.ui;

import kotlin.collections.IntIterator;

import kotlin.ranges.IntRange;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class HalfOpenIntRange implements KMappedMarker, ComparableRange, Iterable<Integer> {
	public final int start;
	public final int endExclusive;

	@Override
	public final Comparable getStart() {
		return (Comparable)Integer.valueOf(this.start);
	}

	@Override
	public final boolean contains(Comparable value) {
		// A value that is not a Number throws ClassCastException. Any Number is truncated by
		// intValue, so 2.7 is tested as 2.
		int intValue = ((Number)value).intValue();
		return this.contains(intValue);
	}

	@Override
	public final Comparable getEndExclusive() {
		return (Comparable)Integer.valueOf(this.endExclusive);
	}

	@Override
	public final Iterator iterator() {
		return (Iterator)this.createIterator();
	}

	public final boolean contains(int value) {
		return value >= Integer.valueOf(this.start).intValue() && value < Integer.valueOf(this.endExclusive).intValue();
	}

	public final IntIterator createIterator() {
		// Example: (3, 6) iterates 3, 4, 5, and (4, 4) uses emptyRange. When start exceeds
		// endExclusive, the closed IntRange is also empty.
		return Integer.valueOf(this.start).intValue() == Integer.valueOf(this.endExclusive).intValue() ? RangesKt.emptyRange().iterator() : (new IntRange(Integer.valueOf(this.start).intValue(), Integer.valueOf(this.endExclusive).intValue() - 1)).iterator();
	}

	@Override
	public final String toString() {
		return "HalfOpenIntRange(start=" + this.start + ", endExclusive=" + this.endExclusive + ")";
	}

	@Override
	public final int hashCode() {
		// Uses the same 31-multiplier scheme as HalfOpenRange, so (2, 5) hashes to 67.
		return Integer.valueOf(this.start).intValue() * 31 + Integer.valueOf(this.endExclusive).intValue();
	}

	@Override
	public final boolean equals(Object other) {
		return this != other ? (other instanceof HalfOpenIntRange ? (Integer.valueOf(this.start).intValue() == Integer.valueOf(((HalfOpenIntRange)other).start).intValue() && Integer.valueOf(this.endExclusive).intValue() == Integer.valueOf(((HalfOpenIntRange)other).endExclusive).intValue() ? true : false) : false) : true;
	}

	public HalfOpenIntRange(int start, int endExclusive) {
		this.start = start;
		this.endExclusive = endExclusive;
	}
}
