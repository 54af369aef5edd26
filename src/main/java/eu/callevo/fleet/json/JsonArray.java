/*
 * A list of raw JSON values with typed getters. Each getter reads the element at an index and
 * passes it to ValueConverter or JsonCasts for conversion. The index is read with ArrayList.get,
 * so an index outside 0..size()-1 throws IndexOutOfBoundsException even in the overloads that take
 * a default. The default only applies to what the converter does with the element itself.
 */
package eu.callevo.fleet.json;

import eu.callevo.fleet.convert.ValueConverter;

import java.util.ArrayList;
import java.util.Collection;

public final class JsonArray extends ArrayList<Object> {

   private static final long serialVersionUID = 1347450206776416265L;

   public JsonArray() {
   }

   public JsonArray(int capacity) {
      super(capacity);
   }

   public JsonArray(Collection<?> collection) {
      super(collection);
   }

   public final Boolean getBoolean(int index) {
      return ValueConverter.toBoolean(this.get(index));
   }

   public final boolean getBoolean(int index, boolean defaultValue) {
      return ValueConverter.toBoolean(this.get(index), defaultValue);
   }

   public final Double getDouble(int index) {
      return ValueConverter.toDouble(this.get(index));
   }

   /**
    * The default is taken as an int and widened to double before it reaches the converter.
    */
   public final double getDouble(int index, int defaultValue) {
      return ValueConverter.toDouble(this.get(index), (double) defaultValue);
   }

   public final <E extends Enum<E>> E getEnum(int index, Class<E> clazz) {
      return ValueConverter.toEnum(this.get(index), clazz);
   }

   public final Integer getInteger(int index) {
      return ValueConverter.toInteger(this.get(index));
   }

   public final int getInteger(int index, int defaultValue) {
      return ValueConverter.toInteger(this.get(index), defaultValue);
   }

   public final JsonArray getJsonArray(int index) {
      return JsonCasts.asArray(this.get(index));
   }

   public final JsonObject getJsonObject(int index) {
      return JsonCasts.asObject(this.get(index));
   }

   public final Long getLong(int index) {
      return ValueConverter.toLong(this.get(index));
   }

   public final long getLong(int index, long defaultValue) {
      return ValueConverter.toLong(this.get(index), defaultValue);
   }

   public final Short getShort(int index) {
      return ValueConverter.toShort(this.get(index));
   }

   /**
    * Declared to return int while the default is a short, so callers receive the result as an int.
    */
   public final int getShort(int index, short defaultValue) {
      return ValueConverter.toShort(this.get(index), defaultValue);
   }

   public final String getString(int index) {
      return ValueConverter.toText(this.get(index));
   }
}
