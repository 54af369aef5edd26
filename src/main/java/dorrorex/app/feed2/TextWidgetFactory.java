/*
 * Renders a TextWidget into a TextBlockView. createView builds the view with the host's Glide and
 * a link callback that opens URLs through the host. bind copies the widget's indent flag and style
 * onto the view, converts the body into styled text, and shows or hides the icon. The nested
 * provider is a singleton that creates a renderer per host and reports TextWidget as its model
 * class.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.TextWidget;
import kotlin.NoWhenBranchMatchedException;

public final class TextWidgetFactory implements WidgetRenderer
{
    @Override
    public View createView (@NonNull Context context)
    {
        return new TextBlockView(context, host.getGlide(), new OpenUrlFunction(host));
    }

    @Override
    public void bind(View view, Labeled widget)
    {
        final TextBlockView v = (TextBlockView)view;
        final TextWidget textWidget = (TextWidget)widget;

        v.compact = textWidget.indented;
        v.textStyle = textWidget.style;
        final StyledTextView stringWidget = v.text;
        StyledTextView.TextStyle style;

        // Maps each widget style to a text appearance: large to HEADLINE, regular to BODY_1,
        // skywriting to TITLE_1. A style without a mapping throws NoWhenBranchMatchedException.
        switch (textWidget.style)
        {
        case large: style = StyledTextView.TextStyle.HEADLINE; break;
        case regular: style = StyledTextView.TextStyle.BODY_1; break;
        case skywriting: style = StyledTextView.TextStyle.TITLE_1; break;
        default: throw new NoWhenBranchMatchedException();
        }
        // The style must be set before the text is built, because buildStyledText receives the
        // view's current style.
        stringWidget.setStyle(style);
        WidgetString body = textWidget.body;
        Context context = v.getContext();
        CharSequence q = RichTextKt.buildStyledText(body,
                context
                , v.text.getStyle(), v.linkTapped);
        v.text.setText(q);

        final WidgetIcon c = textWidget.icon;

        if (c != null)
        {
            v.image.setVisibility(View.VISIBLE);
            ImageWidgetView.bindDefault(v.image, c, v.glide);
        }
        else
        {
            v.image.setVisibility(View.GONE);
        }
        // compact, textStyle and icon visibility all change how TextBlockView measures, so a new
        // layout pass is requested.
        v.requestLayout();
    }

    @Override
    public void attachHost(ScreenHost screenHost)
    {
        // The host is fixed when the renderer is created.
    }

    public TextWidgetFactory(@NonNull ScreenHost context)
    {
        host = context;
    }

    private final ScreenHost host;

    public static final class TextWidgetFactoryProvider implements WidgetRenderer.RendererFactory<TextWidget>
    {
        @Override
        public WidgetRenderer createRenderer(ScreenHost screenHost)
        {
            return new TextWidgetFactory(screenHost);

        }

        @Override
        public final Class<TextWidget> getWidgetClass()
        {
            return modelClass;
        }

        public static final TextWidgetFactoryProvider instance;
        private static Class<TextWidget> modelClass = TextWidget.class;

        private TextWidgetFactoryProvider() {}  // constructor

        static
        {
            instance = new TextWidgetFactoryProvider();
        }
    }
}
