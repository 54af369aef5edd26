/*
 * Contract for enums exposing the string id that EnumLookup searches by.
 */
package dorrorex.app.model.enums;

public interface Identifiable<T extends Enum<?>> {

    String getId();

}
