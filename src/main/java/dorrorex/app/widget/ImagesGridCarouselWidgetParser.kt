/*
 * Builds an ElementListWidget from an ImagesGridCarouselWidget payload: each entry of elements
 * becomes a ListElement whose action and image are required and whose icon may be null. A missing
 * required field, a non-object entry, or an elements array that is absent or that nullIfEmpty
 * turns to null aborts the whole parse.
 */
package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.widget.ElementListWidget
import dorrorex.app.api2.JsonParserContext

/**
 * Parser for [ElementListWidget]
 */
class ImagesGridCarouselWidgetParser(context: Context) : WidgetJsonAdapter<Labeled>(context) {

  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    return ElementListWidget(
      id,
      json.getJsonArray("elements")?.map {
        it as JsonObject
        ElementListWidget.ListElement(
          it.parseField("action", ActionParser.INSTANCE)
            ?: error("element.action is required"),
          it.parseField("icon", ImageJsonParser.INSTANCE),
          it.parseField("image", ImageJsonParser.INSTANCE)
            ?: error("element.image is required"),
        )
      }?.nullIfEmpty()
        ?: error("elements is required"),
    )
  }

  override fun getWidgetType() = "ImagesGridCarouselWidget"
}
