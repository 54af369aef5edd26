package dorrorex.app.widget

import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api.parseField
import dorrorex.app.model.ids.parseId
import dorrorex.app.model.widget.UsersCarouselWidget
import dorrorex.app.ui.extensions.emptyToNull

/**
 * Maps a promotedAction object to one of its variants by its "type" string. There is no default
 * variant, so a missing or unknown type fails.
 */
internal object PromotedActionParser : (JsonObject) -> UsersCarouselWidget.CarouselElement.PromotedAction {
  /**
   * For "follow", both titles and userId are required, while the tracking titles may be absent.
   * For "simple", both intent and a non-empty title are required.
   */
  override fun invoke(json: JsonObject) = when (val type = json.getString("type")) {
    "follow" -> UsersCarouselWidget.CarouselElement.PromotedAction.PromotedFollow(
      followTitle = json.getString("followTitle")?.emptyToNull()
        ?: error("element.promotedAction.followTitle is required"),
      followTitleForTracking = json.getString("followTitleForTracking")?.emptyToNull(),
      unfollowTitle = json.getString("unfollowTitle")?.emptyToNull()
        ?: error("element.promotedAction.unfollowTitle is required"),
      unfollowTitleForTracking = json.getString("unfollowTitleForTracking")?.emptyToNull(),
      userId = json.getString("userId")?.parseId()
        ?: error("element.promotedAction.userId is required"),
    )
    "simple" -> UsersCarouselWidget.CarouselElement.PromotedAction.PromotedSimple(
      intent = json.parseField("intent", ActionParser)
        ?: error("element.promotedAction.intent is required"),
      title = json.getString("title")?.emptyToNull()
        ?: error("element.promotedAction.title is required"),
    )
    else -> error("element.promotedAction has unknown type: $type")
  }
}
