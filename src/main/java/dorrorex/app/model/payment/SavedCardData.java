/*
 * Maps charge-source ids to CardData and can travel in a Parcel. get and set key by the
 * ChargeSource's id, so both need a source whose id is not null. The parcel form is the entry
 * count followed by key and CardData pairs, which CREATOR reads back into a LinkedHashMap in the
 * same order.
 */
package dorrorex.app.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedCardData implements Parcelable {

    public static final Companion Companion = new Companion((byte) 0);

    public static final Parcelable.Creator<SavedCardData> CREATOR = (Parcelable.Creator) new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Reads exactly as many pairs as writeToParcel wrote; a null key or a null CardData
            // fails the checks below.
            int size = parcel.readInt();
            Map<String, CardData> map = new LinkedHashMap<>();
            for (int index = 0; index < size; index++) {
                String key = parcel.readString();
                Parcelable parcelable = parcel.readParcelable(CardData.class.getClassLoader());
                Intrinsics.checkExpressionValueIsNotNull(parcelable, "parcel.readParcelable(Ca\u2026::class.java.classLoader)");
                CardData data = (CardData) parcelable;
                Intrinsics.checkExpressionValueIsNotNull(key, "key");
                map.put(key, data);
            }
            return new SavedCardData(map);
        }

        @Override
        public final Object[] newArray(int size) {
            return new SavedCardData[size];
        }
    };

    private final Map<String, CardData> mapping;

    public SavedCardData(Map<String, CardData> map) {
        Intrinsics.checkParameterIsNotNull(map, "mapping");
        // The map is kept without copying; set puts into it, so it must be mutable.
        mapping = map;
    }

    public SavedCardData(Map map, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 1 substitutes a new empty LinkedHashMap for the map argument.
        this((mask & 1) != 0 ? (Map) new LinkedHashMap() : map);
    }

    public final CardData get(ChargeSource chargeSource) {
        Intrinsics.checkParameterIsNotNull(chargeSource, "chargeSource");
        String id = chargeSource.getId();
        // A source without an id throws NullPointerException instead of looking up a null key.
        if (id == null) {
            Intrinsics.throwNpe();
        }
        // Returns null when no CardData has been saved for that id.
        return mapping.get(id);
    }

    public final void set(ChargeSource chargeSource, CardData cardData) {
        Intrinsics.checkParameterIsNotNull(chargeSource, "chargeSource");
        Intrinsics.checkParameterIsNotNull(cardData, "cardData");
        String id = chargeSource.getId();
        if (id == null) {
            Intrinsics.throwNpe();
        }
        // Replaces any existing entry for the same id.
        mapping.put(id, cardData);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(mapping.size());
        for (Map.Entry<String, CardData> entry : mapping.entrySet()) {
            String key = entry.getKey();
            CardData cardData = entry.getValue();
            parcel.writeString(key);
            parcel.writeParcelable(cardData, i);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public SavedCardData() {
        // Passes mask 1 so that the map starts empty and mutable.
        this(null, 1, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
