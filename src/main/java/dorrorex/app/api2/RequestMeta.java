/*
 * Pairs a request's headers with its resolved Uri, as returned by ApiClient.getRequestMeta;
 * equality and hashing compare both fields by value.
 */
package dorrorex.app.api2;

public final class RequestMeta {

	public final java.util.Map<java.lang.String, java.lang.String> headers;
	public final android.net.Uri url;

	public RequestMeta(java.util.Map<java.lang.String, java.lang.String> headers, android.net.Uri url) {
		super();
		// Both fields are required; a null header map or url is rejected with an exception that
		// names it.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headers, "headers");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
		this.headers = headers;
		this.url = url;
	}

	public boolean equals(java.lang.Object o) {
		if (this != o) {
			if ((o instanceof RequestMeta)) {
				dorrorex.app.api2.RequestMeta other = (dorrorex.app.api2.RequestMeta) o;
				if (kotlin.jvm.internal.Intrinsics.areEqual(this.headers, other.headers)
						&& kotlin.jvm.internal.Intrinsics.areEqual(this.url, other.url)) {
					return true;
				}
			}

			return false;
		}

		return true;
	}

	public int hashCode() {
		java.util.Map<java.lang.String, java.lang.String> headersValue = this.headers;
		int headersHash;
		if (headersValue != null) {
			headersHash = headersValue.hashCode();
		} else {
			headersHash = 0;
		}

		// The hash is 31 times the headers hash plus the url hash. An empty header map hashes to
		// 0, so the result then equals url.hashCode().
		int hash = headersHash * 31;
		android.net.Uri urlValue = this.url;
		return hash + (urlValue != null ? urlValue.hashCode() : 0);
	}

	public java.lang.String toString() {
		return "RequestMeta(headers=" + this.headers + ", url=" + this.url + ")";
	}
}
