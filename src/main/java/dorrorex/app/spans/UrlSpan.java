/*
 * Makes a text range clickable, and each click passes the stored Uri to the handler given at
 * construction.
 */
package dorrorex.app.spans;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class UrlSpan extends ClickableSpan {
    private final Uri url;
    private final Function1<Uri, Unit> handler;

    @Override
    public void updateDrawState(TextPaint paint) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        this.handler.invoke(this.url);
    }

    public UrlSpan(Uri url, Function1<? super Uri, Unit> handler) {
        super();
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(handler, "handler");

        this.url = url;
        this.handler = (Function1<Uri, Unit>) handler;
    }
}
