/*
 * Immutable record of a saved card's brand, expiry month and year, and last four digits, compared
 * and hashed by all four fields. The constructor checks only brand and lastFourDigits for null;
 * the expiry values are stored as given, with no range check.
 */
package dorrorex.app.model.datastructures;

import dorrorex.app.model.enums.CardBrand;
import kotlin.jvm.internal.Intrinsics;

public final class CreditCardPaymentSource {
    private final CardBrand brand;
    private final int expirationMonth;
    private final int expirationYear;
    private final String lastFourDigits;

    public CreditCardPaymentSource(CardBrand brand, int expirationMonth, int expirationYear, String lastFourDigits) {
        Intrinsics.checkParameterIsNotNull(brand, "brand");
        Intrinsics.checkParameterIsNotNull(lastFourDigits, "lastFourDigits");
        this.brand = brand;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.lastFourDigits = lastFourDigits;
    }

    /**
     * Starts from false and returns true only for the same reference, or for a
     * CreditCardPaymentSource whose brand, month, year and digits all match.
     */
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this != obj) {
            if (!(obj instanceof CreditCardPaymentSource)) {
                return z;
            }
            if (!Intrinsics.areEqual(this.brand, ((CreditCardPaymentSource) obj).brand)
                    || this.expirationMonth != ((CreditCardPaymentSource) obj).expirationMonth
                    || this.expirationYear != ((CreditCardPaymentSource) obj).expirationYear
                    || !Intrinsics
                    .areEqual((Object) this.lastFourDigits, (Object) ((CreditCardPaymentSource) obj).lastFourDigits)) {
                return z;
            }
        }
        return true;
    }

    /**
     * Month and year enter the hash as raw ints. Example: brand hash b, month 12, year 2030 and
     * digits hash d give b*29791 + 11532 + 62930 + d.
     */
    public final int hashCode() {
        CardBrand brand = this.brand;
        int i = 0;
        int hashCode = (((((brand != null ? brand.hashCode() : 0)
                * 31) + this.expirationMonth) * 31) + this.expirationYear) * 31;
        String lastFourDigits = this.lastFourDigits;
        if (lastFourDigits != null) {
            i = lastFourDigits.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return "CreditCardPaymentSource(brand=" + this.brand + ", expirationMonth=" + this.expirationMonth + ", expirationYear=" + this.expirationYear + ", lastFourDigits=" + this.lastFourDigits + ")";
    }
}
