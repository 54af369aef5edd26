/*
 * Fills the space under the ToolbarContainer's toolbar with a single WebView. onMeasure gives the
 * web view the full width and the height left after the toolbar. onLayout then places its top at
 * the toolbar's bottom edge.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import dorrorex.app.interfaces.views.ToolbarContainer;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;

// A container widget for the toolbar and a web view below it.
public final class WebPageView extends ToolbarContainer {

    private final WebView webView;

    /**
     * Also reached through the constructor that takes the byte argument.
     */
    public WebPageView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");

        WebView webViewNew = new WebView(context);

        // BaseWebFragment.getWebView finds the web view through this id, so the id must stay in
        // step with that lookup.
        webViewNew.setId(AppResources.Ids.webView);

        webViewNew.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));

        webViewNew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.webView = webViewNew;

        // Index 0 makes it the first child, so any later child draws over it.
        addView(this.webView, 0);
    }

    public WebPageView(Context context, byte ignored) {
        this(context);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int webTop = getToolbar().getBottom();

        this.webView.layout(0, webTop, this.webView.getMeasuredWidth(),
                webTop + this.webView.getMeasuredHeight());
    }

    //region measurement

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: 1920 high with a 168 toolbar leaves the web view exactly 1752.
        this.webView.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize - getToolbarHeight(), MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }

    //endregion

}
