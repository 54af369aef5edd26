/*
 * Builds a UsersCarouselWidget from JSON: each entry of elements becomes a CarouselElement, and
 * the top-level elementsPerPage integer is required alongside the list. Missing required fields
 * raise IllegalStateException and abort the parse, while avatar, icon and titleIcon may be absent.
 */
package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.widget.UsersCarouselWidget
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.ui.extensions.emptyToNull

/**
 * Parser for [UsersCarouselWidget]
 */
class UsersCarouselWidgetParser(context: Context) : WidgetJsonAdapter<Labeled>(context) {

  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    // This function reference to PromotedActionParser.parseCarouselAction is reused for every
    // element's promotedAction object. An element without that object fails.
    val promotedParser = PromotedActionParser::parseCarouselAction
    return UsersCarouselWidget(
      id,
      json.getJsonArray("elements")?.map {
        // Entries that are not JSON objects throw ClassCastException here.
        it as JsonObject
        UsersCarouselWidget.CarouselElement(
          it.parseField("action", ActionParser.INSTANCE)
            ?: error("element.action is required"),
          it.parseField("avatar", BackgroundParser.instance),
          it.parseField("icon", ImageJsonParser.INSTANCE),
          it.getJsonObject("promotedAction")
            ?.let(promotedParser)
            ?: error("promotedAction is required on element"),
          it.getString("title")?.emptyToNull()
            ?: error("element.title is required"),
          it.parseField("titleIcon", ImageJsonParser.INSTANCE),
        )
      }?.nullIfEmpty()
        ?: error("elements is required"),
      json.getInteger("elementsPerPage")
        ?: error("elementsPerPage is required"),
    )
  }

  override fun getWidgetType() = "UsersCarouselWidget"
}
