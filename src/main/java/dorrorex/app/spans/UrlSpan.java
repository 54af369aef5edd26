package dorrorex.app.spans;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import e.f.a.b_2;
import e.f.b.j_2;
import e.m;

public final class UrlSpan extends ClickableSpan {
    private final Uri url;
    private final b_2<Uri, m> handler;

    @Override
    public void updateDrawState(TextPaint paint) {
        j_2.b(paint, "paint");
    }

    @Override
    public void onClick(View widget) {
        j_2.b(widget, "widget");
        this.handler.invoke(this.url);
    }

    public UrlSpan(Uri url, b_2<? super Uri, m> handler) {
        super();
        j_2.b(url, "url");
        j_2.b(handler, "handler");

        this.url = url;
        // The unchecked cast only narrows the wildcard. The handler still just receives the Uri.
        this.handler = (b_2<Uri, m>) handler;
    }
}
