/*
 * Callback that the API client runs for one page request of a WidgetListLoader. A failure goes to
 * onPageError with the interval this request was made with, and a success goes to onPageLoaded.
 */
package dorrorex.app.widget;

import dorrorex.app.model.style.WidgetList;
import dorrorex.app.api2.ApiResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.threeten.bp.Duration;

final class ResultHandler extends Lambda implements Function1 {
    final WidgetListLoader loader;
    final Duration retryInterval;

    ResultHandler(WidgetListLoader widgetListLoader, Duration duration) {
        super(1);
        this.loader = widgetListLoader;
        this.retryInterval = duration;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((ApiResponse) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(ApiResponse<WidgetList> apiResponse) {
        // This runs first because both handlers end in publishState. A request still marked as
        // running would make the published state show a loading row.
        WidgetListLoader.clearRequest(this.loader);
        if (apiResponse instanceof ApiResponse.ApiFailure) {
            WidgetListLoader.onPageError(this.loader, ((ApiResponse.ApiFailure) apiResponse).exception, this.retryInterval);
        } else if (apiResponse instanceof ApiResponse.ApiSuccess) {
            WidgetListLoader.onPageLoaded(this.loader, (ApiResponse.ApiSuccess) apiResponse);
        }
    }
}
