/*
 * Describes one API call for ApiClient: its method, URL and path, headers, whether it needs
 * authorization, an optional JsonParser for the body, and cache settings. RequestBuilder adds
 * parameters and a location, and build() finishes it.
 */
package dorrorex.app.api2;

import eu.callevo.fleet.android.geo.GeoCoordinates;

public interface ApiRequest<T> {

	@org.jetbrains.annotations.NotNull
	public abstract dorrorex.app.api2.ApiRequest.HttpMethod getMethod();

	@org.jetbrains.annotations.NotNull
	public abstract java.lang.String getUrl();

	@org.jetbrains.annotations.NotNull
	public abstract java.lang.String getPath();

	public abstract boolean isAuthorized();

	@org.jetbrains.annotations.Nullable
	public abstract java.util.Map<java.lang.String, java.lang.String> getHeaders();

	@org.jetbrains.annotations.NotNull
	public abstract dorrorex.app.api2.ApiRequest.RequestBuilder<T> getBuilder();

	@org.jetbrains.annotations.Nullable
	public abstract dorrorex.app.api2.JsonParser<T> getParser();

	public abstract boolean isCacheable();

	/**
	 * The media type of the uploaded file, if any.
	 */
	@org.jetbrains.annotations.Nullable
	public abstract java.lang.String getContentType();

	@org.jetbrains.annotations.Nullable
	public abstract java.io.File getCacheFile();

	/**
	 * Every setter returns the builder, so calls chain and build() comes last. The three withParam
	 * overloads take text, boolean and numeric values, each keyed by param.
	 */
	interface RequestBuilder<T> {

		RequestBuilder<T> withParam(String param, String stringValue);

		RequestBuilder<T> withParam(String param, boolean booleanValue);

		RequestBuilder<T> withParam(String param, Number convert);

		RequestBuilder<T> withLocation(GeoCoordinates location);

		ApiRequest<T> build();

		RequestBuilder<T> disableCache();
	}

	enum HttpMethod {
		DELETE, GET, PATCH, POST, PUT
	}
}
