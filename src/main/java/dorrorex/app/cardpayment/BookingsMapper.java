package dorrorex.app.cardpayment;

import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.model.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;

import rx.functions.Func1;

/**
 * Converts events into booked availabilities, keeping only events with end, created and waveType
 * all set.
 */
final class BookingsMapper implements Func1<List<ExpertSession>, List<BookedAvailability>> {
    public static final BookingsMapper INSTANCE = new BookingsMapper();

    @Override
    public final List<BookedAvailability> call(List<ExpertSession> events) {
        List<BookedAvailability> result = new ArrayList<>();
        // events missing any of the needed values are skipped
        for (ExpertSession event : events) {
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
