/*
 * Represents styled text as a plain string plus spans, each marking characters from start up to
 * end with a colour, highlight, link or paragraph spacing. Builder collects text through append,
 * which records spans over the appended range and turns each paragraph separator (U+2029) into a
 * newline marked by a ParagraphSpacing span. build then turns each line separator (U+2028) into a
 * newline and wraps the text with the builder's span list. Both separators become one-character
 * newlines, so offsets computed beforehand stay valid. Factory.fromString skips the builder
 * entirely when neither separator occurs.
 */
package dorrorex.app.model.style;

import android.net.Uri;

import kotlin.collections.EmptyList;

import eu.callevo.fleet.util.HashUtils;

import java.util.ArrayList;
import java.util.List;

public final class WidgetString {

    public static final class Builder {
        /**
         * Grows only through append; build later rewrites line separators in it in place.
         */
        private final StringBuilder text;
        /**
         * Handed to each built WidgetString as is, so appending after build also changes that
         * value's spans.
         */
        private final List<Span> spans;


        public Builder() {
            spans = ((List)new ArrayList());
            text = new StringBuilder();
        }


        /**
         * An empty string adds nothing, not even spans. Pass a null color, false highlight or null
         * url to skip the matching span.
         */
        public final Builder append(String string, PaletteColor color, boolean highlight, Uri url) {
            int l;
            int i1;
            int j1;
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(string, "string");
            l = string.length();
            if (l != 0) {
                i1 = l;
                // Start is the current length and end is start plus the input length, both fixed
                // before any text is added. This works because the loop below adds exactly one
                // character for each input character.
                j1 = text.length();
                int k1 = (j1 + i1);
                if (color != null) {
                    PaletteColor _color = color;
                    List<Span> list = spans;
                    int endIndex = k1;
                    int startIndex = j1;
                    final Span.ForegroundColor foregroundColor = new Span.ForegroundColor(_color, endIndex, startIndex);
                    list.add(foregroundColor);
                }
                if (highlight) {
                    List<Span> list2 = spans;
                    final Span.Highlight highlight2 = new Span.Highlight(k1, j1);
                    list2.add(highlight2);
                }
                if (url != null) {
                    List<Span> list3 = spans;
                    Uri _url = url;
                    final Span.Link link = new Span.Link(k1, j1, _url);
                    list3.add(link);
                }
                int j = 0;
                // each paragraph separator becomes a newline with a paragraph spacing span
                for (; j < i1; ) {
                    // Trace for "ab" + U+2029 + "c" on an empty builder: k=2 copies "ab", adds
                    // ParagraphSpacing(end 3, start 2) and a newline, then sets j=3. The next
                    // search fails, so "c" is copied, giving "ab\nc" with length 4 as predicted.
                    int k = kotlin.text.StringsKt.indexOf((CharSequence)string, (char)8233, j, false);
                    if (k >= 0) {
                        // Skips the empty copy when a separator sits at the start or directly
                        // follows another.
                        if (k > j) {
                            text.append((CharSequence)string, j, k);
                        }
                        List<Span> list4 = spans;
                        int endIndex4 = text.length() + 1;
                        int startIndex4 = text.length();
                        list4.add(new Span.ParagraphSpacing(endIndex4, startIndex4));
                        text.append('\n');
                        j = (k + 1);
                        continue;
                    } else {
                        int l1 = i1;
                        text.append((CharSequence)string, j, l1);
                        j = i1;
                    }
                }
            }
            return this;
        }
        /**
         * Each call rewrites any line separators still in the text and wraps the current text
         * together with the same shared span list.
         */
        public final WidgetString build() {
            String string;
            StringBuilder stringBuilder = text;
            int i = 0;
            int j = text.length();
            // line separators become plain newlines
            while (i < j) {
                // The replacement keeps the length, so the fixed bound j and all span offsets stay
                // correct; for example, "a" + U+2028 + "b" becomes "a\nb".
                int i2 = kotlin.text.StringsKt.indexOf((CharSequence)text, (char)8232, i, false);
                if (i2 >= 0) {
                    text.replace(i2, (i2 + 1), "\n");
                    i = (i2 + 1);
                    continue;
                } else {
                    i = j;
                }
            }
            string = stringBuilder.toString();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "stringBuilder\n\t\t\t\t\t.appl…}\n\t\t\t\t\t}\n\t\t\t\t\t.toString()");
            WidgetString widgetString = (WidgetString) ((Object)new WidgetString(string, spans, (byte)0));
            return widgetString;
        }

    }

    public static final Factory factory = new Factory((byte) 0);
    public final String string;
    public final List<Span> spans;

    /**
     * Stores the given span list itself, without copying it.
     */
    private WidgetString(String string, List<? extends Span> spans) {
        this.string = string;
        this.spans = (List<Span>)spans;
    }

    public WidgetString(String string, List spans, byte b) {
        this(string, spans);
    }

    /**
     * For plain text with no spans, using Kotlin's shared empty list.
     */
    WidgetString(String string) {
        this(string, (List) EmptyList.INSTANCE);
    }

    @Override
    public final boolean equals(Object o) {
        // Null or any non-WidgetString gives false; otherwise the string and the span lists are
        // compared by value.
        return (WidgetString) (!(o instanceof WidgetString) ? null : o) == null ? false
                : kotlin.jvm.internal.Intrinsics.areEqual((Object) string, (Object) ((WidgetString) o).string) && kotlin.jvm.internal.Intrinsics.areEqual(spans, ((WidgetString) o).spans);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the two consistent.
        return HashUtils.hashOf(string, spans);
    }

    @Override
    public final String toString() {
        return "WidgerString(string = \"" + string + "\", spans = " + spans + ")";
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(byte b) {
            this();
        }

        /**
         * Example: "a" + U+2029 + "b" goes through the builder and becomes "a\nb" with a single
         * ParagraphSpacing(end 2, start 1). Text with neither separator is wrapped directly, with
         * no spans.
         */
        public static WidgetString fromString(String string) {
            int i1;
            int i2;
            int i3;

            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(string, "string");
            i1 = 0;
            i2 = 6;
            i3 = i1;
            return (kotlin.text.StringsKt.indexOf((CharSequence)string, (char)8232, i1, false) < 0 && kotlin.text.StringsKt.indexOf((CharSequence)string, (char)8233, i3, false) < 0) ? new WidgetString(string) : new Builder().append(string, null, false, null).build();
        }
    }

    /**
     * Base of the four span kinds; each subclass takes end before start in its constructor and in
     * toString.
     */
    public static abstract class Span {
        private Span() {
            super();
        }

        public Span(byte b) {
            this();
        }

        public static final class ParagraphSpacing extends Span {
            public final int end;
            public final int start;


            /**
             * Covers exactly the one newline that replaced a paragraph separator, so end is always
             * start + 1 when built by append.
             */
            public ParagraphSpacing(int end, int start) {
                super();
                this.end = end;
                this.start = start;
            }
            @Override
            public final boolean equals(Object other) {
                if (this == other)
                    return true;
                else
                if (other instanceof ParagraphSpacing) {
                    ParagraphSpacing paragraphSpacing;
                    paragraphSpacing = (ParagraphSpacing)other;
                    if (end == paragraphSpacing.end && (start == paragraphSpacing.start))
                        return true;
                    else
                        return false;
                } else
                    return false;
            }
            @Override
            public final int hashCode() {
                // Hash is end * 31 + start; for example, end 3 and start 2 give 95.
                int j = end;
                int i = j;
                int k = start;
                int l = k;
                return  i * 31 + l;
            }
            @Override
            public final String toString() {
                return "ParagraphSpacing(end=" + end + ", start=" + start + ")";
            }
        }


        public static final class Highlight extends Span {
            public final int end;
            public final int start;


            /**
             * Covers a whole appended range when append is called with highlight true.
             */
            public Highlight(int end, int start) {
                super();
                this.end = end;
                this.start = start;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other)
                    return true;
                else
                if (other instanceof Highlight) {
                    Highlight highlight = (Highlight)other;
                    if ((end == highlight.end && (start == highlight.start)))
                        return true;
                    else
                        return false;
                } else
                    return false;
            }
            /**
             * Same end * 31 + start formula as ParagraphSpacing, so equal ranges share a hash;
             * equals still separates the two classes.
             */
            @Override
            public final int hashCode() {
                int j = end;
                int i = j;
                int k = start;
                int l = k;
                return  i * 31 + l;
            }

            @Override
            public final String toString() {
                return "Highlight(end=" + end + ", start=" + start + ")";
            }
        }


        public static final class Link extends Span {
            public final int end;
            public final int start;
            public final Uri url;


            /**
             * url is required non-null; the range is the appended string's range.
             */
            public Link(int end, int start, Uri url) {
                super();
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
                this.end = end;
                this.start = start;
                this.url = url;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other)
                    return true;
                else
                if (other instanceof Link) {
                    Link link = (Link)other;
                    if (end == link.end && (start == link.start) && kotlin.jvm.internal.Intrinsics.areEqual(url, link.url))
                        return true;
                    else
                        return false;
                } else
                    return false;
            }

            @Override
            public final int hashCode() {
                int i;
                int j;
                int k;

                // Hash is (end * 31 + start) * 31 + url hash; for example, end 3, start 2 and a
                // url hash of 0 give 2945.
                i = end;
                i *= 31;
                i += start;
                k = i * 31;
                j = (url != null ? url.hashCode() : 0);
                return k + j;
            }

            @Override
            public final String toString() {
                return "Link(end=" + end + ", start=" + start + ", url=" + url + ")";
            }
        }


        public static final class ForegroundColor extends Span {
            public final PaletteColor color;
            public final int end;
            public final int start;


            /**
             * color is required non-null; append creates this span only when a color is given.
             */
            public ForegroundColor(PaletteColor color, int end, int start) {
                super();
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(color, "color");
                this.color = color;
                this.end = end;
                this.start = start;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other)
                    return true;
                else
                if (other instanceof ForegroundColor) {
                    ForegroundColor foregroundColor = (ForegroundColor)other;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(color, foregroundColor.color) && (end == foregroundColor.end) && (start == foregroundColor.start))
                        return true;
                    else
                        return false;
                } else
                    return false;
            }

            @Override
            public final int hashCode() {
                // Hash is (color hash * 31 + end) * 31 + start, following the field order of
                // equals.
                int k =  (color != null ? color.hashCode() : 0) * 31 + end;
                k *= 31;
                k += start;
                return k;
            }

            @Override
            public final String toString() {
                return "ForegroundColor(color=" + color + ", end=" + end + ", start=" + start + ")";
            }
        }
    }
}
