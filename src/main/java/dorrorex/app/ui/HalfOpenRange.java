/*
 * Generic half-open range over any Comparable type, with equality by value, created through
 * RangesKt.rangeTo. The constructor rejects a start above endExclusive. Equal bounds give an empty
 * range that contains nothing.
 */
package dorrorex.app.ui;

import kotlin.jvm.internal.Intrinsics;

final class HalfOpenRange<T extends Comparable<? super T>> implements ComparableRange<T> {
	private final T start;
	private final T endExclusive;

	@Override
	public final boolean contains(T value) {
		Intrinsics.checkParameterIsNotNull(value, "value");
		// Example: for 2 ..< 5, the values 2 and 4 are contained and 5 is not.
		return value.compareTo(this.getStart()) >= 0 && value.compareTo(this.getEndExclusive()) < 0;
	}

	@Override
	public final T getStart() {
		return this.start;
	}

	@Override
	public final T getEndExclusive() {
		return this.endExclusive;
	}

	@Override
	public final String toString() {
		return this.start + " ..< " + this.endExclusive;
	}

	@Override
	public final int hashCode() {
		int endHash = 0;
		Object value = this.start;
		// Null checks are kept even though the constructor rejects nulls. The hash is 31 times the
		// start's hash plus the end's hash.
		int startHash = ((value != null) ? value.hashCode() : 0) * 31;
		value = this.endExclusive;
		if (value != null) {
			endHash = value.hashCode();
		}

		return startHash + endHash;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof HalfOpenRange) {
				HalfOpenRange otherRange = (HalfOpenRange)other;
				if (Intrinsics.areEqual(this.start, otherRange.start) && Intrinsics.areEqual(this.endExclusive, otherRange.endExclusive)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public HalfOpenRange(T start, T endExclusive) {
		Intrinsics.checkParameterIsNotNull(start, "start");
		Intrinsics.checkParameterIsNotNull(endExclusive, "endExclusive");
		this.start = start;
		this.endExclusive = endExclusive;
		boolean ordered = false;
		// Throws IllegalArgumentException with "Failed requirement." when start compares above
		// endExclusive, as in rangeTo(5, 2).
		if (this.getStart().compareTo(this.getEndExclusive()) <= 0) {
			ordered = true;
		}

		if (!ordered) {
			throw new IllegalArgumentException("Failed requirement.".toString());
		}
	}
}
