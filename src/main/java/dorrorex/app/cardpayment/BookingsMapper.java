package dorrorex.app.cardpayment;

import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.model.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;

import rx.functions.Func1;

/**
 * Converts sessions into booked availabilities, keeping only sessions with end, start and student
 * all set.
 */
final class BookingsMapper implements Func1<List<ExpertSession>, List<BookedAvailability>> {
    public static final BookingsMapper INSTANCE = new BookingsMapper();

    @Override
    public final List<BookedAvailability> call(List<ExpertSession> sessions) {
        List<BookedAvailability> result = new ArrayList<>();
        // sessions missing any of the needed values are skipped
        for (ExpertSession session : sessions) {
            Instant end = session.end;
            if (end != null) {
                Instant start = session.start;
                if (start != null) {
                    User student = session.student;
                    if (student != null) {
                        result.add(new BookedAvailability(student, end, start));
                    }
                }
            }
        }

        return result;
    }

    BookingsMapper() {
    }
}
