/*
 * Converts one raw JSON value into a typed result for parseOptional.
 */
package dorrorex.app.api;

public interface JsonValueParser<Value> {

    Value parse(Object json);

}
