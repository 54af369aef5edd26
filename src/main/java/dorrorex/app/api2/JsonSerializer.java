/*
 * Converts one JsonObject into T. The context lets it parse nested objects, and getTypeName labels
 * it in parse error logs.
 */
package dorrorex.app.api2;

public interface JsonSerializer<T> {

	public abstract T deserialize(@org.jetbrains.annotations.NotNull eu.callevo.fleet.json.JsonObject json, @org.jetbrains.annotations.NotNull dorrorex.app.api2.JsonParserContext context) throws java.lang.Throwable;

	@org.jetbrains.annotations.NotNull
	public abstract java.lang.String getTypeName();
}
