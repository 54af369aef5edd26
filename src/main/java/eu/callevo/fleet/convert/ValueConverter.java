/*
 * Converts loosely typed values (booleans, numbers, strings, enum constants) into a requested
 * type, throwing IllegalArgumentException for anything it cannot map. convert picks one of the toX
 * helpers by the target class, and the helpers do the actual parsing and range checks. Each helper
 * that returns a boxed type maps null to null, and the overload with a default parameter maps null
 * to that default. Conversions are narrow on purpose: a helper accepts only the source types it
 * lists, so for example a Double never becomes an Integer.
 */
package eu.callevo.fleet.convert;

import java.util.Date;

public final class ValueConverter {
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> clazz) {
        if (value == null)
            return null;

        Object _value = value;
        if (clazz == Boolean.class)
            _value = ValueConverter.toBoolean(value);
        else if (clazz == Date.class)
            _value = ValueConverter.toDate(value);
        else if (clazz == Double.class)
            _value = ValueConverter.toDouble(value);
        else if (clazz == Integer.class)
            _value = ValueConverter.toInteger(value);
        else if (clazz == Long.class)
            _value = ValueConverter.toLong(value);
        else if (clazz == Short.class)
            _value = ValueConverter.toShort(value);
        else if (clazz == String.class)
            _value = ValueConverter.toText(value);
        else if (!clazz.isAssignableFrom(value.getClass()))
            throw new IllegalArgumentException(
                    "Invalid value '" + value + "' (expected " + clazz + ")");

        return clazz.cast(_value);
    }

    /**
     * Besides Booleans, accepts Short, Integer or Long equal to 0 or 1, and exactly "true" or
     * "false" (case-sensitive); 2 or "TRUE" fall through to the exception.
     */
    public static Boolean toBoolean(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof Boolean)
            return (Boolean) value;
        else if (value instanceof Short || value instanceof Integer ||
                value instanceof Long) {
            final long longValue = ((Number) value).longValue();
            if (longValue == 0)
                return Boolean.FALSE;
            else if (longValue == 1)
                return Boolean.TRUE;
        } else if (value instanceof String) {
            if ("true".equals(value))
                return Boolean.TRUE;
            else if ("false".equals(value))
                return Boolean.FALSE;
        }

        throw new IllegalArgumentException(
                "Invalid boolean value '" + value + "'");
    }

    /**
     * Unlike the one-argument version, numbers are not accepted here, so 1 throws instead of
     * giving true.
     */
    public static boolean toBoolean(final Object value, final boolean defaultValue) {
        if (value == null)
            return defaultValue;
        else if (value instanceof Boolean)
            return (Boolean) value;
        else if (value instanceof String) {
            if ("true".equals(value))
                return true;
            else if ("false".equals(value))
                return false;
        }

        throw new IllegalArgumentException(
                "Invalid boolean value '" + value + "'");
    }

    /**
     * The input is read as seconds since the epoch and scaled to milliseconds, so 60 or "60" gives
     * a Date 60000 ms after the epoch; non-integral numbers are truncated by longValue, and zero
     * or negative timestamps give null.
     */
    public static Date toDate(final Object value) {
        if (value == null)
            return null;

        final long timestamp;

        if (value instanceof Number) {
            timestamp = ((Number) value).longValue();
        }
        else if (value instanceof String) {
            try {
                timestamp = Long.parseLong((String) value);
            }
            catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid date (UNIX timestamp) value '" +
                        value + "'is type of " + value.getClass().getName());
            }
        }
        else {
            throw new IllegalArgumentException("Invalid date (UNIX timestamp) value '" +
                    value + "' is type of " + value.getClass().getName());
        }

        return timestamp > 0 ? new Date(timestamp * 1000L) : null;
    }

    /**
     * Any Number is widened with doubleValue; strings go through Double.valueOf, so forms such as
     * "1e3" or "NaN" are accepted.
     */
    public static Double toDouble(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof Double)
            return (Double) value;
        else if (value instanceof Number)
            return ((Number) value).doubleValue();
        else if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid double value '" + value + "'");
    }

    public static double toDouble(final Object value, final double defaultValue) {
        if (value == null)
            return defaultValue;
        else if (value instanceof Number)
            return ((Number) value).doubleValue();
        else if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid double value '" + value + "'");
    }

    /**
     * Matches a String against the exact, case-sensitive constant names; any non-String value,
     * null included, yields null, while an unmatched String throws. The camelCase text from toText
     * (for example "maxSpeed" for MAX_SPEED) is not matched here.
     */
    public static <E extends Enum<E>> E toEnum(final Object value, final Class<E> clazz) {
        if (clazz == null)
            throw new IllegalArgumentException("'clazz' must not be null.");

        if (value instanceof String) {
            final String name = (String) value;
            for (final E e : clazz.getEnumConstants()) {
                if (e.name().equals(name))
                    return e;
            }
            throw new IllegalArgumentException("Invalid " + clazz + " value '" + value + "'");
        }

        return null;
    }

    /**
     * Accepts Integer, a Long within the int range, or a parsable String; 3000000000L, a Short or
     * a Double all end in the exception.
     */
    public static Integer toInteger(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof Integer)
            return (Integer) value;
        else if (value instanceof Long && // only if the long fits into an int
                ((Long) value) >= Integer.MIN_VALUE &&
                ((Long) value) <= Integer.MAX_VALUE)
            return (int) ((long) ((Long) value));
        else if (value instanceof String) {
            try {
                return Integer.valueOf((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid integer value '" + value + "'");
    }

    public static int toInteger(final Object value, final int defaultValue) {
        if (value == null)
            return defaultValue;
        else if (value instanceof Integer)
            return (Integer) value;
        else if (value instanceof Long && // only if the long fits into an int
                ((Long) value) >= Integer.MIN_VALUE &&
                ((Long) value) <= Integer.MAX_VALUE)
            return (int) ((long) ((Long) value));
        else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid integer value '" + value + "'");
    }

    /**
     * Only Long, Integer and parsable Strings are accepted; Short, Double and other Numbers are
     * rejected.
     */
    public static Long toLong(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof Long)
            return (Long) value;
        else if (value instanceof Integer)
            return (long) (int) (Integer) value;
        else if (value instanceof String) {
            try {
                return Long.valueOf((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid long value '" + value + "'");
    }

    public static long toLong(final Object value, final long defaultValue) {
        if (value == null)
            return defaultValue;
        else if (value instanceof Long)
            return (Long) value;
        else if (value instanceof Integer)
            return (long) ((Integer) value);
        else if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid long value '" + value + "'");
    }

    /**
     * Integer or Long values are range-checked before narrowing: -5L gives -5, while 40000 falls
     * through to the exception.
     */
    public static Short toShort(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof Short)
            return (Short) value;
        else if (value instanceof Integer ||
                value instanceof Long
                ) {
            final long _value = ((Number) value).longValue();
            if (_value >= Short.MIN_VALUE &&
                    _value <= Short.MAX_VALUE)
                return (short) _value;
        } else if (value instanceof String) {
            try {
                return Short.valueOf((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid short value '" + value + "'");
    }

    public static short toShort(final Object value, final short defaultValue) {
        if (value == null)
            return defaultValue;
        else if (value instanceof Short)
            return (Short) value;
        else if (value instanceof Integer ||
                value instanceof Long
                ) {
            final long _value = ((Number) value).longValue();
            if (_value >= Short.MIN_VALUE &&
                    _value <= Short.MAX_VALUE)
                return (short) _value;
        } else if (value instanceof String) {
            try {
                return Short.parseShort((String) value);
            }
            catch (NumberFormatException e) {}
        }

        throw new IllegalArgumentException("Invalid short value '" + value + "'");
    }

    public static String toText(final Object value) {
        if (value == null)
            return null;
        else if (value instanceof String)
            return (String) value;
        else if (value instanceof Number)
            return value.toString();
        else if (value instanceof Boolean)
            return value.toString();
        else if (value instanceof Enum) {
            final StringBuilder sb = new StringBuilder();
            boolean uppercaseNext = false;

            String constantName = ((Enum) value).name();
            for (int i = 0, ii = constantName.length(); i < ii; i++) {
                final char c = constantName.charAt(i);
                if (c == '_') {
                    uppercaseNext = true;
                } else if (uppercaseNext) {
                    sb.append(Character.toUpperCase(c));
                    uppercaseNext = false;
                } else {
                    sb.append(Character.toLowerCase(c));
                }
            }
            return sb.toString();
        }

        // Types outside String, Number, Boolean and Enum, such as Character or Date, are rejected
        // here.
        throw new IllegalArgumentException("Invalid string value '" + value + "'");
    }
}
