/*
 * Cash or Stripe payment, each with the lowercase string id that EnumLookup.fromId resolves.
 */
package dorrorex.app.model.enums;

public enum PaymentMethod implements Identifiable<PaymentMethod> {

    CASH("cash"),
    STRIPE("stripe");

    private final String id;

    PaymentMethod(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }

}
