/*
 * Shows an expert's schedule in an AvailabilityGridView and lets single slots be switched between
 * available and not available. Once the view exists it subscribes to grid clicks and calls
 * loadAvailabilities, whose LoadSchedule chain yields the expert and the merged list; that list is
 * kept in the availabilities field and drawn on the grid. A click goes through
 * AvailabilityClickHandler and AvailabilityChoiceListener to toggleAvailability, whose success
 * actions redraw from the same field. Every request is added to subscriptions, and each shows a
 * progress dialog until it ends or is unsubscribed.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.experts.booking.AvailabilityGridView;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.Availability;
import dorrorex.app.model.MutableAvailability;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.ExpertService;
import dorrorex.app.ui.ComparableRange;
import dorrorex.app.ui.HalfOpenIntRange;
import dorrorex.app.ui.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public final class AvailabilityFragment extends Fragment {
    /**
     * List last drawn on the grid. It starts as an empty list and is replaced whole by
     * setAvailabilities after each successful load.
     */
    private List<? extends Availability> availabilities;
    /**
     * Holds the grid-click subscription and every request; clear() in onDestroyView unsubscribes
     * them all but keeps the composite usable for a later view.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Static accessors such as this one let the helper classes in this package read and change the
     * fragment's private state and call its private methods.
     */
    public static final List getAvailabilities(AvailabilityFragment fragment) {
        return fragment.availabilities;
    }

    /**
     * Sends one slot change for the expert whose Id is in the "expert" argument, choosing the
     * branch by the slot's current isBooked(). Booked slots go through ReserveSlotFunc and
     * ApplySlotUpdateRetry, and all others go through FetchSlotsFunc and ApplySlotUpdate. Both
     * branches redraw on success, and their error dialog's retry calls this method again.
     */
    public static final void toggleAvailability(AvailabilityFragment fragment, Availability availability, boolean available) {
        // Indeterminate and not cancelable, so the user waits until the request ends or is
        // unsubscribed.
        ProgressDialog dialog = ProgressDialog.show(fragment.getContext(), (CharSequence) null, (CharSequence) fragment.getString(AppResourceIds.StringResources.msg_loading), true, false);
        Parcelable parcelable = fragment.getArguments().getParcelable("expert");
        Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(Extras.EXPERT)");
        Id id = (Id) parcelable;
        if (availability.isBooked()) {
            // The dialog is dismissed both on termination and on unsubscription, so it also closes
            // when onDestroyView clears a pending request.
            fragment.subscriptions.add(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(fragment).getEntityLoader(), id)
                    .flatMap((rx.functions.Func1) new ReserveSlotFunc(fragment, available, availability))
                    .doOnTerminate((rx.functions.Action0) new HideLoadingOnFinally(dialog))
                    .doOnUnsubscribe((rx.functions.Action0) new HideLoadingOnFinally(dialog))
                    .subscribe((rx.functions.Action1) new ApplySlotUpdateRetry(fragment, availability, available),
                            DialogsKt.errorHandler(fragment.getContext(), null, null, null, (kotlin.jvm.functions.Function0) new RetrySlotUpdateOnError(fragment, availability, available))));
        } else {
            fragment.subscriptions.add(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(fragment).getEntityLoader(), id)
                    .flatMap((rx.functions.Func1) new FetchSlotsFunc(fragment, availability))
                    .doOnTerminate((rx.functions.Action0) new HideLoadingOnError(dialog))
                    .doOnUnsubscribe((rx.functions.Action0) new HideLoadingOnError(dialog))
                    .subscribe((rx.functions.Action1) new ApplySlotUpdate(fragment, availability, available),
                            DialogsKt.errorHandler(fragment.getContext(), null, null, null, (kotlin.jvm.functions.Function0) new RetrySlotUpdate(fragment, availability, available))));
        }
    }

    public static final void setAvailabilities(AvailabilityFragment fragment, List availabilities) {
        fragment.availabilities = availabilities;
    }

    public static final void reloadAvailabilities(AvailabilityFragment fragment) {
        fragment.loadAvailabilities();
    }

    public static final AvailabilityGridView getBookingViewFor(AvailabilityFragment fragment) {
        return fragment.getBookingView();
    }

    /**
     * Returns the root view as a grid, or null when there is no view yet or any more, for example
     * after onDestroyView; callers skip their work on null.
     */
    private final AvailabilityGridView getBookingView() {
        View view = this.getView();
        Object bookingView;
        if (!(view instanceof AvailabilityGridView)) {
            bookingView = null;
        } else {
            bookingView = view;
        }

        return (AvailabilityGridView) bookingView;
    }

    /**
     * Loads the schedule and draws it, and does nothing while there is no grid view. A failure
     * shows the error dialog, whose retry runs this method again through ReloadOnRetry; each run
     * opens its own progress dialog.
     */
    private final void loadAvailabilities() {
        final AvailabilityGridView gridView = this.getBookingView();
        if (gridView != null) {
            ExpertService service = FragmentToolbarsKt.getToolbarHost(this).getExpertService();
            Parcelable parcelable = this.getArguments().getParcelable("expert");
            Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(Extras.EXPERT)");
            Id id = (Id) parcelable;
            ProgressDialog dialog = ProgressDialog.show(this.getContext(), (CharSequence) null, (CharSequence) this.getString(AppResourceIds.StringResources.msg_loading), true, false);
            final class ReloadOnRetry extends Lambda implements kotlin.jvm.functions.Function0 {
                @Override
                public final Object invoke() {
                    reload();
                    return Unit.INSTANCE;
                }

                public final void reload() {
                    AvailabilityFragment.reloadAvailabilities(AvailabilityFragment.this);
                }

                ReloadOnRetry() {
                    super(0);
                }
            }

            // subscribeOn moves the entity load and the LoadSchedule chain onto the io scheduler,
            // and observeOn delivers the result on the main thread, where the views are changed.
            this.subscriptions.add(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), id)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .flatMap((rx.functions.Func1) new LoadSchedule(this, service))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnTerminate((rx.functions.Action0) new HideLoadingOnDone(dialog))
                    .doOnUnsubscribe((rx.functions.Action0) new HideLoadingOnDone(dialog))
                    .subscribe((rx.functions.Action1) new rx.functions.Action1() {
                        @Override
                        public final void call(Object o) {
                            // The pair holds the expert and the list built by MergeBookedFunc.
                            kotlin.Pair pair = (kotlin.Pair) o;
                            Expert expert = (Expert) pair.component1();
                            List loaded = (List) pair.component2();
                            // Stored before drawing so that later toggles redraw from this same
                            // list.
                            AvailabilityFragment.setAvailabilities(AvailabilityFragment.this, loaded);
                            AvailabilityGridView view = gridView;
                            TimeZone timeZone = expert.timeZone;
                            Intrinsics.checkExpressionValueIsNotNull(timeZone, "expert.timeZone");
                            view.setAvailabilities(loaded, timeZone);
                        }
                    }, DialogsKt.errorHandler(this.getContext(), null, null, null, (kotlin.jvm.functions.Function0) new ReloadOnRetry())));
        }

    }

    /**
     * Each slot of the first list keeps only the hours not covered by slots of the second list on
     * the same day, and the pieces are collected in a new mutable list that the callers then
     * extend. Slots of the second list that are booked but have no booked user take no part in the
     * cutting. An empty first list gives an empty result.
     */
    public static List<Availability> mergeAvailabilities(List<? extends Availability> availabilities, List<? extends Availability> otherAvailabilities, ZoneId timeZoneId) {
        Intrinsics.checkParameterIsNotNull(availabilities, "$receiver");
        Intrinsics.checkParameterIsNotNull(otherAvailabilities, "otherAvailabilities");
        Intrinsics.checkParameterIsNotNull(timeZoneId, "timeZoneId");
        List<Availability> result = (List) new ArrayList<>();
        Iterable others = (Iterable) otherAvailabilities;
        Collection filtered = (Collection) new ArrayList<>();
        for (Object item : others) {
            Availability other = (Availability) item;
            if (!(other.isBooked() && other.getBookedUser() == null)) {
                filtered.add(item);
            }
        }

        List filteredList = (List) filtered;
        for (Availability availability : availabilities) {
            result.addAll((Collection) subtractAvailability(availability, filteredList, timeZoneId));
        }

        return result;
    }

    // Cuts the hours of overlapping availabilities on the same day out of this one;
    // returns the availability itself when nothing overlaps.
    private static List<Availability> subtractAvailability(Availability availability, List<? extends Availability> otherAvailabilities, ZoneId timeZoneId) {
        Intrinsics.checkParameterIsNotNull(availability, "$receiver");
        Intrinsics.checkParameterIsNotNull(otherAvailabilities, "otherAvailabilities");
        Intrinsics.checkParameterIsNotNull(timeZoneId, "timeZoneId");
        List result = (List) new ArrayList<>();
        // Day, start and end are all read in the given zone, so the same instant can fall on
        // different days for different zones.
        org.threeten.bp.LocalDate day = org.threeten.bp.LocalDate.from((org.threeten.bp.temporal.TemporalAccessor) availability.getStart().atZone(timeZoneId));
        ZonedDateTime startOfRange = availability.getStart().atZone(timeZoneId);
        ZonedDateTime endOfRange = availability.getEnd().atZone(timeZoneId);
        // Only whole hours count: a slot from 09:30 to 17:45 becomes the hours 9 and 17, and the
        // minutes are dropped.
        HalfOpenIntRange hours = RangesKt.intRange(startOfRange.getHour(), endOfRange.getHour());
        // Hours still free after the overlaps handled so far.
        List<ComparableRange> remainingHours = new ArrayList<>();
        remainingHours.add((ComparableRange) hours);

        for (Availability other : otherAvailabilities) {
            // Other slots are matched by the date of their start only; those starting on another
            // day are skipped.
            if (!Intrinsics.areEqual(day, org.threeten.bp.LocalDate.from((org.threeten.bp.temporal.TemporalAccessor) other.getStart().atZone(timeZoneId)))) {
                continue;
            }

            HalfOpenIntRange otherHours = RangesKt.intRange(other.getStart().atZone(timeZoneId).getHour(), other.getEnd().atZone(timeZoneId).getHour());
            // Overlap is tested against the slot's whole original range, while the cut below is
            // applied to each piece still remaining.
            if (RangesKt.overlaps((ComparableRange) hours, (ComparableRange) otherHours)) {
                List<ComparableRange> remaining = new ArrayList<>();
                for (ComparableRange current : remainingHours) {
                    if (RangesKt.overlaps(current, (ComparableRange) otherHours)) {
                        remaining.addAll((Collection) RangesKt.subtract(current, (ComparableRange) otherHours));
                    } else {
                        remaining.add(current);
                    }
                }
                remainingHours = remaining;
                int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(remaining, 10);
                Collection pieces = (Collection) new ArrayList<>(size);
                for (ComparableRange range : (Iterable<ComparableRange>) remaining) {
                    // withHour changes only the hour, so each piece keeps the minutes and date of
                    // the original start and end: with a 17:45 end, a piece ending at hour 12 ends
                    // at 12:45.
                    org.threeten.bp.Instant end = endOfRange.withHour(((Number) range.getEndExclusive()).intValue()).toInstant();
                    Intrinsics.checkExpressionValueIsNotNull(end, "endOfRange.withHour(it.endExclusive).toInstant()");
                    org.threeten.bp.Instant start = startOfRange.withHour(((Number) range.getStart()).intValue()).toInstant();
                    Intrinsics.checkExpressionValueIsNotNull(start, "startOfRange.withHour(it.start).toInstant()");
                    // Each piece becomes a new MutableAvailability built with true and the piece's
                    // end and start instants.
                    pieces.add(new MutableAvailability(true, end, start));
                }

                result.clear();
                result.addAll((Collection) (List) pieces);
                // If the result is empty after an overlap, that overlap covers what remained of
                // the slot; the slot is dropped and later overlaps are not checked.
                if (result.isEmpty()) {
                    return result;
                }
            }
        }

        // Still empty here means no other slot overlapped, so the original slot is returned
        // unchanged.
        if (result.isEmpty()) {
            result = kotlin.collections.CollectionsKt.mutableListOf(new Availability[]{availability});
        }

        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The grid is the fragment's whole view, which getBookingView relies on.
        return (View) new AvailabilityGridView(context, (byte) 0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here also dismisses any open progress dialog through the doOnUnsubscribe
        // actions.
        this.subscriptions.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AvailabilityGridView gridView = this.getBookingView();
        if (gridView != null) {
            FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.ttl_schedule);
            // Each grid click goes to AvailabilityClickHandler; the subscription lives until
            // onDestroyView.
            this.subscriptions.add(gridView.getAvailabilityClicked().subscribe((rx.functions.Action1) new AvailabilityClickHandler(this)));
            this.loadAvailabilities();
        }

    }

    public AvailabilityFragment() {
        this.availabilities = (List) EmptyList.INSTANCE;
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
    }
}
