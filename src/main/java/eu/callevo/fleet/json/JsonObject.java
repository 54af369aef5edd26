/*
 * A string-keyed map of raw JSON values with typed accessors. Scalar getters fetch the value for a
 * key and hand it to ValueConverter or JsonCasts. getGeoCoordinates parses the value itself, and
 * getList, getSet and getMap convert a collection value element by element into a new collection.
 * The put overloads and single-entry constructors box primitives and store them through
 * HashMap.put, so every stored value is an object.
 */
package eu.callevo.fleet.json;

import eu.callevo.fleet.android.geo.GeoCoordinates;
import eu.callevo.fleet.convert.ValueConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonObject extends HashMap<String, Object> {

   private static final long serialVersionUID = 2885521251182689951L;

   public JsonObject() {
   }

   public JsonObject(int capacity) {
      super(capacity);
   }

   public JsonObject(Map<? extends String, ?> map) {
      super(map);
   }

   /**
    * Single-entry constructors. Each stores one pair via put; the primitive variants go through
    * the boxing overloads at the end of the class.
    */
   public JsonObject(String key, Object value) {
      this.put(key, value);
   }

   public JsonObject(String key, boolean value) {
      this.put(key, value);
   }

   public JsonObject(String key, double value) {
      this.put(key, value);
   }

   public JsonObject(String key, int value) {
      this.put(key, value);
   }

   public JsonObject(String key, long value) {
      this.put(key, value);
   }

   public JsonObject(String key, short value) {
      this.put(key, value);
   }

   public Boolean getBoolean(final String key) {
      return ValueConverter.toBoolean(this.get(key));
   }

   public boolean getBoolean(final String key, final boolean defaultValue) {
      return ValueConverter.toBoolean(this.get(key), defaultValue);
   }

   public Date getDate(final String key) {
      return ValueConverter.toDate(this.get(key));
   }

   public Double getDouble(final String key) {
      return ValueConverter.toDouble(this.get(key));
   }

   public double getDouble(final String key, final double defaultValue) {
      return ValueConverter.toDouble(this.get(key), defaultValue);
   }

   public <E extends Enum<E>> E getEnum(final String key, final Class<E> clazz) {
      return ValueConverter.toEnum(this.get(key), clazz);
   }

   /**
    * Returns null both when the key is absent and when it maps to null. Any other value that
    * matches neither accepted form throws.
    */
   public GeoCoordinates getGeoCoordinates(final String key) {
      final Object value = this.get(key);
      if (value != null) {
         if (value instanceof String) {
            // Accepts the "lat,lng" text that GeoCoordinates.toString produces: "52.52,13.4" gives
            // (52.52, 13.4), while "1,2,3" splits into three parts and is rejected. A part that
            // fails to parse falls through to the Map check and then to the throw.
            final String[] latlng = ((String) value).split(",");
            if (latlng.length == 2) {
               try {
                  return new GeoCoordinates(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
               } catch (final NumberFormatException e) {
                  // Ignore
               }
            }
         }
         // Also accepts a nested object whose "latitude" and "longitude" entries are Numbers.
         // String-valued entries are not converted and lead to the exception.
         if (value instanceof Map<?, ?>) {
            final Map<?, ?> latlong = (Map<?, ?>) value;
            Object latitude = latlong.get("latitude");
            if (latitude instanceof Number) {
               Object longitude = latlong.get("longitude");
               if (longitude instanceof Number) {
                  final Double lat = ((Number) latitude).doubleValue();
                  final Double longi = ((Number) longitude).doubleValue();
                  return new GeoCoordinates(lat, longi);
               }
            }
         }
         throw new IllegalArgumentException("Invalid geo coordinates value '" + value + "'");
      }
      return null;
   }

   public Integer getInteger(final String key) {
      return ValueConverter.toInteger(this.get(key));
   }

   public int getInteger(final String key, final int defaultValue) {
      return ValueConverter.toInteger(this.get(key), defaultValue);
   }

   public JsonArray getJsonArray(final String key) {
      return JsonCasts.asArray(this.get(key));
   }

   public JsonObject getJsonObject(final String key) {
      return JsonCasts.asObject(this.get(key));
   }

   @SuppressWarnings("rawtypes")
   public <T> List<T> getList(final String key, final Class<T> elementClass) {
      final Object value = this.get(key);
      // The element class is checked after the lookup but before any conversion, so a null class
      // throws even when the key is absent.
      if (elementClass == null) {
         throw new IllegalArgumentException("'elementClass' must not be null.");
      }
      List<T> list = null;
      // An absent or null value yields null, not an empty list.
      if (value != null) {
         // The value is first converted to an Iterable, then each element is converted to
         // elementClass in iteration order.
         final Iterable<?> iterable = ValueConverter.convert(value, Iterable.class);
         list = new ArrayList<>();
         for (final Object o : iterable) {
            list.add(ValueConverter.convert(o, elementClass));
         }
      }
      return list;
   }

   public Long getLong(final String key) {
      return ValueConverter.toLong(this.get(key));
   }

   public long getLong(final String key, final long defaultValue) {
      return ValueConverter.toLong(this.get(key), defaultValue);
   }

   @SuppressWarnings("rawtypes")
   public <K, V> Map<K, V> getMap(final String key, final Class<K> keyClass, final Class<V> valueClass) {
      final Object value = this.get(key);
      if (keyClass == null) {
         throw new IllegalArgumentException("'keyClass' must not be null.");
      }
      if (valueClass == null) {
         throw new IllegalArgumentException("'valueClass' must not be null.");
      }
      Map<K, V> map = null;
      if (value != null) {
         final Map iterable = ValueConverter.convert(value, Map.class);
         // Sized from the source map. Unlike getSet, keys that convert to equal values silently
         // overwrite earlier entries here.
         map = new HashMap<>(iterable.size());
         @SuppressWarnings("unchecked")
         final Iterator<Map.Entry<?, ?>> iterator = iterable.entrySet().iterator();
         while (iterator.hasNext()) {
            final Map.Entry<?, ?> entry = iterator.next();
            map.put(ValueConverter.convert(entry.getKey(), keyClass), ValueConverter.convert(entry.getValue(), valueClass));
         }
      }
      return map;
   }

   @SuppressWarnings("rawtypes")
   public <T> Set<T> getSet(final String key, final Class<T> elementClass) {
      final Object value = this.get(key);
      if (elementClass == null) {
         throw new IllegalArgumentException("'elementClass' must not be null.");
      }
      Set<T> set = null;
      if (value != null) {
         final Iterable<?> iterable = ValueConverter.convert(value, Iterable.class);
         set = new HashSet<>();
         for (final Object o : iterable) {
            // add returns false when a converted element equals one already present. The whole
            // call then fails instead of dropping the duplicate.
            if (!set.add(ValueConverter.convert(o, elementClass))) {
               throw new IllegalArgumentException("Invalid set value '" + value + "'. Duplicate element '" + o + "'.");
            }
         }
      }
      return set;
   }

   public Short getShort(final String key) {
      return ValueConverter.toShort(this.get(key));
   }

   public short getShort(final String key, final short defaultValue) {
      return ValueConverter.toShort(this.get(key), defaultValue);
   }

   public String getString(final String key) {
      return ValueConverter.toText(this.get(key));
   }

   /**
    * Boxes explicitly so the call resolves to HashMap.put(String, Object). Passing the primitive
    * would select this same overload again and recurse without end.
    */
   public void put(final String key, final boolean value) {
      this.put(key, Boolean.valueOf(value));
   }

   public void put(final String key, final double value) {
      // Same explicit boxing as the boolean overload, so the value lands in the map as a Double.
      this.put(key, Double.valueOf(value));
   }

   public void put(final String key, final int value) {
      this.put(key, Integer.valueOf(value));
   }

   public void put(final String key, final long value) {
      this.put(key, Long.valueOf(value));
   }

   public void put(final String key, final short value) {
      this.put(key, Short.valueOf(value));
   }
}
