/*
 * Loads one expert and that expert's open session slots, then shows them in a code-built
 * BookingSessionPicker as a calendar of days, each day holding the slots that touch it. The load
 * is a two-step stream: the expert is fetched by the id in the arguments, SessionMapper stores it
 * in `expert` and chains the session request, and TimeSlotsRenderer stores the slots in
 * `availableSlots` and builds the calendar. Picker events go to inner handlers that show alerts,
 * record tracking events or turn the chosen ids into slots for `uiDelegate`. formatIds and
 * OverlapAlertHandler throw unless SessionMapper has already set `expert`. Every subscription goes
 * into `disposables`, which is cleared when the view is destroyed.
 */
package dorrorex.app.expertInterface.experts.booking

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dorrorex.app.expertInterface.R
import dorrorex.app.expertInterface.experts.booking.BookingSessionPicker.DayContent as CalendarDay
import dorrorex.app.interfaces.LocaleHelper
import dorrorex.app.interfaces.setNavigationUp
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.RetryKt.observeOnMain
import dorrorex.app.platform.retryWithBackoff
import dorrorex.app.model.entities.ExpertSessionTimeSlot
import dorrorex.app.model.entities.Expert
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.model.ids.Id
import dorrorex.app.ui.intRange
import dorrorex.app.ui.mapBounds
import dorrorex.app.ui.overlaps
import dorrorex.app.ui.rangeTo
import java.text.DecimalFormat
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

class ExpertBookingFragment : BookExpertBaseFragment(), IdListFormatter {

    /**
     * The lazy block runs on first use only, so putPreference is called once per fragment instance
     * and every later call goes to the same settings object.
     */
    private val screenTracker: PreferenceStore by lazy {
        toolbarHost.accountService.settings.also {
            it.putPreference("Expert Booking: Date & Time")
        }
    }

    /**
     * clear() unsubscribes everything but leaves the composite usable, so a recreated view can add
     * its subscriptions again.
     */
    private val disposables = CompositeSubscription()
    /**
     * Stays null until SessionMapper receives the loaded expert.
     */
    private var expert: Expert? = null

    /**
     * Safe cast: null before onCreateView or after the view is gone, so callers use `?.let`.
     */
    private val bookingView: BookingSessionPicker?
        get() = view as? BookingSessionPicker

