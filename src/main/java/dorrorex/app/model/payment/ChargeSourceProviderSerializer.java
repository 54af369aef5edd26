package dorrorex.app.model.payment;

import e.f.b.j_2;

import dorrorex.app.format.Formatter;

/**
 * Maps providers to the lowercase names "ebanx" and "stripe".
 */
public final class ChargeSourceProviderSerializer implements Formatter {

    public static ChargeSourceProviderSerializer INSTANCE;

    private ChargeSourceProviderSerializer() {
        INSTANCE = (ChargeSourceProviderSerializer) this;
    }

    @Override
    public final String serialize(Object provider) {
        ChargeSourceProvider parameter = (ChargeSourceProvider) provider;
        j_2.b(parameter, "parameter");
        return j_2.a(parameter, ChargeSourceProvider.EBANX) ? "ebanx" : "stripe";
    }

    static {
        new ChargeSourceProviderSerializer();
    }

    /**
     * Any string other than exactly "ebanx", including unknown or differently cased text, parses
     * as STRIPE.
     */
    public static ChargeSourceProvider parse(String stringRepresentation) {
        j_2.b(stringRepresentation, "stringRepresentation");
        return j_2.a((Object) stringRepresentation, (Object) "ebanx") ? ChargeSourceProvider.EBANX : ChargeSourceProvider.STRIPE;
    }
}
