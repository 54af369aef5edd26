/*
 * Maps ChargeSourceProvider to and from the strings "ebanx" and "stripe". The static block creates
 * the single instance, and its constructor stores itself in INSTANCE.
 */
package dorrorex.app.model.payment;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.format.Formatter;

public final class ChargeSourceProviderSerializer implements Formatter {

    public static ChargeSourceProviderSerializer INSTANCE;

    private ChargeSourceProviderSerializer() {
        INSTANCE = (ChargeSourceProviderSerializer) this;
    }

    @Override
    public final String format(Object provider) {
        ChargeSourceProvider parameter = (ChargeSourceProvider) provider;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return Intrinsics.areEqual(parameter, ChargeSourceProvider.EBANX) ? "ebanx" : "stripe";
    }

    static {
        new ChargeSourceProviderSerializer();
    }

    public static ChargeSourceProvider parse(String stringRepresentation) {
        Intrinsics.checkParameterIsNotNull(stringRepresentation, "stringRepresentation");
        // Only the exact lowercase string "ebanx" gives EBANX; any other text, including a
        // different case, falls back to STRIPE.
        return Intrinsics.areEqual((Object) stringRepresentation, (Object) "ebanx") ? ChargeSourceProvider.EBANX : ChargeSourceProvider.STRIPE;
    }
}
