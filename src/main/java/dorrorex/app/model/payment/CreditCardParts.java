/*
 * Carries raw card entry values as a Parcelable value object: cvc, number, and an optional expiry
 * month and year. writeToParcel and CREATOR must agree on field order, which is cvc, month, year,
 * number. The two Integers are written as Serializable so that null survives the round trip.
 */
package dorrorex.app.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class CreditCardParts implements Parcelable {

    public static final Companion Companion = new Companion((byte) 0);

    private final String cvc;
    private final Integer expiresMonth;
    private final Integer expiresYear;
    private final String number;

    public CreditCardParts(String cvc, Integer expiresMonth, Integer expiresYear, String number) {
        Intrinsics.checkParameterIsNotNull(cvc, "cvc");
        Intrinsics.checkParameterIsNotNull(number, "number");
        this.cvc = cvc;
        this.expiresMonth = expiresMonth;
        this.expiresYear = expiresYear;
        this.number = number;
    }

    public final String getCvc() {
        return cvc;
    }

    public final Integer getExpiresMonth() {
        return expiresMonth;
    }

    public final Integer getExpiresYear() {
        return expiresYear;
    }

    public final String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Compares all four fields; a null month or year equals only null.
        return other == (CreditCardParts) this
                || (other instanceof CreditCardParts
                && Intrinsics.areEqual((Object) cvc, (Object) ((CreditCardParts) other).cvc)
                && Intrinsics.areEqual(expiresMonth, ((CreditCardParts) other).expiresMonth)
                && Intrinsics.areEqual(expiresYear, ((CreditCardParts) other).expiresYear)
                && Intrinsics.areEqual((Object) number, (Object) ((CreditCardParts) other).number));
    }

    @Override
    public int hashCode() {
        // cvc and number cannot be null after construction, so they are hashed directly; a null
        // Integer contributes 0.
        int result = cvc.hashCode();
        result = 31 * result + (expiresMonth != null ? expiresMonth.hashCode() : 0);
        result = 31 * result + (expiresYear != null ? expiresYear.hashCode() : 0);
        result = 31 * result + number.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(cvc);
        // writeSerializable accepts null, so a missing month or year stays distinct from any
        // number.
        parcel.writeSerializable(expiresMonth);
        parcel.writeSerializable(expiresYear);
        parcel.writeString(number);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Reads in the same order as writeToParcel; changing one side without the other shifts every
     * field after the change.
     */
    public static final Parcelable.Creator<CreditCardParts> CREATOR = (Parcelable.Creator) new Parcelable.Creator() {
        @Override
        public final CreditCardParts createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            String cvc = parcel.readString();
            Serializable readSerializable = parcel.readSerializable();
            // Anything other than an Integer, including null, becomes null instead of causing a
            // ClassCastException at the cast.
            if (!(readSerializable instanceof Integer)) {
                readSerializable = null;
            }
            Integer expiresMonth = (Integer) readSerializable;
            Serializable readSerializable2 = parcel.readSerializable();
            if (!(readSerializable2 instanceof Integer)) {
                readSerializable2 = null;
            }
            Integer expiresYear = (Integer) readSerializable2;
            String number = parcel.readString();
            // A null cvc or number read from the parcel fails here with an exception naming the
            // expression, before the constructor's own check runs.
            Intrinsics.checkExpressionValueIsNotNull(cvc, "cvc");
            Intrinsics.checkExpressionValueIsNotNull(number, "number");
            return new CreditCardParts(cvc, expiresMonth, expiresYear, number);
        }

        @Override
        public Object[] newArray(int size) {
            return new CreditCardParts[size];
        }
    };
}
