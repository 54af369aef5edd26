/*
 * Layout helpers that place an already measured child at its measured size: centred in the parent,
 * centred vertically at a given left edge, or at a given top and left. Measured sizes must be set
 * before any of them is called.
 */
package dorrorex.app.ui;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewLayoutKt {
	public static final void centerInParent(View child, ViewGroup parent) {
		Intrinsics.checkParameterIsNotNull(child, "child");
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		// Integer division rounds the leftover down, so a parent 101 wide and a child 50 wide give
		// a left offset of 25. A child larger than its parent gets a negative offset.
		int offsetLeft = (parent.getMeasuredWidth() - child.getMeasuredWidth()) / 2;
		int offsetTop = (parent.getMeasuredHeight() - child.getMeasuredHeight()) / 2;
		child.layout(offsetLeft, offsetTop, offsetLeft + child.getMeasuredWidth(), offsetTop + child.getMeasuredHeight());
	}

	public static final void centerVertically(View child, ViewGroup parent, int left) {
		Intrinsics.checkParameterIsNotNull(child, "child");
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		int offsetTop = (parent.getMeasuredHeight() - child.getMeasuredHeight()) / 2;
		child.layout(left, offsetTop, left + child.getMeasuredWidth(), offsetTop + child.getMeasuredHeight());
	}

	/**
	 * The arguments take top before left, the reverse of layout's left-first order.
	 */
	public static final void placeAt(View child, int top, int left) {
		Intrinsics.checkParameterIsNotNull(child, "child");
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}
}
