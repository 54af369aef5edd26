/*
 * Converts a WidgetString into a SpannableString by walking its span list in order and attaching
 * one Android span per entry. Colour spans go through elementColor, highlight spans use the
 * style's highlight font, link spans are bound to the given handler, and paragraph spacing is
 * converted from dp to pixels. Span kinds that do not match are skipped.
 */
package dorrorex.app.text2;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Iterator;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.spans.TypefaceOverrideSpan;
import dorrorex.app.spans.UrlSpan;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RichTextKt {
   public static final Spanned buildStyledText(WidgetString widgetString, Context context, StyledTextView.TextStyle style, Function1<? super Uri, Unit> linkHandler) {
      SpannableString string = new SpannableString((CharSequence)widgetString.string);
      Iterator iterator = widgetString.spans.iterator();

      while(iterator.hasNext()) {
         WidgetString.Span span = (WidgetString.Span)iterator.next();
         if(span instanceof WidgetString.Span.ForegroundColor) {
            // Each span's start and end must lie within the string, because
            // SpannableString.setSpan throws IndexOutOfBoundsException otherwise.
            string.setSpan(new ForegroundColorSpan(ElementColorKt.elementColor(((WidgetString.Span.ForegroundColor)span).color, context)), ((WidgetString.Span.ForegroundColor)span).start, ((WidgetString.Span.ForegroundColor)span).end, 0);
         } else if(span instanceof WidgetString.Span.Highlight) {
            // The style's context is set to the application context before getHighlightFont is
            // read, once for each Highlight span.
            style.context = context.getApplicationContext();
            string.setSpan(new TypefaceOverrideSpan(style.getHighlightFont()), ((WidgetString.Span.Highlight)span).start, ((WidgetString.Span.Highlight)span).end, 0);
         } else if(span instanceof WidgetString.Span.Link) {
            string.setSpan(new UrlSpan(((WidgetString.Span.Link)span).url, linkHandler), ((WidgetString.Span.Link)span).start, ((WidgetString.Span.Link)span).end, 0);
         } else if(span instanceof WidgetString.Span.ParagraphSpacing) {
            // style.getParagraphSpacing() is treated as dp and converted to pixels before it
            // reaches ParagraphSpacingSpan.
            string.setSpan(new ParagraphSpacingSpan(ContextKt.dpToPx(context, style.getParagraphSpacing())), ((WidgetString.Span.ParagraphSpacing)span).start, ((WidgetString.Span.ParagraphSpacing)span).end, 0);
         }
      }

      return (Spanned)string;
   }
}
