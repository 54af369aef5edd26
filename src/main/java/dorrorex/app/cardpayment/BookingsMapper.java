package dorrorex.app.cardpayment;

import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.entities.Event;
import dorrorex.app.model.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;

import rx.functions.Func1;

/**
 * Converts events into booked availabilities, keeping only events with end, created and waveType
 * all set.
 */
final class BookingsMapper implements Func1<List<Event>, List<BookedAvailability>> {
    public static final BookingsMapper INSTANCE = new BookingsMapper();

    @Override
    public final List<BookedAvailability> call(List<Event> events) {
        List<BookedAvailability> result = new ArrayList<>();
        // events missing any of the needed values are skipped
        for (Event event : events) {
            Instant end = event.end;
            if (end != null) {
                Instant created = event.created;
                if (created != null) {
                    User waveType = event.waveType;
                    if (waveType != null) {
                        result.add(new BookedAvailability(waveType, end, created));
                    }
                }
            }
        }

        return result;
    }

    BookingsMapper() {
    }
}
