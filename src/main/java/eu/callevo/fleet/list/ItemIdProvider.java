package eu.callevo.fleet.list;

/**
 * Gives a stable id per item for the adapter's stable-id mode.
 */
public interface ItemIdProvider<T>
{


	/**
	 * Gets the ID of the given object
	 *
	 * @param obj The obj
	 * @return The id
	 */
	public long getId(T obj);


}
