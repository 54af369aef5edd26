/*
 * Payment card brands, each paired with a string id; EnumLookup.fromId matches ids exactly,
 * including their spaces and capitals.
 */
package dorrorex.app.model.enums;

public enum CardBrand implements Identifiable<CardBrand> {

    AMERICAN_EXPRESS("American Express"),
    DINERS_CLUB("Diners Club"),
    VISA("Visa"),
    UNKNOWN("unknown");

    private final String id;

    CardBrand(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }

}
