/*
 * Outcome handed to ApiClient.execute callbacks: either ApiFailure with a FailureException, or
 * ApiSuccess with a response and an iterator string. Both variants use value equality, so two
 * responses with equal fields compare equal and hash alike.
 */
package dorrorex.app.api2;

public abstract class ApiResponse<Response> {
	/**
	 * The private constructor lets only the nested ApiFailure and ApiSuccess extend this class, so
	 * a response is one of those two.
	 */
	private ApiResponse() {
	}

	public static final class ApiFailure<Response> extends dorrorex.app.api2.ApiResponse<Response> {

		public final dorrorex.app.model.exceptions.FailureException exception;

		public ApiFailure(dorrorex.app.model.exceptions.FailureException exception) {
			super();
			// A failure must carry an exception; null is rejected here with an exception that
			// names the parameter.
			kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(exception, "exception");
			this.exception = exception;
		}

		public boolean equals(java.lang.Object o) {
			if (this != o) {
				if ((o instanceof ApiFailure)) {
					dorrorex.app.api2.ApiResponse.ApiFailure<?> other = (dorrorex.app.api2.ApiResponse.ApiFailure<?>) o;
					if (kotlin.jvm.internal.Intrinsics.areEqual(this.exception, other.exception)) {
						return true;
					}
				}
				return false;
			}

			return true;
		}

		public int hashCode() {
			java.lang.Throwable current = (java.lang.Throwable) this.exception;
			return current != null ? current.hashCode() : 0;
		}

		public java.lang.String toString() {
			return "Failure(exception=" + this.exception + ")";
		}
	}

	public static final class ApiSuccess<Response> extends dorrorex.app.api2.ApiResponse<Response> {

		public final Response response;
		public final String iterator;

		public ApiSuccess(String iterator, Response o) {
			super();
			this.iterator = iterator;
			this.response = o;
		}

		public boolean equals(java.lang.Object o) {
			if (this != o) {
				if ((o instanceof ApiSuccess)) {
					dorrorex.app.api2.ApiResponse.ApiSuccess<?> other = (dorrorex.app.api2.ApiResponse.ApiSuccess<?>) o;
					// Equal only when both the iterator and the response match. An ApiSuccess
					// never equals an ApiFailure, because the instanceof test fails.
					if (kotlin.jvm.internal.Intrinsics.areEqual((java.lang.Object) this.iterator, (java.lang.Object) other.iterator)
							&& kotlin.jvm.internal.Intrinsics.areEqual(this.response, other.response)) {
						return true;
					} else {
						return false;
					}
				}
				return false;
			}

			return true;
		}

		public int hashCode() {
			java.lang.String iteratorValue = this.iterator;
			int iteratorHash;
			if (iteratorValue != null) {
				iteratorHash = iteratorValue.hashCode();
			} else {
				iteratorHash = 0;
			}

			// Computes 31 * iteratorHash + responseHash, with 0 for a null field; a null iterator
			// and a response hashing to 7 give 7.
			int hash = iteratorHash * 31;
			java.lang.Object responseValue = this.response;
			return hash + (responseValue != null ? responseValue.hashCode() : 0);
		}

		public java.lang.String toString() {
			return "Success(iterator=" + this.iterator + ", response=" + this.response + ")";
		}
	}
}
