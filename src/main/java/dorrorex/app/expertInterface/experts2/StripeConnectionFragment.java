/*
 * Runs the Stripe account connection flow in a WebView. loadPage gets a URL from the expert
 * service's getExpertToken, retrying with backoff, and loads it. StripeWebViewClient watches each
 * page start: on the return host it reads the "code" query parameter, looks up the session and
 * finishes the activity on success. Without a code it shows an alert that finishes it. If either
 * request finally fails, an error handler is given a callback that repeats the same step. Every
 * subscription goes into one CompositeSubscription, which is cleared when the view is destroyed.
 */
package dorrorex.app.expertInterface.experts2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.BaseWebFragment;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.threeten.bp.Duration;

import java.lang.ref.WeakReference;

public final class StripeConnectionFragment extends BaseWebFragment {
    /**
     * Holds the URL-load and session-lookup subscriptions; StripeWebViewClient adds to it through
     * getSubscriptions.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private final timber.log.Timber.Tree log = new TaggedTree("StripeConnectionFragment");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes every pending request but keeps the composite open, so a recreated
        // view can add new subscriptions to it.
        this.subscriptions.clear();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.msg_loading, AppResourceIds.DrawableResources.ic_close_white_24);
        WebView webView = this.getWebView();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // 2 is View.LAYER_TYPE_HARDWARE.
            webView.setLayerType(2, null);
            // The client holds the fragment only weakly, so a WebView that outlives the fragment
            // does not keep it alive; every callback checks for null first.
            WeakReference<StripeConnectionFragment> fragmentRef = new WeakReference<>(this);
            webView.setWebViewClient(new StripeWebViewClient(fragmentRef, this.log));
            this.loadPage(webView);
        }
    }

    /**
     * Turns loading on, then subscribes to the URL. A retry from the error handler calls this
     * again and adds a fresh subscription to the composite.
     */
    private final void loadPage(final WebView webView) {
        this.setLoading(true);
        rx.Observable<String> url = FragmentToolbarsKt.getToolbarHost(this).getExpertService().getExpertToken();
        Duration duration = Duration.ofSeconds(10L);

        class ReloadPageAction extends Lambda implements Function0 {
            ReloadPageAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                this.doInvoke();
                return Unit.INSTANCE;
            }

            public final void doInvoke() {
                loadPage(webView);
            }
        }

        // The URL request is retried with backoff over a 10-second duration and delivered on the
        // main thread, and each URL is loaded into the WebView. On a final error the handler
        // receives ReloadPageAction, which runs loadPage again from the start.
        subscriptions.add(RetryKt.observeOnMain(RetryKt.retryWithBackoff$default(url, duration, null, 6)).subscribe(new LoadUrlAction(webView), DialogsKt.errorHandler(getContext(), null, null, null, new ReloadPageAction())));
    }

    /**
     * These static accessors give the static nested client, which holds only a weak reference,
     * access to the fragment's subscriptions, page loading and loading state.
     */
    public static final rx.subscriptions.CompositeSubscription getSubscriptions(StripeConnectionFragment fragment) {
        return fragment.subscriptions;
    }

    public static final void loadPageOf(StripeConnectionFragment fragment, WebView webView) {
        fragment.loadPage(webView);
    }

    public static final void setLoadingOf(StripeConnectionFragment fragment, boolean value) {
        fragment.setLoading(value);
    }

    /**
     * Static, so it holds no implicit reference to the fragment; all fragment access goes through
     * fragmentRef.
     */
    static final class StripeWebViewClient extends WebViewClient {
        /**
         * Set when a return-host page starts and never reset. Later onPageFinished calls therefore
         * leave loading on and the title unchanged while the session lookup runs.
         */
        private boolean redirectStarted;
        private final WeakReference<StripeConnectionFragment> fragmentRef;
        private final timber.log.Timber.Tree log;
        /**
         * Fixed return URI set in the constructor; only its host is used, compared with each
         * started page's host.
         */
        private final Uri stripeUri;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            StripeConnectionFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                Uri uri = Uri.parse(url);
                boolean handled;
                // A page on the return host ends the connect flow and carries its result.
                if (Intrinsics.areEqual((Object) uri.getHost(), (Object) this.stripeUri.getHost())) {
                    StripeConnectionFragment.setLoadingOf(fragment, true);
                    this.redirectStarted = true;
                    handleRedirect(uri);
                    handled = true;
                } else {
                    handled = false;
                }

                // Any other page also shows loading; onPageFinished turns it off again.
                if (!handled) {
                    StripeConnectionFragment.setLoadingOf(fragment, true);
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            StripeConnectionFragment fragment = this.fragmentRef.get();
            if (fragment != null && !this.redirectStarted) {
                StripeConnectionFragment.setLoadingOf(fragment, false);
                // Replaces the loading text set by setNavigationUp with the finished page's title.
                String title = view.getTitle();
                FragmentToolbarsKt.setTitle2(fragment, title);
            }

        }

        /**
         * Each retry from the error handler re-enters here with the same uri, so the code is read
         * again and the whole lookup is repeated.
         */
        private final void handleRedirect(final Uri uri) {
            StripeConnectionFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                Context context = fragment.getContext();
                if (context != null) {
                    StripeConnectionFragment fragment2 = this.fragmentRef.get();
                    if (fragment2 != null) {
                        // The query is cleared before logging, so the code and any error text stay
                        // out of the debug line.
                        this.log.d("handling stripe redirect: " + uri.buildUpon().clearQuery().build());
                        String code = uri.getQueryParameter("code");
                        if (code == null) {
                            // A missing code means the flow failed. error_description is only
                            // logged, and the user sees a generic message in a non-cancelable
                            // alert whose OK button finishes the activity.
                            String errorDescription = uri.getQueryParameter("error_description");
                            this.log.e("stripe failed with: " + errorDescription);
                            (new AlertDialog.Builder(context)).setCancelable(false).setMessage(AppResourceIds.StringResources.err_technicalDifficulties).setNeutralButton(android.R.string.ok, new FinishOnDismissListener(fragment2)).show();
                        } else {
                            // The lookup joins the fragment's composite, so onDestroyView cancels
                            // it with the page load.
                            rx.subscriptions.CompositeSubscription subscriptions = StripeConnectionFragment.getSubscriptions(fragment2);
                            rx.Observable session = RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(fragment2).getExpertService().findSession(code));
                            Duration duration = Duration.ofSeconds(10L);

                            class HandleRedirectAction extends Lambda implements Function0 {
                                HandleRedirectAction() {
                                    super(0);
                                }

                                @Override
                                public final Object invoke() {
                                    this.doInvoke();
                                    return Unit.INSTANCE;
                                }

                                public final void doInvoke() {
                                    handleRedirect(uri);
                                }
                            }

                            // Retried with backoff over a 10-second duration. Success finishes the
                            // activity via FinishActivityAction, and a final error gives the
                            // handler HandleRedirectAction.
                            subscriptions.add(RetryKt.retryWithBackoff$default(session, duration, null, 6).subscribe(new FinishActivityAction(fragment2), DialogsKt.errorHandler(context, null, null, null, new HandleRedirectAction())));
                        }
                    }
                }
            }
        }

        public static final void handleRedirectOf(StripeWebViewClient client, Uri uri) {
            client.handleRedirect(uri);
        }

        public StripeWebViewClient(WeakReference<StripeConnectionFragment> fragmentRef, timber.log.Timber.Tree log) {
            super();
            this.fragmentRef = fragmentRef;
            this.log = log;
            this.stripeUri = Uri.parse("https://stripe.app.example/");
        }
    }
}
