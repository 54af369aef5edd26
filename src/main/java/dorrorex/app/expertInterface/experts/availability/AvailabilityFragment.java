package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import e.a.n;
import e.f.b.j_2;
import e.f.b.k_2;
import e.m;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.experts.booking.AvailabilityGridView;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.Availability;
import dorrorex.app.model.MutableAvailability;
import dorrorex.app.model.entities.Session;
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

import org.a.a.r;
import org.a.a.u;

/**
 * Shows one expert's schedule for the coming month in a grid and lets the user switch single slots
 * between available and not available. The expert id is read from the "expert" argument, which
 * must hold an Id parcelable.
 */
public final class AvailabilityFragment extends Fragment {
    /**
     * Replaced only when a schedule load succeeds. Slot toggles change elements of this list in
     * place and then redraw from it.
     */
    private List<? extends Availability> availabilities;
    private final i.j.b_2 subscriptions;

    public static final List getAvailabilities(AvailabilityFragment fragment) {
        return fragment.availabilities;
    }

    /**
     * The passed availability should be an element of the stored list, because the success step
     * flips its booked flag and then redraws the stored list. Booked slots go to
     * setSessionAvailability with start and end; other slots go to rescheduleSession with the
     * start only. On error, the handler retries the same toggle with the same arguments.
     */
    public static final void toggleAvailability(AvailabilityFragment fragment, Availability availability, boolean available) {
        // Shown as not cancelable, so the user cannot close it; the dismiss step in the chain
        // below is what closes it.
        ProgressDialog dialog = ProgressDialog.show(fragment.getContext(), (CharSequence) null, (CharSequence) fragment.getString(AppResourceIds.StringResources.msg_loading), true, false);
        Parcelable parcelable = fragment.getArguments().getParcelable("expert");
        j_2.a(parcelable, "arguments.getParcelable(Extras.EXPERT)");
        Id id = (Id) parcelable;
        if (availability.isBooked()) {
            fragment.subscriptions.a(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(fragment).getEntityLoader(), id)
                    .b((i.c.g_2) new ReserveSlotFunc(fragment, available, availability))
                    .a((i.c.a_2) new HideLoadingOnFinally(dialog))
                    .a((i.c.b_2) new ApplySlotUpdateRetry(fragment, availability, available),
                            DialogsKt.errorHandler$default(fragment.getContext(), null, (e.f.a.a_2) new RetrySlotUpdateOnError(fragment, availability, available), null, 23)));
        } else {
            fragment.subscriptions.a(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(fragment).getEntityLoader(), id)
                    .b((i.c.g_2) new FetchSlotsFunc(fragment, availability))
                    .a((i.c.a_2) new HideLoadingOnError(dialog))
                    .a((i.c.b_2) new ApplySlotUpdate(fragment, availability, available),
                            DialogsKt.errorHandler$default(fragment.getContext(), null, (e.f.a.a_2) new RetrySlotUpdate(fragment, availability, available), null, 23)));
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
     * Null before onCreateView and after onDestroyView, so every caller must check it.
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
     * Does nothing, and shows no dialog, when the grid view does not exist. On error, the retry
     * reruns this whole load.
     */
    private final void loadAvailabilities() {
        final AvailabilityGridView gridView = this.getBookingView();
        if (gridView != null) {
            ExpertService service = FragmentToolbarsKt.getToolbarHost(this).getExpertService();
            Parcelable parcelable = this.getArguments().getParcelable("expert");
            j_2.a(parcelable, "arguments.getParcelable(Extras.EXPERT)");
            Id id = (Id) parcelable;
            ProgressDialog dialog = ProgressDialog.show(this.getContext(), (CharSequence) null, (CharSequence) this.getString(AppResourceIds.StringResources.msg_loading), true, false);
            final class ReloadOnRetry extends k_2 implements e.f.a.a_2 {
                @Override
                public final Object invoke() {
                    reload();
                    return m.a;
                }

                public final void reload() {
                    AvailabilityFragment.reloadAvailabilities(AvailabilityFragment.this);
                }

                ReloadOnRetry() {
                    super(0);
                }
            }

            this.subscriptions.a(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), id)
                    .b(i.h.a_2.b())
                    .b((i.c.g_2) new LoadSchedule(this, service))
                    .a((i.c.a_2) new HideLoadingOnDone(dialog))
                    .a((i.c.b_2) new i.c.b_2() {
                        @Override
                        public final void call(Object o) {
                            e.f_2 pair = (e.f_2) o;
                            Session expert = (Session) pair.component1();
                            List loaded = (List) pair.component2();
                            // Stored before drawing, so later toggles redraw the same objects the
                            // grid shows.
                            AvailabilityFragment.setAvailabilities(AvailabilityFragment.this, loaded);
                            AvailabilityGridView view = gridView;
                            // The grid is drawn in the expert's time zone, not the device's.
                            TimeZone timeZone = expert.timeZone;
                            j_2.a(timeZone, "expert.timeZone");
                            view.setAvailabilities(loaded, timeZone);
                        }
                    }, DialogsKt.errorHandler$default(this.getContext(), null, (e.f.a.a_2) new ReloadOnRetry(), null, 23)));
        }

    }

    /**
     * Cuts each availability around the overlapping hours of the others, so entries in
     * otherAvailabilities win where they overlap; callers append those entries afterwards. Others
     * that are booked with no booked user take no part in the cutting. An empty first list gives
     * an empty result. An empty second list returns each availability unchanged.
     */
    public static List<Availability> mergeAvailabilities(List<? extends Availability> availabilities, List<? extends Availability> otherAvailabilities, r timeZoneId) {
        j_2.b(availabilities, "$receiver");
        j_2.b(otherAvailabilities, "otherAvailabilities");
        j_2.b(timeZoneId, "timeZoneId");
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
    private static List<Availability> subtractAvailability(Availability availability, List<? extends Availability> otherAvailabilities, r timeZoneId) {
        j_2.b(availability, "$receiver");
        j_2.b(otherAvailabilities, "otherAvailabilities");
        j_2.b(timeZoneId, "timeZoneId");
        List result = (List) new ArrayList<>();
        // The day comes from the start only, so an availability that runs past midnight is
        // compared by its start date.
        org.a.a.g_2 day = org.a.a.g_2.from((org.a.a.d.e_2) availability.getStart().atZone(timeZoneId));
        u startOfRange = availability.getStart().atZone(timeZoneId);
        u endOfRange = availability.getEnd().atZone(timeZoneId);
        // Only the hour fields are used, so minutes are dropped: 09:30 to 11:15 becomes
        // intRange(9, 11).
        HalfOpenIntRange hours = RangesKt.intRange(startOfRange.getHour(), endOfRange.getHour());

        for (Availability other : otherAvailabilities) {
            if (!j_2.a(day, org.a.a.g_2.from((org.a.a.d.e_2) other.getStart().atZone(timeZoneId)))) {
                continue;
            }

            HalfOpenIntRange otherHours = RangesKt.intRange(other.getStart().atZone(timeZoneId).getHour(), other.getEnd().atZone(timeZoneId).getHour());
            if (RangesKt.overlaps((ComparableRange) hours, (ComparableRange) otherHours)) {
                Iterable remaining = (Iterable) RangesKt.subtract((ComparableRange) hours, (ComparableRange) otherHours);
                int size = e.a.f_2.a(remaining, 10);
                Collection pieces = (Collection) new ArrayList<>(size);
                for (ComparableRange range : (Iterable<ComparableRange>) remaining) {
                    org.a.a.f_2 end = endOfRange.withHour(((Number) range.getEndExclusive()).intValue()).toInstant();
                    j_2.a(end, "endOfRange.withHour(it.endExclusive).toInstant()");
                    org.a.a.f_2 start = startOfRange.withHour(((Number) range.getStart()).intValue()).toInstant();
                    j_2.a(start, "startOfRange.withHour(it.start).toInstant()");
                    pieces.add(new MutableAvailability(true, end, start));
                }

                result.addAll((Collection) (List) pieces);
                // If the result is still empty after an overlap, that overlap covers the whole
                // slot; the slot is dropped and later overlaps are not checked.
                if (result.isEmpty()) {
                    return result;
                }
            }
        }

        // With no overlap on that day, the availability is kept as a single-element list.
        if (result.isEmpty()) {
            result = e.a.f_2.b(new Availability[]{availability});
        }

        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        j_2.a(context, "context");
        return (View) new AvailabilityGridView(context, (byte) 0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.subscriptions.a();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AvailabilityGridView gridView = this.getBookingView();
        if (gridView != null) {
            FragmentToolbarsKt.setToolbarTitle$default(this, AppResourceIds.StringResources.ttl_schedule, 0, false, 6);
            this.subscriptions.a(gridView.getAvailabilityClicked().b((i.c.b_2) new AvailabilityClickHandler(this)));
            this.loadAvailabilities();
        }

    }

    public AvailabilityFragment() {
        this.availabilities = (List) n.INSTANCE;
        this.subscriptions = new i.j.b_2();
    }
}
