package eu.callevo.fleet.json;

/**
 * This class parses JSON data.
 */
@SuppressWarnings("WeakerAccess")
public final class JsonParser
{
	/**
	 * Local string builder buffer for building strings when needed.
	 */
	private StringBuilder buffer;

	/**
	 * Current input position, like a marker that advances upon each input token parsed.
	 */
	private int position;

	/**
	 * Container length field holding the length of the input JSON string.
	 */
	private int length;

	/**
	 * Input data (string) to be parsed.
	 */
	private String input;

	/**
	 * Creates a new {@link JsonException}, indicating a failed parse operation.
	 *
	 * @param message Detailed error message describing the parse error, tailored to situation it occurred in.
	 */
	private static JsonException parseError(final String message)
	{
		// All parse failures go through here so every message carries the same prefix.
		return new JsonException("Parse error: " + message);
	}

	/**
	 * Forwards the current position in the input string by one, but only after a verification of the character at the
	 * position to advance is equal to the expected character. The method throws otherwise.
	 *
	 * @param character The expected input character, matching the current position.
	 * @throws JsonException The character found is not equal to the expected character.
	 */
	private void expect(final char character)
		throws JsonException
	{
		// Consumes the character even on mismatch, so the reported index is position - 1.
		final char input = next();

		if (input != character)
			throw parseError("Unexpected character at index " + (position - 1)
				+ ", expected '" + character + "'.");
	}

	/**
	 * Parses and builds a {@link JsonArray} from the string input, assuming the input string matches the start
	 * of one.
	 *
	 * @return The parsed {@link JsonArray}.
	 * @throws JsonException The array parsed has invalid syntax.
	 */
	private JsonArray parseArray()
		throws JsonException
	{
		// Called right after '[' was consumed by parseValue.
		skipWhitespace();

		final JsonArray array = new JsonArray();

		// An empty array "[]" returns here before any value is parsed.
		switch (peek()) {
			case ']':
				position++;
				return array;
		}

		for (; ; ) {
			final Object value = parseValue();
			skipWhitespace();

			// A trailing comma directly before ']' is accepted, since the comma branch does not
			// demand a further value.
			switch (peek()) {
				case ',':
					position++;
					skipWhitespace();
					break;

				case ']':
					break;

				default:
					throw parseError("Unexpected character at index " + (position - 1)
						+ ", expected ']' or ','.");
			}

			// The value is added only after its separator checked out, so a malformed array never
			// yields a partial element.
			array.add(value);

			switch (peek()) {
				case ']':
					position++;
					return array;
			}
		}
	}

	/**
	 * Parses and builds a {@link Double} or an {@link Number} instance from the string input,
	 * assuming the input string matches the start of one and has correct syntax.
	 *
	 * @return The parsed {@link Double} or an {@link Number}.
	 * @throws JsonException The number parsed has invalid syntax.
	 */
	private Object parseNumber()
		throws JsonException
	{
		// Works on a local copy; the field is set to the scan end below while this copy is stepped
		// back to the first digit.
		int position = this.position;
		final int length = this.length;
		boolean decimal = false;

		final String input = this.input;

		int end;

		// Scans greedily over digits, signs, dots and exponents; the parse below rejects bad
		// orderings such as "1-2".
		loop: for (end = position; end < length; end++) {
			switch (input.charAt(end)) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					break;

				case '+':
				case '-':
				case '.':
				case 'E':
				case 'e':
					// Any sign, dot or exponent forces double parsing; a leading '-' was consumed
					// by the caller and is not seen here.
					decimal = true;
					break;

				default:
					break loop;
			}
		}

		// Position moves past the number even if parsing then fails, which only matters for the
		// error index.
		this.position = end;
		// the first character of the number was already consumed by the caller
		position--;

		String value;
		double doubleValue;

		try {
			value = input.substring(position, end);

			if (decimal == false) {
				try {
					final long longValue = Long.parseLong(value);

					// Values within int range become Integer, others Long; "42" gives Integer 42,
					// "3000000000" gives Long.
					if (longValue >= (-(1 << 31)) && longValue <= ((1 << 31) - 1))
						return (int) longValue;
					else
						return longValue;
				}
				catch (final NumberFormatException ignored) {
				}
			}

			// Reached for decimals and for integers that overflow long, which then come back as
			// Double.
			doubleValue = Double.valueOf(value);
			return doubleValue;
		}
		catch (final NumberFormatException ignored) {
		}