    /**
     * The view is built in code, not inflated; `context!!` throws if the fragment is not attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, state: Bundle?
    ): View? = BookingSessionPicker(context!!)

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops every handler before it can touch the destroyed view.
        disposables.clear()

        (activity as BookExpertSessionActivity)
            .backPressHandler.removeHandler(navigationListener)
    }

    override fun onStart() {
        super.onStart()

        // This is normally the first access to screenTracker, because onViewCreated reads it only
        // inside handlers, so the lazy initialiser runs here.
        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()

        screenTracker.remove()
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {

        // update title and navigation
        setNavigationUp(R.string.ttl_dateAndTime,
                        R.drawable.ic_close_white_24)

        // wire all actions
        bookingView?.let {

            // hook delegate
            it.schedulerDelegate = this
            // Subscribes the picker's buttonTapped stream to BookTapHandler; the returned
            // subscription is tracked like the others.
            disposables.add(it.retryButtonTapped())

            // check for warnings
            disposables.add(observeOnMain(it.maxSessionReached)
                                .subscribe(MaxSessionAlertHandler()))

            disposables.add(observeOnMain(it.overlappingTimeSlots)
                                .subscribe(OverlapAlertHandler()))

            // These three streams only record tracking events; their payloads are ignored.
            disposables.add(observeOnMain(it.timeSelected).subscribe(TimeSelectedLogger()))
            disposables.add(observeOnMain(it.timeDeselected).subscribe(TimeDeselectedLogger()))
            disposables.add(observeOnMain(it.dateSwitched).subscribe(DateSwitchedLogger()))
        }

        // load expert and its time slots
        bookingView?.let {

            // show progress
            it.onMessageChanged(true, null, true)

            // The "expert" Id argument is required; a missing one throws right here.
            val expertId = arguments!!.getParcelable<Id>("expert")!!

            // doOnError runs on every failed attempt, before retryWithBackoff resubscribes, so the
            // picker shows a FailureException message even while retries are pending.
            val dataStream =
                observeOnMain(
                    toolbarHost.entityLoader.getEntity<Expert>(expertId, false)
                )
                    .flatMap(SessionMapper())
                    .doOnError(ErrorHandler(it))

            // If the retries run out, the final error reaches the same ErrorHandler through
            // subscribe's error callback.
            disposables.add(dataStream
                                .retryWithBackoff(
                                    Duration.ofSeconds(2),
                                    Duration.ofSeconds(30),
                                    2)
                                .subscribe(TimeSlotsRenderer(it), ErrorHandler(it)))
        }

        // cancel action
        (activity as BookExpertSessionActivity)
            .backPressHandler
            .addHandler(navigationListener)
    }

    private fun BookingSessionPicker.retryButtonTapped(): rx.Subscription {

        return observeOnMain(buttonTapped).subscribe(BookTapHandler())
    }

    /**
     * Returns the expert's price multiplied by the number of ids, formatted with the price's own
     * DecimalFormat pattern. For example, an amount of 25.50 with three ids gives 76.50 before
     * formatting. It throws if the expert has not loaded yet.
     */
    override fun formatIds(timeIds: List<Id>): String {

        val price = expert?.price ?: throw IllegalStateException(
            "expert&price should be set at this point")

        val formatter = DecimalFormat(price.formatterPattern)

        return formatter.format(price.amount
                                    .multiply(timeIds.size.toBigDecimal()))
    }

    /**
     * The same instance is added in onViewCreated and removed in onDestroyView; removal depends on
     * that identity. It only records the tap and returns false.
     */
    private val navigationListener = object : PermissionDialogHost.PermissionHandler {
        override fun handle(
            fragmentManager: FragmentManager, fragmentNavigationManager: PermissionDialogHost
        ): Boolean {

            screenTracker.trackScreen("Cancel tapped")

            return false
        }
    }

    /**
     * Replaced on each render; while it is still empty, a book tap resolves to no slots.
     */
    private var availableSlots: List<ExpertSessionTimeSlot> = emptyList()

    // handlers
    private inner class BookTapHandler : Action1<Set<Id>> {
        // Each selected id is matched against the loaded slots. Ids with no match are dropped, and
        // toSet removes duplicates. For example, ids {a, x} where only a is loaded give {slot a}.
        // If uiDelegate is null, nothing is shown.
        override fun call(times: Set<Id>) {

            screenTracker.trackScreen("Book tapped")

            // convert ids to timeslots
            val timeslots =
                times
                    .map { time -> availableSlots.firstOrNull { it.id == time } }
                    .filterNotNull()
                    .toSet()

            uiDelegate?.showScheduleOptions(timeslots)
        }
    }

    private inner class ErrorHandler(private val bookingView: BookingSessionPicker)
        : Action1<Throwable> {
        /**
         * Only FailureException is shown. Any other error is ignored, and the progress state set
         * earlier stays on screen.
         */
        override fun call(error: Throwable) {

            (error as? FailureException)?.let {

                // show error message
                bookingView.onMessageChanged(true, it, true)
            }
        }
    }

    private inner class SessionMapper
        : Func1<Expert, Observable<Pair<List<ExpertSessionTimeSlot>, Expert>>> {
        // Setting `expert` here, before the sessions arrive, means formatIds and the overlap alert
        // can read it by the time slots are on screen. `expert!!` is read when each slot list is
        // emitted.
        override fun call(loaded: Expert): Observable<Pair<List<ExpertSessionTimeSlot>, Expert>> {

            expert = loaded

            return toolbarHost.expertService
                .loadExpertSessions(loaded)
                .map { slots -> Pair(slots, expert!!) }
        }
    }

