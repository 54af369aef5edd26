/*
 * serialize is a default method that returns format(value) unchanged, so both names yield the same
 * text for a value.
 */
package dorrorex.app.utils.persistence;

import dorrorex.app.format.Formatter;

/**
 * Turns a value of type T into the text form that is stored or sent.
 */
public interface Serializer<T> extends Formatter<T> {

    default String serialize(T value) {
        return format(value);
    }
}
