/*
 * serialize creates one StringBuilder, and write fills it by checking the value's runtime type,
 * recursing into map values and collection or array elements, while writeString quotes and escapes
 * map keys and text. The class keeps no fields, so one instance can serve any number of calls;
 * nesting depth is bounded only by the call stack.
 */
package eu.callevo.fleet.json;

import java.util.Date;
import java.util.Map;

/**
 * This class writes JSON data, the reverse of {@link JsonParser}.
 */
@SuppressWarnings("WeakerAccess")
public final class JsonSerializer
{
	/**
	 * Serializes a value (usually a {@link JsonObject}) and returns the JSON text. Maps become objects,
	 * iterables and arrays become arrays, dates become UNIX seconds as {@link JsonObject#getDate} reads them.
	 *
	 * @throws IllegalArgumentException The value holds something JSON cannot represent.
	 */
	public final String serialize(final Object value)
	{
		final StringBuilder builder = new StringBuilder();
		write(value, builder);
		return builder.toString();
	}

	/**
	 * Checks run in this order; dates become whole seconds by integer division, e.g. 1999 ms
	 * writes 1; enums and characters are written as strings of their toString.
	 */
	private void write(final Object value, final StringBuilder builder)
	{
		if (value == null || value instanceof Boolean)
			builder.append(value);
		else if (value instanceof Number)
		{
			// The range check uses the double, but the original object is appended, so a Long 10
			// writes 10, not 10.0.
			final double number = ((Number) value).doubleValue();
			if (Double.isNaN(number) || Double.isInfinite(number))
				throw new IllegalArgumentException("JSON cannot represent the number " + value);
			builder.append(value);
		}
		else if (value instanceof Date)
			builder.append(((Date) value).getTime() / 1000L);
		else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum)
			writeString(value.toString(), builder);
		else if (value instanceof Map)
		{
			builder.append('{');
			boolean first = true;
			// Keys go through String.valueOf, so a null key writes "null"; keys are written in the
			// map's own iteration order.
			for (final Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
			{
				if (!first)
					builder.append(',');
				first = false;
				writeString(String.valueOf(entry.getKey()), builder);
				builder.append(':');
				write(entry.getValue(), builder);
			}
			builder.append('}');
		}
		else if (value instanceof Iterable || value instanceof Object[])
		{
			builder.append('[');
			boolean first = true;
			// Only Object arrays are wrapped; a primitive array such as int[] is not an Object[]
			// and reaches the exception below.
			for (final Object element : value instanceof Iterable ? (Iterable<?>) value : java.util.Arrays.asList((Object[]) value))
			{
				if (!first)
					builder.append(',');
				first = false;
				write(element, builder);
			}
			builder.append(']');
		}
		else
			throw new IllegalArgumentException("JSON cannot represent a value of type " + value.getClass().getName());
	}

	private static void writeString(final String string, final StringBuilder builder)
	{
		builder.append('"');
		for (int i = 0; i < string.length(); i++)
		{
			final char c = string.charAt(i);
			switch (c)
			{
				case '"': builder.append("\\\""); break;
				case '\\': builder.append("\\\\"); break;
				case '\b': builder.append("\\b"); break;
				case '\f': builder.append("\\f"); break;
				case '\n': builder.append("\\n"); break;
				case '\r': builder.append("\\r"); break;
				case '\t': builder.append("\\t"); break;
				default:
					// Other control characters and the line separators JavaScript rejects are escaped.
					if (c < 0x20 || c == '\u2028' || c == '\u2029')
						builder.append(String.format("\\u%04x", (int) c));
					else
						builder.append(c);
			}
		}
		builder.append('"');
	}
}
