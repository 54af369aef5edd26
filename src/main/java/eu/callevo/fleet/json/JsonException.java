/*
 * A checked exception for JSON errors, created with or without a message.
 */
package eu.callevo.fleet.json;

public final class JsonException extends Exception {

   private static final long serialVersionUID = -1143092092841797005L;

   public JsonException() {
      super();
   }

   public JsonException(String message) {
      super(message);
   }
}
