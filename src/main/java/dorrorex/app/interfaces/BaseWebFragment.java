/*
 * Base fragment whose view is a WebPageView. It finds the embedded WebView by id, forwards a
 * loading flag to the page view's status message, and destroys the WebView when the view or the
 * fragment is torn down.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dorrorex.app.interfaces.views.StatusMessageView;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseWebFragment extends BaseFragment {

    protected boolean loading;

    /**
     * Stores the flag and, only while a page view exists, passes it to the status message defaults
     * helper for that view.
     */
    protected final void setLoading(boolean value) {
        this.loading = value;

        WebPageView pageView = getPageView();
        if (pageView != null) {
            StatusMessageView.StatusMessageListener.StatusMessageListenerDefaults.onMessageChanged(pageView, value, null, false, 14);
        }

    }

    protected final WebView getWebView() {
        WebPageView pageView = getPageView();
        View view = pageView != null ? pageView.findViewById(AppResources.Ids.webView) : null;
        return (WebView)(view instanceof WebView ? view : null);
    }

    /**
     * Null before onCreateView, after the view is gone, or when the view is of another type.
     */
    private WebPageView getPageView() {
        View view = super.getView();
        return (WebPageView)(view instanceof WebPageView ? view : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return (View)(new WebPageView(context, (byte) 0));
    }

    @Override
    public void onDestroyView() {
        WebView webView = this.getWebView();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy, and destroys a WebView only if getView still returns a page
        // view at this point.
        WebView webView = this.getWebView();
        if (webView != null) {
            webView.destroy();
        }

    }
}
