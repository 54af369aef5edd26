/*
 * Gives three ways to use an ApiRequest: getRequestMeta yields its headers and URL, execute runs
 * it and hands an ApiResponse to a callback, and observe emits ApiResult values.
 */
package dorrorex.app.api2;

import dorrorex.app.platform.ActionCallback;

public interface ApiClient {

	public abstract dorrorex.app.api2.RequestMeta getRequestMeta(dorrorex.app.api2.ApiRequest<?> request);

	public abstract <Response> ActionCallback execute(dorrorex.app.api2.ApiRequest<Response> request, kotlin.jvm.functions.Function1<? super dorrorex.app.api2.ApiResponse<Response>, kotlin.Unit> callback);

	public abstract <Response> rx.Observable<dorrorex.app.api2.ApiResult<Response>> observe(dorrorex.app.api2.ApiRequest<Response> request);
}
