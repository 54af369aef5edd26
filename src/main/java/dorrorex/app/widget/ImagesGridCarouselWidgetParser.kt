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
class ImagesGridCarouselWidgetParser(context: Context) : WidgetJsonAdapter(context) {

  /**
   * Each element needs an action and an image. The icon is optional.
   */
  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    // An absent or empty elements array fails, so the widget never holds zero elements.
    return ElementListWidget(
      widgetId = id,
      listElements = json.getJsonArray("elements")?.map {
        // A non-object element throws ClassCastException.
        it as JsonObject
        ElementListWidget.ListElement(
          action = it.parseField("action", ActionParser)
            ?: error("element.action is required"),
          icon = it.parseField("icon", ImageJsonParser),
          image = it.parseField("image", ImageJsonParser)
            ?: error("element.image is required"),
        )
      }?.nullIfEmpty()
        ?: error("elements is required"),
    )
  }

  override fun getWidgetType() = "ImagesGridCarouselWidget"
}
