/*
 * Line-height span that pushes the text after a paragraph down by a fixed number of pixels.
 */
package dorrorex.app.text2;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

final class ParagraphSpacingSpan implements LineHeightSpan {
   private final int spacing;

   public ParagraphSpacingSpan(int spacing) {
      this.spacing = spacing;
   }

   @Override
   public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fm) {
      // Adds the spacing below the line on which the span ends
      if(end == ((Spanned)text).getSpanEnd(this)) {
         fm.descent += this.spacing;
         fm.bottom += this.spacing;
      }

   }
}
