/*
 * Maps an hour of day to the instant at the start of that hour on the date held in the shared
 * dayDate reference. The reference is read at each call, so the result follows whichever day is
 * stored there at that moment.
 */
package dorrorex.app.expertInterface.experts.booking;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

final class HourToInstantMapper extends Lambda implements Function1 {
    final ObjectRef dayDate;

    public final Instant invoke(int hour) {
        return ((ZonedDateTime) dayDate.element).withHour(hour).truncatedTo(ChronoUnit.HOURS).toInstant();
    }

    HourToInstantMapper(ObjectRef dayDate) {
        super(1);
        this.dayDate = dayDate;
    }

    @Override
    public final Object invoke(Object p1) {
        return invoke(((Number) p1).intValue());
    }
}
