/*
 * Builds a MosaicWidget from three nested element objects and a focus value. Each of element1,
 * element2 and element3 must be present and is parsed by the shared MosaicElementParser, which
 * itself throws if that element lacks an image. Elements are handled in order, so an error inside
 * element1 surfaces before element2 is even looked up.
 */
package dorrorex.app.widget;

import android.content.Context;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.MosaicWidget;
import dorrorex.app.api2.JsonParserContext;
import kotlin.jvm.internal.Intrinsics;

public final class MosaicWidgetParser extends WidgetJsonAdapter {
    public MosaicWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final Labeled parse(String id, JsonParserContext parserContext, JsonObject json) {
        MosaicElementParser parseElement = MosaicElementParser.INSTANCE;
        JsonObject element1Json = json.getJsonObject("element1");
        // The element parser either returns an element or throws, so the null check below fires
        // only when getJsonObject gave null for element1.
        MosaicWidget.MosaicElement element1 = element1Json != null ? parseElement.invoke(element1Json) : null;
        if (element1 == null) {
            throw new IllegalStateException("element1 is required".toString());
        }
        JsonObject element2Json = json.getJsonObject("element2");
        MosaicWidget.MosaicElement element2 = element2Json != null ? parseElement.invoke(element2Json) : null;
        if (element2 == null) {
            throw new IllegalStateException("element2 is required".toString());
        }
        JsonObject element3Json = json.getJsonObject("element3");
        MosaicWidget.MosaicElement element3 = element3Json != null ? parseElement.invoke(element3Json) : null;
        if (element3 == null) {
            throw new IllegalStateException("element3 is required".toString());
        }
        String focusStr = json.getString("focus");
        // Missing focus means firstElement; any other given value means lastElement
        MosaicWidget.MosaicFocus focus;
        if (focusStr != null) {
            // The comparison is exact, so "FirstElement" or an empty string both map to
            // lastElement.
            focus = Intrinsics.areEqual((Object) focusStr, (Object) "firstElement") ? MosaicWidget.MosaicFocus.firstElement : MosaicWidget.MosaicFocus.lastElement;
        } else {
            focus = MosaicWidget.MosaicFocus.firstElement;
        }
        return new MosaicWidget(id, element1, element2, element3, focus);
    }

    @Override
    public final String getWidgetType() {
        return "MosaicWidget";
    }
}
