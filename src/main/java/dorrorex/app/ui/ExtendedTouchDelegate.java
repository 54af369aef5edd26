/*
 * Enlarges the touch area of views. Each registered view gets a margin RectF. A touch in that
 * margin but outside the view's own rectangle is forwarded to the view, moved to the view's
 * centre. Zones are identified by view, so registering a view again replaces its margin. hitTest
 * and onTouch scan the same set in insertion order and use the first zone that matches. Event
 * coordinates are compared directly with the view's left, top, right and bottom, which Android
 * gives relative to the view's parent.
 */
package dorrorex.app.ui;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendedTouchDelegate implements View.OnTouchListener {
	/**
	 * LinkedHashSet keeps registration order, which decides which zone wins where margins overlap.
	 */
	private final Set<ExtendedTouchDelegate.HitZone> hitZones = (Set)(new LinkedHashSet());

	public final void addHitZone(RectF additionalHitzone, View view) {
		Intrinsics.checkParameterIsNotNull(additionalHitzone, "additionalHitzone");
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(view, "view");
		Iterator<ExtendedTouchDelegate.HitZone> iterator = this.hitZones.iterator();

		ExtendedTouchDelegate.HitZone existing = null;
		while(iterator.hasNext()) {
			ExtendedTouchDelegate.HitZone zone = iterator.next();
			if (Intrinsics.areEqual(zone.view, view)) {
				existing = zone;
				break;
			}
		}

		// Removing first is required. HitZone equality depends on the view alone, so add by itself
		// would keep the old zone and drop the new margin.
		if (existing != null) {
			this.hitZones.remove(existing);
		}

		this.hitZones.add(new ExtendedTouchDelegate.HitZone(additionalHitzone, view));
	}

	public final boolean hitTest(MotionEvent event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		boolean hit = false;
		Iterator<ExtendedTouchDelegate.HitZone> iterator = this.hitZones.iterator();

		while(iterator.hasNext()) {
			ExtendedTouchDelegate.HitZone zone = iterator.next();
			if (zone.contains(event)) {
				hit = true;
				break;
			}
		}

		return hit;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Intrinsics.checkParameterIsNotNull(v, "v");
		Intrinsics.checkParameterIsNotNull(event, "event");
		Iterator<ExtendedTouchDelegate.HitZone> iterator = this.hitZones.iterator();

		ExtendedTouchDelegate.HitZone target = null;
		while(iterator.hasNext()) {
			ExtendedTouchDelegate.HitZone zone = iterator.next();
			if (zone.contains(event)) {
				target = zone;
				break;
			}
		}

		boolean handled;
		if (target != null) {
			// Move the touch to the center of the target view before handing it over
			event.setLocation(target.view.getWidth() / 2.0F, target.view.getHeight() / 2.0F);
			// The event is changed in place before dispatch. The result is the view's own dispatch
			// result, or false when no zone matched.
			handled = target.view.dispatchTouchEvent(event);
		} else {
			handled = false;
		}
		return handled;
	}

	public ExtendedTouchDelegate() {
	}

	private static final class HitZone {
		private final RectF extraArea;
		/**
		 * hitRect and bounds are reused and overwritten on every contains call rather than stored
		 * per touch.
		 */
		private final RectF hitRect;
		private final RectF bounds;
        final View view;

		// Only touches in the extra area around the view count, not those on the view itself
		public final boolean contains(MotionEvent motionEvent) {
			Intrinsics.checkParameterIsNotNull(motionEvent, "motionEvent");
			this.hitRect.set((float)this.view.getLeft(), (float)this.view.getTop(), (float)this.view.getRight(), (float)this.view.getBottom());
			boolean inside;
			if (this.hitRect.contains(motionEvent.getX(), motionEvent.getY())) {
				inside = false;
			} else {
				// Example: a view at left 100, top 50, right 200, bottom 90, with extraArea 10,
				// 20, 10, 20, gives bounds 90, 30, 210, 110. A touch at (95, 60) is a hit; one at
				// (150, 60) lies on the view itself and is not.
				this.bounds.left = (float)this.view.getLeft() - this.extraArea.left;
				this.bounds.top = (float)this.view.getTop() - this.extraArea.top;
				this.bounds.right = (float)this.view.getRight() + this.extraArea.right;
				this.bounds.bottom = (float)this.view.getBottom() + this.extraArea.bottom;
				inside = this.bounds.contains(motionEvent.getX(), motionEvent.getY());
			}

			return inside;
		}

		@Override
		public final boolean equals(Object other) {
			return other instanceof ExtendedTouchDelegate.HitZone ? Intrinsics.areEqual(((ExtendedTouchDelegate.HitZone)other).view, this.view) : false;
		}

		@Override
		public final int hashCode() {
			// The hash comes from the view alone, consistent with equals.
			return this.view.hashCode();
		}

		public HitZone(RectF additionalHitzone, View view) {
			Intrinsics.checkParameterIsNotNull(additionalHitzone, "additionalHitzone");
			Intrinsics.checkParameterIsNotNull(view, "view");
			this.extraArea = additionalHitzone;
			this.view = view;
			this.bounds = new RectF();
			this.hitRect = new RectF();
		}
	}
}