		throw parseError("Invalid number syntax at index " + position + ".");
	}

	/**
	 * Parses a {@link String} from the string input, assuming the opening quote has already been consumed,
	 * resolving any escape sequences.
	 *
	 * @return The parsed {@link String}.
	 * @throws JsonException The string parsed is unterminated or has invalid escape sequences.
	 */
	private String parseString()
		throws JsonException
	{
		// First pass: find the closing quote and count consumed characters, including the quote
		// itself.
		int offset = 0;
		final int start = position;
		final int length = this.length;
		char character = 0;
		boolean escaping = false;

		final String input = this.input;

		loop: for (int i = start; i < length; i++) {
			offset++;
			character = input.charAt(i);

			switch (character) {
				case '\\':
					escaping = true;
					offset++;
					i++;
					break;

				case '"':
					break loop;
				default:
					break;
			}
		}

		// Also true for empty remaining input, since character stays 0.
		if (character != '"')
			throw parseError("Unterminated string value.");

		// Offset includes the closing quote, so position lands just after it.
		position += offset;

		// Offset 1 means only the closing quote was read, i.e. the empty string.
		if (offset == 1)
			return "";
		else if (escaping == false)
			return input.substring(start, start + offset - 1);
		else {
			// The builder is reused across strings within one parse call and dropped when parse
			// finishes.
			StringBuilder buffer = this.buffer;

			if (buffer != null) {
				buffer.setLength(0);
				buffer.ensureCapacity(offset - 1);
			}
			else {
				// Allocates at least 1024 chars so later escaped strings rarely grow it.
				buffer = new StringBuilder(Math.max(offset - 1, 1024));
				this.buffer = buffer;
			}

			// Second pass decodes escapes; it stops at the first unescaped quote found by the
			// first pass.
			for (int i = start; i < length; i++) {
				character = input.charAt(i);

				switch (character) {
					case '\\':
						character = input.charAt(++i);

						switch (character) {
							case 'b':   // escaping 'BACKSPACE'
								buffer.append('\b');
								break;
							case 'f':   // escaping 'FORM FEED'
								buffer.append('\f');
								break;
							case 'n':   // escaping 'NEWLINE'
								buffer.append('\n');
								break;
							case 'r':   // escaping 'CARRIAGE RETURN'
								buffer.append('\r');
								break;
							case 't':   // escaping 'HORIZONTAL TAB'
								buffer.append('\t');
								break;

							// special, let character map to itself
							case '"':
							case '/':
							case '\\':
								buffer.append(character);
								break;

							case 'u': { // unicode sequence
								// construct a number from the four characters following the escape character
								final int hi = i + 1, lo = hi + 4;
								int unicode;

								if (lo > length)
									throw parseError("Unexpected end of input string.");

								try {
									unicode = Integer.parseInt(input.substring(hi, lo), 16);
								}
								catch (final NumberFormatException ignored) {
									throw parseError("Invalid unicode escape sequence at index " + i + ".");
								}

								// Advances over the hex digits; the loop increment then moves past
								// the last one.
								i += 4;

								buffer.append((char) unicode);
								break;
							}

							default:
								throw parseError("Unknown escape sequence "
									+ "character '" + character + "' at index " + (i));
						}
						break;

					case '"':
						return buffer.toString();

					default:
						buffer.append(character);
						break;
				}
			}

			return buffer.toString();
		}
	}

	/**
	 * Parses and builds a value with variable type from the string input, assuming the input string starts with a valid
	 * JSON value that needs to be parsed (containing the type of 'int', 'long', 'double', boolean', '{@link String}',
	 * '{@link JsonArray}', '{@link JsonObject}' concurrently or {@code null}).
	 *
	 * @return The parsed value.
	 * @throws JsonException The string contains invalid JSON value syntax.
	 */
	private Object parseValue()
		throws JsonException
	{
		// Leading whitespace before any value is allowed, including at the document start.
		skipWhitespace();

		final char next = next();

		// handle known values first
		switch (next) {
			case 'f':
				expect('a');
				expect('l');
				expect('s');
				expect('e');
				return false;

			case 't':
				expect('r');
				expect('u');
				expect('e');
				return true;

			case 'n':
				expect('u');
				expect('l');
				expect('l');
				return null;

			case '"':
				return parseString();

			case '[':
				return parseArray();

			case '-':
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return parseNumber();

			// parse objects in-place
			case '{': {
				// Objects are handled inline here rather than in a separate method.
				skipWhitespace();
				final JsonObject object = new JsonObject();

				char character = next();

				loop:
				for (; ; ) {
					switch (character) {
						case '"':
							final String key = parseString();
							skipWhitespace();
							expect(':');
							final Object value = parseValue();
							skipWhitespace();

							switch (peek()) {
								case ',':
									position++;
									skipWhitespace();
									break;

								case '}':
									break;

								default:
									throw parseError("Unexpected character at index " + (position - 1)
										+ ", expected '}' or ','.");
							}

							// Members with a null value are dropped, so a null key and an absent
							// key read the same.
							if (value != null) object.put(key, value);

							// After ',' this reads the next key's quote; after '}' it consumes the
							// brace and ends the loop.
							character = next();
							break;

						case '}':
							break loop;

						default:
							throw parseError("Unexpected character at index " + (position - 1)
								+ ", expected '}' or '\"'.");
					}
				}
				return object;
			}

			default:
				throw parseError("Unexpected character at index " + (position - 1) + ".");
		}
	}

	/**
	 * Returns the character the matches the input position, immediately after incrementing the position by one.
	 *
	 * @return The next character data.
	 */
	private char next()
		throws JsonException
	{
		final int position = this.position;

		// Running out of input anywhere inside a value surfaces as this error.
		if (position >= length)
			throw parseError("Unexpected end of input string.");

		this.position++;
		return input.charAt(position);
	}

	/**
	 * Parses a {@link JsonObject} instance from a given input string, and returns it.
	 *
	 * @param string {@link String} input to parse, containing the JSON data.
	 * @return The parsed {@link JsonObject} instance.
	 * @throws JsonException The string contains invalid JSON syntax.
	 */
	public final JsonObject parse(final String string)
		throws JsonException
	{
		if (string == null)
			throw new IllegalArgumentException("'string' must not be null.");

		// State is reset per call; the parser is not meant for concurrent use since all state
		// lives in fields.
		position = 0;
		length = string.length();

		input = string;

		// parse a value from the input
		final Object value = parseValue();
		skipWhitespace();

		// Only trailing whitespace may follow the root value.
		if (position < length)
			throw parseError("Unexpected data beyond value at index " + position + ".");

		// Clears references so the input string and buffer can be collected after parsing. On a
		// parse error these are left set until the next call.
		buffer = null;
		position = 0;
		length = 0;
		input = null;

		// Valid JSON whose root is an array or primitive is still rejected.
		if (value instanceof JsonObject)
			return (JsonObject) value;
		else
			throw parseError("Expected an object as root element.");
	}

	/**
	 * Returns the current character the matches the input position, without advancing the current position.
	 *
	 * @return The current character data.
	 */
	private char peek()
		throws JsonException
	{
		final int position = this.position;

		if (position >= length)
			throw parseError("Unexpected end of input string.");

		return input.charAt(position);
	}

	/**
	 * Skips all whitespace from the current position of the input string to the first non-whitespace character,
	 * whitespace being tab, line feed, carriage return, space, no-break space, the BOM and any Unicode space character.
	 */
	private void skipWhitespace()
	{
		int position = this.position;
		final int length = this.length;
		final String input = this.input;

		// Stops at end of input without error; callers peek or next to detect the end.
		for (; position < length; position++) {
			final char character = input.charAt(position);

			switch (character) {
				case '\t':
				case '\n':
				case '\r':
				case ' ':
				case '\u00A0':
				case '\uFEFF':
					break;

				default: {
					// BOM also is a part of whitespace for us
					// also check for Unicode space separators

					if (Character.isSpaceChar(character) == false) {
						this.position = position;
						return;
					}
				}
			}
		}

		this.position = position;
	}
}
