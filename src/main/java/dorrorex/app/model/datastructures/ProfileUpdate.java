/*
 * Immutable value holding a profile change (email, phone number, name and an optional password),
 * with field-wise equality, hashing and a text form.
 */
package dorrorex.app.model.datastructures;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdate {
  public final String email;
  public final String mobilePhoneNumber;
  public final String name;
  public final String password;

  /**
   * The three-argument form leaves password null.
   */
  public ProfileUpdate(String email, String mobilePhoneNumber, String name) {
    this(email, mobilePhoneNumber, name, null);
  }

  public ProfileUpdate(String email, String mobilePhoneNumber, String name, String password) {
    // Phone number and name must be non-null; email and password may be null and then count as 0
    // in hashCode.
    Intrinsics.checkParameterIsNotNull(mobilePhoneNumber, "mobilePhoneNumber");
    Intrinsics.checkParameterIsNotNull(name, "name");
    this.email = email;
    this.mobilePhoneNumber = mobilePhoneNumber;
    this.name = name;
    this.password = password;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ProfileUpdate) {
        ProfileUpdate that = (ProfileUpdate)other;
        // A null field matches only another null, since areEqual treats two nulls as equal.
        if (Intrinsics.areEqual(this.email, that.email) && Intrinsics.areEqual(this.mobilePhoneNumber, that.mobilePhoneNumber) && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.password, that.password)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    String value = this.email;
    int passwordHash = 0;
    int emailHash;
    if (value != null) {
      emailHash = value.hashCode();
    } else {
      emailHash = 0;
    }

    value = this.mobilePhoneNumber;
    int phoneHash;
    if (value != null) {
      phoneHash = value.hashCode();
    } else {
      phoneHash = 0;
    }

    value = this.name;
    int nameHash;
    if (value != null) {
      nameHash = value.hashCode();
    } else {
      nameHash = 0;
    }

    value = this.password;
    if (value != null) {
      passwordHash = value.hashCode();
    }

    // Chains the field hashes with 31 in declaration order: ((email*31 + phone)*31 + name)*31 +
    // password. With email null, phone "1" (49), name "a" (97) and no password this gives
    // ((0*31+49)*31+97)*31 = 50096.
    return (nameHash + (phoneHash + emailHash * 31) * 31) * 31 + passwordHash;
  }

  @Override
  public String toString() {
    return "ProfileUpdate(email=" + this.email + ", mobilePhoneNumber=" + this.mobilePhoneNumber + ", name=" + this.name + ", password=" + this.password + ")";
  }
}
