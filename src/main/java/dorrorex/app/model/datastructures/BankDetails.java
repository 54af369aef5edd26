/*
 * Immutable holder for six required bank account text fields, with value-based equals, a matching
 * hashCode and a readable toString. Equality and hashing both cover all six fields in the same
 * order, so two instances built from equal strings can stand in for each other as map keys or set
 * members.
 */
package dorrorex.app.model.datastructures;

import kotlin.jvm.internal.Intrinsics;

public final class BankDetails {
    public final String accountHolderName;
    public final String accountNumber;
    public final String agencyNumber;
    public final String bankName;
    public final String countryCode;
    public final String taxpayerId;

    /**
     * Each Intrinsics.checkParameterIsNotNull call throws before any field is assigned when its
     * argument is null, so a constructed instance never holds a null field.
     */
    public BankDetails(String accountHolderName, String accountNumber, String agencyNumber, String bankName, String countryCode, String taxpayerId) {
        Intrinsics.checkParameterIsNotNull(accountHolderName, "accountHolderName");
        Intrinsics.checkParameterIsNotNull(accountNumber, "accountNumber");
        Intrinsics.checkParameterIsNotNull(agencyNumber, "agencyNumber");
        Intrinsics.checkParameterIsNotNull(bankName, "bankName");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        Intrinsics.checkParameterIsNotNull(taxpayerId, "taxpayerId");
        this.accountHolderName = accountHolderName;
        this.accountNumber = accountNumber;
        this.agencyNumber = agencyNumber;
        this.bankName = bankName;
        this.countryCode = countryCode;
        this.taxpayerId = taxpayerId;
    }

    /**
     * The same reference gives true at once. Otherwise the other object must be a BankDetails
     * whose six fields are equal under null-safe comparison, checked in declaration order and
     * stopping at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BankDetails)
                    && Intrinsics.areEqual((Object) this.accountHolderName, (Object) ((BankDetails) obj).accountHolderName)
                    && Intrinsics.areEqual((Object) this.accountNumber, (Object) ((BankDetails) obj).accountNumber)
                    && Intrinsics.areEqual((Object) this.agencyNumber, (Object) ((BankDetails) obj).agencyNumber)
                    && Intrinsics.areEqual((Object) this.bankName, (Object) ((BankDetails) obj).bankName)
                    && Intrinsics.areEqual((Object) this.countryCode, (Object) ((BankDetails) obj).countryCode)
                    && Intrinsics.areEqual((Object) this.taxpayerId, (Object) ((BankDetails) obj).taxpayerId);
        } else {
            return true;
        }
    }

    /**
     * Folds the six string hashes with multiplier 31 in declaration order, wrapping on int
     * overflow, so equal objects always hash equally. Example: if accountHolderName hashed to 1
     * and every other field to 0, the result would be 31^5 = 28629151.
     */
    public final int hashCode() {
        String accountHolderName = this.accountHolderName;
        int i = 0;
        int hashCode = ((accountHolderName != null ? accountHolderName.hashCode() : 0)
                * 31) + (this.accountNumber != null ? this.accountNumber.hashCode() : 0);
        String agencyNumber = this.agencyNumber;
        int withAgency = ((agencyNumber != null ? agencyNumber.hashCode() : 0) + (hashCode * 31)) * 31;
        String bankName = this.bankName;
        int withBank = ((bankName != null ? bankName.hashCode() : 0) + withAgency) * 31;
        String countryCode = this.countryCode;
        int withCountry = ((countryCode != null ? countryCode.hashCode() : 0) + withBank) * 31;
        String taxpayerId = this.taxpayerId;
        if (taxpayerId != null) {
            i = taxpayerId.hashCode();
        }
        return i + withCountry;
    }

    /**
     * Lists all six fields by name in declaration order, as BankDetails(accountHolderName=...,
     * taxpayerId=...).
     */
    public final String toString() {
        return "BankDetails(accountHolderName=" + this.accountHolderName + ", accountNumber=" + this.accountNumber + ", agencyNumber=" + this.agencyNumber + ", bankName=" + this.bankName + ", countryCode=" + this.countryCode + ", taxpayerId=" + this.taxpayerId + ")";
    }
}
