/*
 * Maps a range of instants to fractions of one day's hour range: each end becomes its epoch second
 * minus the range start, divided by the range length in seconds. For example, with a range of
 * 82800 seconds, an end 41400 seconds after the start maps to 0.5. Ends before or after the range
 * give values below 0 or above 1, since nothing clamps them here.
 */
package dorrorex.app.expertInterface.experts.booking;

import dorrorex.app.ui.ComparableRange;
import dorrorex.app.ui.RangesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.threeten.bp.Instant;

final class RangeFractionMapper extends Lambda<ComparableRange<Float>> implements Function1<ComparableRange<Instant>, ComparableRange<Float>> {
    @Override
    public final ComparableRange<Float> invoke(final ComparableRange<Instant> range) {

        final class FractionOfDay extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object p1) {
                return invoke((Instant) p1);
            }

            public final float invoke(Instant it) {
                return (it.getEpochSecond() - ((Number) RangeFractionMapper.this.dayRangeEpoch.getStart()).longValue()) / RangeFractionMapper.this.duration;
            }

            FractionOfDay() {
                super(1);
            }
        }

        return RangesKt.map(range, new FractionOfDay());
    }

    RangeFractionMapper(ComparableRange dayRangeEpoch, float duration) {
        super(1);
        this.dayRangeEpoch = dayRangeEpoch;
        this.duration = duration;
    }


    final ComparableRange dayRangeEpoch;
    final float duration;
}
