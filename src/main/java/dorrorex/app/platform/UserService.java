/*
 * Declares account operations: email and Facebook sign-up and sign-in, password reset, logout,
 * session token, referrer, coupon and unit-system preference. Asynchronous calls return nothing
 * and report through a Function1 that takes a Result. The sign-ups yield a SignUpResult, the
 * sign-ins a User, and requestPasswordReset only Unit. SignUpResult is an immutable pair compared
 * by value.
 */
package dorrorex.app.platform;

import dorrorex.app.model.entities.User;
import dorrorex.app.units.UnitSystem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public interface UserService extends Teardown {

    void logOut();

    User getUser();

    UnitSystem getUnitSystem();

    boolean isMetric();
    boolean isLoggedIn();

    void signUpWithFacebook(String facebookToken, Function1<? super Result<SignUpResult>, Unit> onCompletion);
    void setReferrer(String referrer);
    void setCoupon(String coupon);

    void requestPasswordReset(String email, Function1<? super Result<Unit>, Unit> onCompletion);

    void signUp(
        String email,
        String password,
        String name,
        Function1<? super Result<SignUpResult>, Unit> onCompletion);

    void signInWithEmail(
        String email,
        String password,
        Function1<? super Result<User>, Unit> onCompletion);

    void logInWithFacebook(String facebookToken, Function1<? super Result<User>, Unit> onCompletion);
    void setToken(String token);
    String getToken();

    void setUnitSystem(UnitSystem unitSystem);

    final class SignUpResult {

        public final boolean isNewUser;
        /**
         * Private with no getter; only equals, hashCode and toString read it.
         */
        private final User user;

        public SignUpResult(boolean isNewUser, User user) {
            this.isNewUser = isNewUser;
            this.user = user;
        }

        /**
         * Identity returns true, a non-SignUpResult returns false; otherwise both flags must match
         * and the users must be equal under null-safe Intrinsics.areEqual.
         */
        @Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			} else if (!(o instanceof SignUpResult)) {
				return false;
			} else {
				SignUpResult other = (SignUpResult)o;
				return this.isNewUser == other.isNewUser && Intrinsics.areEqual(this.user, other.user);
			}
		}

        @Override
		public int hashCode() {
			// The flag maps to 1 or 0 and a null user to 0, so a new user with a null user hashes
			// to 1*31+0 = 31.
			int newUserHash = this.isNewUser ? 1 : 0;
			int userHash = 0;
			User user = this.user;
			if (user != null) {
				userHash = user.hashCode();
			}
			return (newUserHash * 31 + userHash);
		}

        @Override
		public String toString() {
			return "SignUpResult(isNewUser=" + this.isNewUser + ", user=" + this.user + ")";
		}
    }
}
