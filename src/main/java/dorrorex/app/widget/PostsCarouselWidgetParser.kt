/*
 * Turns a PostsCarouselWidget payload into its model by mapping each entry of elements to a
 * CarouselElement. Each element reads its fields through shared action, background, color and
 * image parsers, plus a nested conditions object. Only mediaIcon, subtitle and titleIcon may be
 * absent. The first missing required value throws IllegalStateException, so one bad element
 * rejects the whole widget.
 */
package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.ids.IdParsingKt
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.widget.PostsCarouselWidget
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.ui.extensions.emptyToNull

/**
 * Parser for [PostsCarouselWidget]
 */
class PostsCarouselWidgetParser(context: Context) : WidgetJsonAdapter<Labeled>(context) {

  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    return PostsCarouselWidget(
      id,
      json.getJsonArray("elements")?.map {
        // Entries that are not JSON objects fail this cast with ClassCastException.
        it as JsonObject
        // Arguments are passed by position in constructor order. The conditions object must be
        // present and must hold both a backgroundColor and a primaryText. postId is turned into an
        // id by IdParsingKt.parseId before it is stored.
        PostsCarouselWidget.CarouselElement(
          it.parseField("action", ActionParser.INSTANCE)
            ?: error("element.action is required"),
          it.parseField("avatar", BackgroundParser.instance)
            ?: error("element.avatar is required"),
          it.getJsonObject("conditions")
            ?.let { conditions ->
              PostsCarouselWidget.CarouselElement.ElementConditions(
                conditions.parseField("backgroundColor", ColorParser.instance)
                  ?: error("element.conditions.backgroundColor is required"),
                conditions.getString("primaryText")?.emptyToNull()
                  ?: error("element.conditions.primaryText is required"),
              )
            }
            ?: error("element.conditions is required"),
          it.parseField("media", ImageJsonParser.INSTANCE)
            ?: error("element.media is required"),
          it.parseField("mediaIcon", ImageJsonParser.INSTANCE),
          it.getString("postId")?.let(IdParsingKt::parseId)
            ?: error("element.postId is required"),
          it.getString("subtitle")?.emptyToNull(),
          it.getString("title")?.emptyToNull()
            ?: error("element.title is required"),
          it.parseField("titleIcon", ImageJsonParser.INSTANCE),
        )
      }?.nullIfEmpty() ?: error("elements is required"),
    )
  }

  override fun getWidgetType() = "PostsCarouselWidget"
}
