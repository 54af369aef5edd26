/*
 * Parses a widget-list response: the payload under "object" must have type widgetList. Its groups
 * go through a WidgetSectionParser, while insets, top-bar visibility and the primary action are
 * read directly. Missing required parts throw IllegalStateException, and optional ones fall back
 * to defaults before everything is packed into a WidgetList.
 */
package dorrorex.app.widget

import android.content.Context
import eu.callevo.fleet.convert.nullIfEmpty
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.style.WidgetInsets
import dorrorex.app.model.style.WidgetList
import dorrorex.app.platform.EntityRegistry
import dorrorex.app.api2.JsonParser
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.ui.extensions.emptyToNull

class WidgetListParser(context: Context) : JsonParser<WidgetList>() {
  private val sectionParser = WidgetSectionParser(context)

  override fun parseObject(
    jsonObject: JsonObject,
    repository: EntityRegistry,
    parserContext: JsonParserContext,
  ): WidgetList {
    val widgetList = jsonObject.getJsonObject("object")
      ?: error("Invalid response: $jsonObject")
    check(widgetList.getString("type") == "widgetList") { "Invalid WidgetList: $widgetList" }
    val allowsManualReload = widgetList.getBoolean("allowsManualReload", false)
    // mapNotNull drops any group the section parser returns null for. An absent array, or a result
    // that nullIfEmpty turns to null, fails.
    val groups = widgetList.getJsonArray("groups")
      ?.mapNotNull { sectionParser.parse(it as JsonObject, parserContext) }
      ?.nullIfEmpty()
      ?: error("WidgetList contains no groups")
    val insets = widgetList.parseField("insets", WidgetInsetsParser.INSTANCE)
      ?: WidgetInsets.getZero()
    // The field is either a string keyword or an object. An absent field and the null branch both
    // reach the trailing elvis, so the default is Shown. For example,
    // {"type":"visibleIfScrolledToWidget","widgetId":"w1"} gives progress 0f.
    val preferredTopBarVisibility = when (val visibility = widgetList["preferredNavigationBarVisibility"]) {
      "invisible" -> WidgetList.TopBarVisibility.Hidden.INSTANCE
      "visible" -> WidgetList.TopBarVisibility.Shown.INSTANCE
      "visibleIfScrolled" -> WidgetList.TopBarVisibility.Automatic.INSTANCE
      is JsonObject -> {
        check(visibility.getString("type") == "visibleIfScrolledToWidget") {
          "Unknown WidgetList.PreferredTopBarVisibility: $visibility"
        }
        WidgetList.TopBarVisibility.VisibleIfScrolledToWidget(
          visibility.getString("widgetId")?.emptyToNull() ?: error("preferredNavigationBarVisibility.widgetId is required"),
          visibility.getDouble("progress")?.toFloat() ?: 0f,
        )
      }
      null -> null

      else -> error("Unknown WidgetList.PreferredTopBarVisibility: $visibility")
    } ?: WidgetList.TopBarVisibility.Shown.INSTANCE
    // primaryAction is optional, but when it is present both its intent and its title are
    // required.
    val primaryAction = widgetList.getJsonObject("primaryAction")?.let { json ->
      WidgetList.PrimaryAction(
        json.parseField("intent", ActionParser.INSTANCE)
          ?: error("primaryAction.intent is required"),
        json.getString("title")?.emptyToNull()
          ?: error("primaryAction.title is required"),
      )
    }
    return WidgetList(
      allowsManualReload,
      null,
      groups,
      insets,
      preferredTopBarVisibility,
      primaryAction,
      widgetList.getString("screenTitle")?.emptyToNull(),
      2, // the date is the time of parsing
    )
  }
}
