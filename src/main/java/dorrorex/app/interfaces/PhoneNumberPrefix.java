/*
 * Holds a phone dialling prefix with its country ISO code and country name as a value object.
 * equals, hashCode and toString all cover the same three fields.
 */
package dorrorex.app.interfaces;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberPrefix {
    final int prefix;
    final String countryIsoCode;
    final String countryName;

    @Override
    public final boolean equals(Object o)
    {
        boolean result = false;
        if (this != o) {
            if (!(o instanceof PhoneNumberPrefix)) {
                return result;
            }

            PhoneNumberPrefix other = (PhoneNumberPrefix)o;
            // Two instances are equal only when prefix, ISO code and name all match; areEqual
            // tolerates nulls.
            if (!((this.prefix == other.prefix ? 1 : 0) != 0) || !Intrinsics.areEqual((Object)this.countryIsoCode, (Object)other.countryIsoCode) || !Intrinsics.areEqual((Object)this.countryName, (Object)other.countryName)) {
                return result;
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // hash = (prefix*31 + isoHash)*31 + nameHash. For example, prefix 1 with both string
        // hashes 0 gives 961.
        int prefixHash = this.prefix * 31;
        String isoCode = this.countryIsoCode;
        int hash = (isoCode != null ? isoCode.hashCode() : 0) + prefixHash;
        hash *= 31;
        String name = this.countryName;
        return hash + (name != null ? name.hashCode() : 0);
    }

    @Override
    public final String toString()
    {
        return "PhoneNumberPrefix(prefix=" + this.prefix + ", countryIsoCode=" + this.countryIsoCode + ", countryName=" + this.countryName + ")";
    }

    public PhoneNumberPrefix(int prefix, String countryIsoCode, String countryName) {
        // Nulls are rejected here, and the fields are final, so hashCode's null branches are never
        // taken for instances built by this constructor.
        Intrinsics.checkParameterIsNotNull(countryIsoCode, "countryIsoCode");
        Intrinsics.checkParameterIsNotNull(countryName, "countryName");
        this.prefix = prefix;
        this.countryIsoCode = countryIsoCode;
        this.countryName = countryName;
    }
}
