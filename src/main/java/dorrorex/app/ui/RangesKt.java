/*
 * Range utilities over ComparableRange: a shared empty IntRange, factories for HalfOpenIntRange
 * and HalfOpenRange, and subtract, map and overlaps. The pieces that subtract builds and the
 * result of map come from rangeTo, so they are HalfOpenRange instances and are checked for order.
 */
package dorrorex.app.ui;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RangesKt {
	/**
	 * IntRange(1, 0) has first greater than last, so it yields no elements.
	 */
	private static final IntRange EMPTY_RANGE = new IntRange(1, 0);

	public static final IntRange emptyRange() {
		return EMPTY_RANGE;
	}

	public static final HalfOpenIntRange intRange(int start, int endExclusive) {
		return new HalfOpenIntRange(start, endExclusive);
	}

	public static final <T extends Comparable<? super T>> ComparableRange<T> rangeTo(T $receiver, T that) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(that, "that");
		return (ComparableRange)(new HalfOpenRange($receiver, that));
	}

	public static final <T extends Comparable<? super T>> List<ComparableRange<T>> subtract(ComparableRange<T> $receiver, ComparableRange<T> rangeToSubtract) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(rangeToSubtract, "rangeToSubtract");
		List result;
		// Only ranges that overlap are split. Ranges that merely touch, such as [0,5) minus [5,8),
		// go to the else branch and return a list holding the receiver itself.
		if (rangeToSubtract.getStart().compareTo($receiver.getEndExclusive()) < 0 && rangeToSubtract.getEndExclusive().compareTo($receiver.getStart()) > 0) {
			result = (List)(new ArrayList());
			// Example: [0,10) minus [3,6) gives [0,3) and [6,10); minus [0,4) gives only [4,10);
			// minus [-2,12) gives an empty list.
			if (rangeToSubtract.getStart().compareTo($receiver.getStart()) > 0) {
				result.add(rangeTo($receiver.getStart(), rangeToSubtract.getStart()));
			}

			if (rangeToSubtract.getEndExclusive().compareTo($receiver.getEndExclusive()) < 0) {
				result.add(rangeTo(rangeToSubtract.getEndExclusive(), $receiver.getEndExclusive()));
			}
		} else {
			result = CollectionsKt.listOf($receiver);
		}

		return result;
	}

	public static final <T extends Comparable<? super T>, R extends Comparable<? super R>> ComparableRange<R> map(ComparableRange<T> $receiver, Function1<? super T, ? extends R> transform) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(transform, "transform");
		// transform must keep order, or rangeTo throws when the mapped start is above the mapped
		// end.
		return rangeTo(transform.invoke($receiver.getStart()), transform.invoke($receiver.getEndExclusive()));
	}

	public static final <T extends Comparable<? super T>> boolean overlaps(ComparableRange<T> $receiver, ComparableRange<T> other) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(other, "other");
		// Testing both starts covers either ordering. Example: [0,5) and [4,9) overlap through 4,
		// but [0,5) and [5,9) do not, since neither start lies in the other range.
		return $receiver.contains(other.getStart()) || other.contains($receiver.getStart());
	}
}
