/*
 * A duration held in seconds and created through the Factory from seconds or minutes. valueIn
 * converts the stored seconds to milliseconds or minutes by multiplying by a per-second factor.
 * The static block derives MINUTES_PER_SECOND as 1/60 from SECONDS_PER_MINUTE.
 */
package eu.callevo.fleet.units;

import kotlin.jvm.internal.Intrinsics;

public final class Duration extends Quantity<DurationUnit> {
    public static final Factory Companion = new Factory((byte) 0);
    private static final double SECONDS_PER_MILLISECOND = 0.001d;
    private static double MILLISECONDS_PER_SECOND = 1000.0d;
    private static double MINUTES_PER_SECOND = 0.016666666666666666d;
    private static double SECONDS_PER_MINUTE = 60.0d;

    public static final class Factory {
        private Factory() {
        }

        public Factory(byte marker) {
            this();
        }

        public static Duration ofSeconds(double seconds) {
            return new Duration(seconds, (byte) 0);
        }

        /**
         * Converts to seconds before storing, e.g. 2.5 minutes becomes 150 seconds.
         */
        public static Duration ofMinutes(double minutes) {
            return new Duration(getSecondsPerMinute() * minutes, (byte) 0);
        }
    }

    static {
        MILLISECONDS_PER_SECOND = 1000.0d;
        MINUTES_PER_SECOND = 1.0d / SECONDS_PER_MINUTE;
    }

    private Duration(double seconds) {
        super(DurationUnit.SECONDS, seconds);
    }

    public Duration(double seconds, byte marker) {
        this(seconds);
    }

    public static final double getSecondsPerMinute() {
        return SECONDS_PER_MINUTE;
    }

    /**
     * e.g. 90 stored seconds give 90000 in MILLISECONDS and 1.5 in MINUTES.
     */
    public final double valueIn(DurationUnit unit) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        double result = 0.0;
        switch (unit) {
            case SECONDS:
                return value;
            case MILLISECONDS:
                return value * MILLISECONDS_PER_SECOND;
            case MINUTES:
                return value * MINUTES_PER_SECOND;
        }
        return result;
    }
}