    private inner class TimeSlotsRenderer(private val bookingView: BookingSessionPicker)
        : Action1<Pair<List<ExpertSessionTimeSlot>, Expert>> {
        override fun call(response: Pair<List<ExpertSessionTimeSlot>, Expert>) {

            // Kept so BookTapHandler can map selected ids back to slot objects.
            availableSlots = response.first

            // group time and present it in the UI
            val openSessions = response.first
            val schedules = response.second

            // All calendar math uses the expert's time zone, not the device's.
            val timeZone = DateTimeUtils.toZoneId(schedules.timeZone)

            // Bookable window: from now until one month later.
            val firstSession = ZonedDateTime.now(timeZone)
            val lastSession = firstSession
                .plus(1, ChronoUnit.MONTHS)

            bookingView.timePickerViewGroup.expertName = schedules.name!!

            // Hours of each day that count when matching slots to that day.
            val openHours = intRange(0, 23)

            // withHour only accepts 0 to 23, so the last two checks keep the hour bounds mapped
            // below valid for withHour.
            require(firstSession.toInstant() <= lastSession.toInstant())
            require(openHours.start + 1 < openHours.endExclusive)
            require(openHours.endExclusive < 24)

            val currentLocale = LocaleHelper.currentLocale(bookingView.context)

            // "LLLL" is the standalone month name, used as each day's month label.
            val monthFormat = DateTimeFormatter.ofPattern("LLLL", currentLocale)
                .withZone(timeZone)

            val calendarDays = mutableListOf<CalendarDay>()

            val currentTimeZonedDate = ZonedDateTime.now(timeZone)

            // Moves a date back to the locale's first day of the week, or keeps it if it already
            // is one.
            val firstWeekDay =
                TemporalAdjusters.previousOrSame(WeekFields.of(currentLocale)
                                        .firstDayOfWeek)

            // Start of the grid: midnight at the beginning of the current week. For example, with
            // Monday as the first day and today a Wednesday, this is Monday 00:00.
            val date = currentTimeZonedDate
                .with(firstWeekDay)
                .truncatedTo(ChronoUnit.DAYS)

            // End of the grid, exclusive: the first day of the week after the one containing
            // lastSession. As a result, the grid always ends on a full week.
            val endOfRange = lastSession.toInstant()
                .atZone(timeZone)
                .plusDays(7)
                .with(firstWeekDay)
                .truncatedTo(ChronoUnit.DAYS)

            // each day is represented by its noon
            var today: CalendarDay? = null
            // Noon stays on the same date when plusDays crosses a daylight-saving change, so each
            // step lands on the next calendar day.
            var today2 =
                date.withHour(12)
                    .withMinute(0)
                    .withSecond(0)

            val current = currentTimeZonedDate.toLocalDate()
            // Walks one day at a time through whole weeks, from the grid start up to endOfRange.
            while (today2 < endOfRange) {

                val slots =
                    arrayListOf<CalendarDay.Value>()

                // open hours of this day as instants
                val dateRange = openHours.mapBounds { hour ->
                    today2.withHour(hour).toInstant()
                }

                // scan for overlaps
                openSessions.filter { session ->

                    (session.start..session.end)
                        .overlaps(dateRange)
                }
                    .forEach { slot ->

                        // only time slots that overlap this day
                        slots.add(CalendarDay
                                      .Value(slot.id, slot.start,
                                                slot.end, timeZone))
                    }

                // disable days outside of the coming month
                val dayEnabled =
                    when {

                        (today2.toLocalDate() == current) -> true

                        today2 < currentTimeZonedDate ||
                            today2 > currentTimeZonedDate.plusMonths(1) -> false
                        else -> true
                    }

                // The last argument flags today's entry.
                calendarDays.add(CalendarDay(
                    slots,
                    today2,
                    monthFormat.format(today2),
                    dayEnabled,
                    (today2
                        .toLocalDate() == current)))

                // The grid starts at or before today and ends more than a month later, so this
                // branch always matches once, and `today!!` below holds a value.
                if (today2.toLocalDate() == current) {

                    today = calendarDays.last()
                }

                today2 = today2.plusDays(1)
            }

            // The full list goes to the picker before the date strip is drawn from it.
            bookingView.content = calendarDays

            bookingView
                .datePickerViewGroup
                .showDays(calendarDays, date)

            // fill timespicker
            val is24HourFormat = android.text.format.DateFormat.is24HourFormat(bookingView.context)

            // Pattern follows the device's 12- or 24-hour setting, and times are shown in the
            // expert's zone.
            val timeFormat =
                DateTimeFormatter.ofPattern(if (is24HourFormat) {

                                                bookingView.context
                                                    .getString(
                                                        R.string.dateTimeFormat_Hm)
                                            } else {

                                                bookingView.context
                                                    .getString(
                                                        R.string.dateTimeFormat_hm)
                                            },
                                            LocaleHelper.currentLocale(bookingView.context))
                    .withZone(timeZone)

            // The time list opens on today's slots.
            bookingView
                .timePickerViewGroup
                .showDayTimeSlots(today!!, timeFormat)

            // fill indiators (selectors)
            val dateFormat =
                DateTimeFormatter.ofPattern(bookingView.context
                                                .getString(
                                                    R.string.dateTimeFormat_MMMd),
                                            LocaleHelper.currentLocale(bookingView.context))

            // Built from the same pattern choice as timeFormat, but without a zone.
            val timeSlotFormat =
                DateTimeFormatter.ofPattern(if (is24HourFormat) {

                                                bookingView.context
                                                    .getString(
                                                        R.string.dateTimeFormat_Hm)
                                            } else {

                                                bookingView.context
                                                    .getString(
                                                        R.string.dateTimeFormat_hm)
                                            },
                                            LocaleHelper.currentLocale(bookingView.context))

            bookingView
                .buttonContainer
                .adapter
                .apply {
                    startZone = dateFormat
                    endZone = timeSlotFormat
                }

            bookingView.requestLayout()

            // Only GONE is changed; any other visibility is left as it is.
            if (bookingView.datePickerViewGroup.visibility == View.GONE) {

                bookingView.datePickerViewGroup.visibility = View.VISIBLE
            }

            // switch off progress
            bookingView.onMessageChanged(false, null, true)
        }
    }


