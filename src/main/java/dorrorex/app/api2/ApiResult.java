/*
 * Holds a response value together with its iterator string and is the element type of
 * ApiClient.observe; unlike ApiResponse it has no failure variant.
 */
package dorrorex.app.api2;

public final class ApiResult<T> {

	public final String iterator;
	public final T response;

	public ApiResult(String iterator, T response) {
		super();
		this.iterator = iterator;
		this.response = response;
	}

	public boolean equals(java.lang.Object o) {
		if (this != o) {
			if ((o instanceof ApiResult)) {
				dorrorex.app.api2.ApiResult<?> other = (dorrorex.app.api2.ApiResult<?>) o;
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

		// Equality and hashing use both fields and tolerate null. The hash is 31 times the
		// iterator hash plus the response hash, with null counting as 0, so iterator "a" (hash 97)
		// with a null response gives 3007.
		int hash = iteratorHash * 31;
		java.lang.Object responseValue = this.response;
		return hash + (responseValue != null ? responseValue.hashCode() : 0);
	}

	public java.lang.String toString() {
		return "Result(iterator=" + this.iterator + ", response=" + this.response + ")";
	}
}
