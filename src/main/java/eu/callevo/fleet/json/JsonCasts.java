/*
 * Checked casts for parsed JSON values: null is returned as null, a matching JsonArray or
 * JsonObject is returned cast, and any other type throws IllegalArgumentException naming its
 * class.
 */
package eu.callevo.fleet.json;

final class JsonCasts
{
	public static JsonArray asArray(Object obj)
	{
		if (obj == null) return null;
		if (obj instanceof JsonArray == false)
		{
			throw new IllegalArgumentException("Invalid JSON array value (is " + String.valueOf(obj.getClass()) + ")");
		}
		return (JsonArray) obj;
	}

	public static JsonObject asObject(Object obj)
	{
		if (obj == null) return null;
		if (obj instanceof JsonObject == false)
		{
			throw new IllegalArgumentException("Invalid JSON object value (is " + String.valueOf(obj.getClass()) + ")");
		}
		return (JsonObject) obj;
	}
}
