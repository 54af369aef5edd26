package dorrorex.app.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import e.f.b.j_2;

import java.io.Serializable;

/**
 * Card number and CVC are required; expiry month and year may be null.
 */
public class CreditCardParts implements Parcelable {

    public static final Companion Companion = new Companion((byte) 0);

    private final String cvc;
    private final Integer expiresMonth;
    private final Integer expiresYear;
    private final String number;

    public CreditCardParts(String cvc, Integer expiresMonth, Integer expiresYear, String number) {
        j_2.b(cvc, "cvc");
        j_2.b(number, "number");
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
        return other == (CreditCardParts) this
                || (other instanceof CreditCardParts
                && j_2.a((Object) cvc, (Object) ((CreditCardParts) other).cvc)
                && j_2.a(expiresMonth, ((CreditCardParts) other).expiresMonth)
                && j_2.a(expiresYear, ((CreditCardParts) other).expiresYear)
                && j_2.a((Object) number, (Object) ((CreditCardParts) other).number));
    }

    @Override
    public int hashCode() {
        int result = cvc.hashCode();
        result = 31 * result + (expiresMonth != null ? expiresMonth.hashCode() : 0);
        result = 31 * result + (expiresYear != null ? expiresYear.hashCode() : 0);
        result = 31 * result + number.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        j_2.b(parcel, "parcel");
        parcel.writeString(cvc);
        // Written as Serializable so a null Integer survives the parcel.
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
     * Reads fields in the same order writeToParcel writes them; changing one side alone misaligns
     * every later field.
     */
    public static final Parcelable.Creator<CreditCardParts> CREATOR = (Parcelable.Creator) new Parcelable.Creator() {
        @Override
        public final CreditCardParts createFromParcel(Parcel parcel) {
            j_2.b(parcel, "parcel");
            String cvc = parcel.readString();
            Serializable readSerializable = parcel.readSerializable();
            // Anything that is not an Integer, including null, becomes a null expiry value.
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
            j_2.a(cvc, "cvc");
            j_2.a(number, "number");
            return new CreditCardParts(cvc, expiresMonth, expiresYear, number);
        }

        @Override
        public Object[] newArray(int size) {
            return new CreditCardParts[size];
        }
    };
}
