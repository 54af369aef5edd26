/*
 * Base value type for a stored payment source, made of card token, expiration month, id, provider
 * and last four digits. The token and id may be null, and the other three are checked as required.
 * Equality and hashing cover all five fields. It declares Parcelable but writes nothing itself, so
 * each subclass supplies writeToParcel.
 */
package dorrorex.app.model.payment;

import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.YearMonth;

public abstract class ChargeSource implements Parcelable {

    private final String cardToken;
    private final YearMonth expirationDate;
    private final String id;
    private final ChargeSourceProvider provider;
    private final String lastFourDigits;

    public ChargeSource(String cardToken, YearMonth expirationDate, String id, ChargeSourceProvider provider, String lastFourDigits) {
        Intrinsics.checkParameterIsNotNull(expirationDate, "expirationDate");
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        Intrinsics.checkParameterIsNotNull(lastFourDigits, "lastFourDigits");
        this.cardToken = cardToken;
        this.expirationDate = expirationDate;
        this.id = id;
        this.provider = provider;
        this.lastFourDigits = lastFourDigits;
    }

    /**
     * Default-argument constructor: mask bit 1 replaces cardToken with null and bit 4 replaces id
     * with null, while the other arguments pass through unchanged; for example, mask 5 nulls both.
     */
    public ChargeSource(String cardToken, YearMonth expirationDate, String id, ChargeSourceProvider provider, String lastFourDigits, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? (String) null : cardToken, expirationDate, (mask & 4) != 0 ? (String) null : id, provider, lastFourDigits);
    }

    public final String getCardToken() {
        return cardToken;
    }

    public final YearMonth getExpirationDate() {
        return expirationDate;
    }

    public final String getId() {
        return id;
    }

    public final ChargeSourceProvider getProvider() {
        return provider;
    }

    public final String getLastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // The check is instanceof ChargeSource rather than an exact class match, so instances of
        // two different subclasses with equal fields compare equal.
        return other == (ChargeSource) this ||
                (other instanceof ChargeSource
                        && Intrinsics.areEqual((Object) ((ChargeSource) other).cardToken, (Object) cardToken)
                        && Intrinsics.areEqual(((ChargeSource) other).expirationDate, expirationDate)
                        && Intrinsics.areEqual((Object) ((ChargeSource) other).id, (Object) id)
                        && Intrinsics.areEqual(((ChargeSource) other).provider, provider)
                        && Intrinsics.areEqual((Object) ((ChargeSource) other).lastFourDigits, (Object) lastFourDigits));
    }

    @Override
    public int hashCode() {
        // A null token or id hashes as 0. The other three fields cannot be null after the
        // constructor's checks, so they are hashed directly.
        int result = cardToken != null ? cardToken.hashCode() : 0;
        result = 31 * result + expirationDate.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + provider.hashCode();
        result = 31 * result + lastFourDigits.hashCode();
        return result;
    }
}
