/*
 * Copies the children of a ViewGroup into a list in index order and returns it as an Iterable.
 */
package eu.callevo.fleet.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class ViewGroupKt {
    public static final Iterable<View> childViews(ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "$receiver");
        // With no children the range runs from 0 to -1 and is empty, so the result is an empty
        // list. The list is filled once, here; children added or removed later do not appear in
        // it.
        Iterable<Integer> range = new IntRange(0, viewGroup.getChildCount() - 1);
        Collection<View> children = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator<Integer> iterator = range.iterator();
        while (iterator.hasNext()) {
            children.add(viewGroup.getChildAt(((IntIterator) iterator).nextInt()));
        }
        return (Iterable) ((List) children);
    }
}
