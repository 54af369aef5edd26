/*
 * Builds a Money value from JSON, where all four keys are required strings: amount, currency,
 * formatterPattern and formattedText. Keys are checked in that order, and the first missing one
 * throws IllegalStateException naming it. Only once all four are present are amount and currency
 * converted.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.api2.JsonSerializer;
import dorrorex.app.model.datastructures.Money;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.Currency;

public final class MoneyParser implements JsonSerializer {
    @Override // dorrorex.app.api2.JsonSerializer
    public String getTypeName() {
        return "Money";
    }

    @Override // dorrorex.app.api2.JsonSerializer
    public Object deserialize(JsonObject jsonObject, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        String string = jsonObject.getString("amount");
        if (string != null) {
            String string2 = jsonObject.getString("currency");
            if (string2 != null) {
                // formatterPattern and formattedText are stored as given; nothing here relates the
                // text to the pattern or the amount.
                String string3 = jsonObject.getString("formatterPattern");
                if (string3 != null) {
                    String string4 = jsonObject.getString("formattedText");
                    if (string4 != null) {
                        Money.Companion companion = Money.Companion;
                        // amount stays exact decimal text with no binary rounding, e.g. "19.99"
                        // becomes a BigDecimal 19.99 with scale 2. Text that is not a number makes
                        // this constructor throw NumberFormatException.
                        BigDecimal bigDecimal = new BigDecimal(string);
                        // currency must be an ISO 4217 code such as "EUR"; an unknown code makes
                        // Currency.getInstance throw IllegalArgumentException.
                        Currency currency = Currency.getInstance(string2);
                        Intrinsics.checkExpressionValueIsNotNull(currency, "Currency.getInstance(currency)");
                        Intrinsics.checkExpressionValueIsNotNull(string3, "formatterPattern");
                        Intrinsics.checkExpressionValueIsNotNull(string4, "formattedText");
                        return new Money(bigDecimal, currency, string3, string4);
                    }
                    String obj = "formattedText is required".toString();
                    throw new IllegalStateException(obj);
                }
                String obj2 = "formatterPattern is required".toString();
                throw new IllegalStateException(obj2);
            }
            String obj3 = "currency is required".toString();
            throw new IllegalStateException(obj3);
        }
        String obj4 = "amount is required".toString();
        throw new IllegalStateException(obj4);
    }
}
