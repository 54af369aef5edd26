/*
 * Shows the page named in the fragment's arguments in the base class's web view with JavaScript
 * on, and titles the toolbar from the arguments. A WebViewClient toggles the loading flag as pages
 * start and finish. It also hands every link the page tries to follow to the toolbar host's
 * LinkNavigator instead of loading it in place. Arguments must be set before the view is created,
 * since getTitle and getUrl read them directly.
 */
package dorrorex.app.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import dorrorex.app.platform.TaggedTree;

public class WebViewFragment extends BaseWebFragment {

    private final Timber.Tree log = new TaggedTree("WebViewFragment");

    public String getTitle() {
        String title;
        // A missing title falls back to the loading message rather than failing.
        if (getArguments().containsKey("title")) {
            title = getArguments().getString("title");
            Intrinsics.checkExpressionValueIsNotNull(title, "arguments.getString(Extras.TITLE)");
        } else {
            title = getString(AppResources.StringResources.msg_loading);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.msg_loading)");
        }

        return title;
    }

    public String getUrl() {
        // Unlike the title, a missing url is an error, because onViewCreated cannot load anything
        // without it.
        if (getArguments().containsKey("url")) {
            String url = getArguments().getString("url");
            if (url == null) {
                Intrinsics.throwNpe();
            }

            return url;
        } else {
            throw new IllegalStateException("no url supplied!");
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        FragmentToolbarsKt.setToolbarTitle(this, getTitle());

        WebView webView = getWebView();
        // Nothing is set up if the view holds no WebView.
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient((WebViewClient)(new WebViewClient() {
                @Override
                public final void onPageFinished(WebView view, String url) {
                    setLoading(false);
                }

                @Override
                public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
                    setLoading(true);
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log.d("shouldOverrideUrlLoading: " + url);
                    LinkNavigator linkNavigator =
                            FragmentToolbarsKt.getToolbarHost(WebViewFragment.this).getLinkNavigator();
                    Uri uri = Uri.parse(url);
                    Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(url)");
                    FragmentActivity activity = WebViewFragment.this.getActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                    LinkNavigator.Defaults.openLink(linkNavigator, uri, (Activity) activity);
                    return true;
                }
            }));
            // Loaded only after the client is installed, so the first page's start and finish
            // already reach setLoading.
            webView.loadUrl(getUrl());
        }

    }
}
