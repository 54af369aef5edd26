/*
 * Lists the payment providers and lets them travel in an Android Parcel by ordinal. writeToParcel
 * stores ordinal(), and CREATOR reads an int and indexes values(). Reordering or inserting
 * constants therefore changes how parcels that were already written decode.
 */
package dorrorex.app.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum ChargeSourceProvider implements Parcelable {

    EBANX,
    STRIPE;

    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(ordinal());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public static final Parcelable.Creator<ChargeSourceProvider> CREATOR = (Parcelable.Creator) new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new ChargeSourceProvider[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // 0 gives EBANX and 1 gives STRIPE; any other int throws
            // ArrayIndexOutOfBoundsException.
            return ChargeSourceProvider.values()[parcel.readInt()];
        }
    };
}
