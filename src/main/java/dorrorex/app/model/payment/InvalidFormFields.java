/*
 * Holds one optional @StringRes id per payment form field, with null for a field that has none.
 * Instances are immutable. The no-argument constructor makes an all-null value, and copy builds a
 * new value from an existing one, replacing only the fields whose mask bit is clear. Equality,
 * hashing and toString cover all ten fields.
 */
package dorrorex.app.model.payment;

import android.support.annotation.StringRes;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidFormFields {

    public final Integer birthDay;
    public final Integer city;
    public final Integer cpf;
    public final Integer cvc;
    public final Integer expires;
    public final Integer name;
    public final Integer number;
    public final Integer streetName;
    public final Integer streetNumber;
    public final Integer zip;

    /**
     * Private: other classes build instances only through the no-argument constructor or copy.
     */
    private InvalidFormFields(@StringRes Integer birthDay, @StringRes Integer city, @StringRes Integer cpf, @StringRes Integer cvc, @StringRes Integer expires, @StringRes Integer name, @StringRes Integer number, @StringRes Integer streetName, @StringRes Integer streetNumber, @StringRes Integer zip) {
        this.birthDay = birthDay;
        this.city = city;
        this.cpf = cpf;
        this.cvc = cvc;
        this.expires = expires;
        this.name = name;
        this.number = number;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.zip = zip;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InvalidFormFields) {
                InvalidFormFields fields = (InvalidFormFields) other;
                // Any single differing field makes the values unequal; null equals only null.
                if (!Intrinsics.areEqual(birthDay, fields.birthDay) || !Intrinsics.areEqual(city, fields.city) || !Intrinsics.areEqual(cpf, fields.cpf) || !Intrinsics.areEqual(cvc, fields.cvc) || !Intrinsics.areEqual(expires, fields.expires) || !Intrinsics.areEqual(name, fields.name) || !Intrinsics.areEqual(number, fields.number) || !Intrinsics.areEqual(streetName, fields.streetName) || !Intrinsics.areEqual(streetNumber, fields.streetNumber) || !Intrinsics.areEqual(zip, fields.zip)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31, counting a null field as
        // 0. The last field, zip, is added without a trailing multiply. For example, with only zip
        // set to 7 the result is 7, and with only streetNumber set to 7 it is (0 + 7) * 31 = 217.
        int last = 0;
        Integer birthDay = this.birthDay;
        int result = (birthDay != null ? birthDay.hashCode() : 0) * 31;
        Integer city = this.city;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        Integer cpf = this.cpf;
        result = (result + (cpf != null ? cpf.hashCode() : 0)) * 31;
        Integer cvc = this.cvc;
        result = (result + (cvc != null ? cvc.hashCode() : 0)) * 31;
        Integer expires = this.expires;
        result = (result + (expires != null ? expires.hashCode() : 0)) * 31;
        Integer name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        Integer number = this.number;
        result = (result + (number != null ? number.hashCode() : 0)) * 31;
        Integer streetName = this.streetName;
        result = (result + (streetName != null ? streetName.hashCode() : 0)) * 31;
        Integer streetNumber = this.streetNumber;
        result = (result + (streetNumber != null ? streetNumber.hashCode() : 0)) * 31;
        Integer zip = this.zip;
        if (zip != null) {
            last = zip.hashCode();
        }
        return result + last;
    }

    @Override
    public final String toString() {
        return "InvalidFormFields(birthDay=" + this.birthDay + ", city=" + this.city + ", cpf=" + this.cpf + ", cvc=" + this.cvc + ", expires=" + this.expires + ", name=" + this.name + ", number=" + this.number + ", streetName=" + this.streetName + ", streetNumber=" + this.streetNumber + ", zip=" + this.zip + ")";
    }

    /**
     * Creates an all-null value, the usual starting point for copy.
     */
    public InvalidFormFields() {
        this(null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Mask bits follow field order, from 1 for birthDay up to 512 for zip. A set bit keeps the
     * existing value, and a clear bit takes the argument, which may be null. For example, mask
     * 1015 (1023 minus 8) keeps every field except cvc, which takes the passed value.
     */
    public static InvalidFormFields copy(InvalidFormFields invalidFormFields, Integer birthDay, Integer city, Integer cpf, Integer cvc, Integer expires, Integer name, Integer number, Integer streetName, Integer streetNumber, Integer zip, int mask) {
        if ((mask & 1) != 0) {
            birthDay = invalidFormFields.birthDay;
        }
        if ((mask & 2) != 0) {
            city = invalidFormFields.city;
        }
        cpf = (mask & 4) != 0 ? invalidFormFields.cpf : cpf;
        if ((mask & 8) != 0) {
            cvc = invalidFormFields.cvc;
        }
        expires = (mask & 16) != 0 ? invalidFormFields.expires : expires;
        if ((mask & 32) != 0) {
            name = invalidFormFields.name;
        }
        if ((mask & 64) != 0) {
            number = invalidFormFields.number;
        }
        if ((mask & 128) != 0) {
            streetName = invalidFormFields.streetName;
        }
        streetNumber = (mask & 256) != 0 ? invalidFormFields.streetNumber : streetNumber;
        if ((mask & 512) != 0) {
            zip = invalidFormFields.zip;
        }
        return new InvalidFormFields(birthDay, city, cpf, cvc, expires, name, number, streetName, streetNumber, zip);
    }
}
