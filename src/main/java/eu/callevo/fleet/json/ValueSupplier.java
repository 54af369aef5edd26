package eu.callevo.fleet.json;

/**
 * Represents an operation that produces a value.
 *
 * @param <T> The type of value produced.
 */
public interface ValueSupplier<T>
{
	/**
	 * Produces a new object.
	 *
	 * @return The object instance produced.
	 */
	Object get();
}
