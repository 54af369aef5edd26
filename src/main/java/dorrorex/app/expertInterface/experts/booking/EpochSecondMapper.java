/*
 * Maps an Instant to its whole epoch seconds, dropping the sub-second part; the shared INSTANCE
 * turns a day's instant range into seconds so its length is a subtraction.
 */
package dorrorex.app.expertInterface.experts.booking;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.threeten.bp.Instant;

final class EpochSecondMapper extends Lambda implements Function1 {
    public static final EpochSecondMapper INSTANCE = new EpochSecondMapper();

    public final long invoke(Instant instant) {
        return instant.getEpochSecond();
    }

    EpochSecondMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        return invoke((Instant) p1);
    }
}
