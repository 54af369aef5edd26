/*
 * Maps a string id back to its enum constant by linear scan.
 */
package dorrorex.app.model.enums;

import java.util.Objects;

public final class EnumLookup {

    public static EnumLookup instance = new EnumLookup();

    private EnumLookup() {}

    /**
     * A null id, or no exact case-sensitive match, yields null; otherwise the first matching
     * constant in declaration order is returned.
     */
    public static <T extends Identifiable<?>> T fromId(Class<T> enumClass, String id) {
        if (id == null) {
            return null;
        }
        T[] enumConstants = enumClass.getEnumConstants();
        for (T constant : enumConstants) {
            if (Objects.equals(constant.getId(), id)) {
                return constant;
            }
        }
        return null;
    }

}
