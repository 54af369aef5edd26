/*
 * JvmName fixes the generated Java class name at RangeExtensionsKt, which Java callers use to
 * reach these functions.
 */
@file:JvmName("RangeExtensionsKt")
package dorrorex.app.ui

import android.view.View
import android.view.ViewGroup

// The extension form of the helpers in RangesKt and ViewLayoutKt, for Kotlin callers.

fun intRange(start: Int, endExclusive: Int): HalfOpenIntRange = RangesKt.intRange(start, endExclusive)

/**
 * As an operator, a..b builds a ComparableRange for any Comparable type, not only numbers.
 */
operator fun <T : Comparable<T>> T.rangeTo(that: T): ComparableRange<T> = RangesKt.rangeTo(this, that)

fun <T : Comparable<T>> ComparableRange<T>.overlaps(other: ComparableRange<T>): Boolean = RangesKt.overlaps(this, other)

/**
 * Casts the half-open range to ComparableRange<Int> so that RangesKt.map can transform its bounds.
 */
@Suppress("UNCHECKED_CAST")
fun <R : Comparable<R>> HalfOpenIntRange.mapBounds(transform: (Int) -> R): ComparableRange<R> =
    RangesKt.map(this as ComparableRange<Int>, transform)

fun View.centerVertically(parent: ViewGroup, offset: Int = 0) = ViewLayoutKt.centerVertically(this, parent, offset)

fun View.centerInParent(parent: ViewGroup) = ViewLayoutKt.centerInParent(this, parent)
