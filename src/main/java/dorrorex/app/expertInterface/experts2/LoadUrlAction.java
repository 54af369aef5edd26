/*
 * Rx success callback that casts each emitted value to a String and loads it as a URL in the held
 * WebView.
 */
package dorrorex.app.expertInterface.experts2;

import android.webkit.WebView;

import rx.functions.Action1;

final class LoadUrlAction<T> implements Action1 {

    LoadUrlAction(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void call(Object url) {
        webView.loadUrl((String) url);
    }

    final WebView webView;
}
