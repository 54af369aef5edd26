/*
 * Builds an ExperiencesCarouselWidget from widget JSON by mapping each entry of the elements array
 * to an Element, with action, details and image handed to shared parsers. Only details may be
 * absent; any other missing field throws IllegalStateException and aborts the whole widget.
 */
package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.widget.ExperiencesCarouselWidget
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.ui.extensions.emptyToNull

/**
 * Parser for [ExperiencesCarouselWidget]
 */
class ExperiencesCarouselWidgetParser(context: Context) : WidgetJsonAdapter<Labeled>(context) {

  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    return ExperiencesCarouselWidget(
      id,
      json.getJsonArray("elements")?.map {
        // Each array entry must be a JSON object; any other value fails this cast with a
        // ClassCastException.
        it as JsonObject
        ExperiencesCarouselWidget.Element(
          it.parseField("action", ActionParser.INSTANCE)
            ?: error("element.action is required"),
          it.parseField("details", WidgetStringParser.instance),
          it.parseField("image", ImageJsonParser.INSTANCE)
            ?: error("element.image is required"),
          it.getString("title")?.emptyToNull()
            ?: error("element.title is required"),
        )
      }?.nullIfEmpty() ?: error("elements is required"),
    )
  }

  override fun getWidgetType() = "ExperiencesCarouselWidget"
}