    /**
     * Shows the limit the picker reports in a dialog that the OK button dismisses.
     */
    private inner class MaxSessionAlertHandler : Action1<Int> {
        override fun call(maxTimeSelected: Int) {

            AlertDialog.Builder(context!!)
                .setMessage(context!!
                                .getString(R.string.tpl_maxSessionTimeSlotAlert,
                                           maxTimeSelected.toString()))
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    private inner class OverlapAlertHandler
        : Action1<Pair<Instant, Instant>> {
        // Shows both overlapping instants in the expert's zone with a short localized date-time
        // format. It throws if no expert has loaded.
        override fun call(overlap: Pair<Instant, Instant>) {

            val session =
                expert ?: throw IllegalStateException(
                    "expert should be given at this point")

            val timeZone = DateTimeUtils.toZoneId(session.timeZone)

            val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                .withZone(timeZone)

            AlertDialog.Builder(context!!)
                .setMessage(context!!
                                .getString(R.string.tpl_overlapingTimeslots,
                                           formatter.format(overlap.first.atZone(timeZone)),
                                           formatter.format(overlap.second.atZone(timeZone))))
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    private inner class TimeSelectedLogger : Action1<Any?> {
        override fun call(time: Any?) {

            screenTracker
                .trackScreen("Time selected")
        }
    }

    private inner class TimeDeselectedLogger : Action1<Any?> {
        override fun call(time: Any?) {

            screenTracker
                .trackScreen("Time deselected")
        }
    }

    private inner class DateSwitchedLogger : Action1<Any?> {
        override fun call(time: Any?) {

            screenTracker
                .trackScreen("Date switched")
        }
    }

}
