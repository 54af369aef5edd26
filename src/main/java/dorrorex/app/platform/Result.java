/*
 * Two-variant outcome: Failure holds a FailureException and Success holds a non-null value.
 * getException returns the exception for Failure and null for Success, so callers can branch on it
 * without an instanceof check. The private constructor leaves the two nested classes as the only
 * subtypes.
 */
package dorrorex.app.platform;

import dorrorex.app.model.exceptions.FailureException;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result<Value> {

	private Result() {
	}

	public abstract FailureException getException();

	public static final class Failure<Value> extends Result<Value> {

		public final FailureException exception;

		public Failure(FailureException exception) {
			super();
			Intrinsics.checkParameterIsNotNull(exception, "exception");
			this.exception = exception;
		}

		@Override
		public final FailureException getException() {
			return this.exception;
		}

		@Override
		public final String toString() {
			return "Failure(exception=" + this.exception + ")";
		}

		@Override
		public final int hashCode() {
			FailureException current = this.exception;
			return current != null ? current.hashCode() : 0;
		}

		@Override
		public final boolean equals(Object o) {
			if (this != o) {
				// Failure and Success never compare equal to each other; within one variant,
				// equality and hash follow its single field.
				if (o instanceof Result.Failure) {
					Result.Failure<?> other = (Result.Failure<?>) o;
					if (Intrinsics.areEqual(this.exception, other.exception)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}
	}

	public static final class Success<Value> extends Result<Value> {

		public final Value value;

		public Success(Value value) {
			super();
			// A null value is rejected, so a Success always holds something, and a null from
			// getException marks success.
			Intrinsics.checkParameterIsNotNull(value, "value");
			this.value = value;
		}

		@Override
		public final FailureException getException() {
			return null;
		}

		@Override
		public final String toString() {
			return "Success(value=" + this.value + ")";
		}

		@Override
		public final int hashCode() {
			Value current = this.value;
			return current != null ? current.hashCode() : 0;
		}

		@Override
		public final boolean equals(Object o) {
			if (this != o) {
				if (o instanceof Result.Success) {
					Result.Success<?> other = (Result.Success<?>) o;
					if (Intrinsics.areEqual(this.value, other.value)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}
	}
}
