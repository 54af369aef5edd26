package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.ids.parseId
import dorrorex.app.model.style.Labeled
import dorrorex.app.model.widget.PostsCarouselWidget
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.ui.extensions.emptyToNull

/**
 * Parser for [PostsCarouselWidget]
 */
class PostsCarouselWidgetParser(context: Context) : WidgetJsonAdapter(context) {

  /**
   * Every element needs action, avatar, conditions, media, postId and a non-empty title. Only
   * subtitle, mediaIcon and titleIcon may be absent.
   */
  override fun parse(id: String, parserContext: JsonParserContext, json: JsonObject): Labeled {
    // An absent or empty elements array fails, so the carousel always has at least one element.
    return PostsCarouselWidget(
      widgetId = id,
      elements = json.getJsonArray("elements")?.map {
        // A non-object element throws ClassCastException.
        it as JsonObject
        // conditions is itself an object whose backgroundColor and non-empty primaryText are both
        // required. An object missing either fails just as a missing conditions does.
        PostsCarouselWidget.CarouselElement(
          action = it.parseField("action", ActionParser)
            ?: error("element.action is required"),
          avatar = it.parseField("avatar", BackgroundParser)
            ?: error("element.avatar is required"),
          conditions = it.getJsonObject("conditions")
            ?.let { conditions ->
              PostsCarouselWidget.CarouselElement.ElementConditions(
                backgroundColor = conditions.parseField("backgroundColor", ColorParser)
                  ?: error("element.conditions.backgroundColor is required"),
                primaryText = conditions.getString("primaryText")?.emptyToNull()
                  ?: error("element.conditions.primaryText is required"),
              )
            }
            ?: error("element.conditions is required"),
          media = it.parseField("media", ImageJsonParser)
            ?: error("element.media is required"),
          mediaIcon = it.parseField("mediaIcon", ImageJsonParser),
          postId = it.getString("postId")?.parseId()
            ?: error("element.postId is required"),
          subtitle = it.getString("subtitle")?.emptyToNull(),
          title = it.getString("title")?.emptyToNull()
            ?: error("element.title is required"),
          titleIcon = it.parseField("titleIcon", ImageJsonParser),
        )
      }?.nullIfEmpty() ?: error("elements is required"),
    )
  }

  override fun getWidgetType() = "PostsCarouselWidget"
}
