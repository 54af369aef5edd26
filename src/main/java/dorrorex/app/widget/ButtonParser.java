/*
 * Builds a WidgetAction from a button JSON object, dispatching on its type field. A follow button
 * gets paired follow and unfollow states, and an intent button wraps a WidgetIntent parsed by
 * ActionParser. Fill names go through parseFill and colours through ColorParser. Optional fields
 * fall back to defaults, while missing required fields and unknown types throw
 * IllegalStateException. Non-object input returns null. The static initializer creates the single
 * instance.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAction;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.o.extensions.StringKt;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonParser implements JsonValueParser<WidgetAction> {
  public static ButtonParser instance;

  private ButtonParser() {
    instance = (ButtonParser)this;
  }

  @Override
  public WidgetAction parse(Object jsonValue) {
    Intrinsics.checkNotNullParameter(jsonValue, "jsonValue");
    JsonObject json = jsonValue instanceof JsonObject ? (JsonObject)jsonValue : null;
    if (json != null) {
      // A missing type also reaches the final throw, with the message "Unknown WidgetButton type:
      // null", so an object without a type is an error rather than a null result.
      String type = json.getString("type");
      if (type != null) {
        switch (type) {
          case "follow": {
            WidgetAction.FillStyle followFill = parseFill(json, "follow_fill");
            // Defaults differ per state: the follow state falls back to solid fill and clementine
            // tint, the unfollow state to outline fill and asphalt tint.
            if (followFill == null) {
              followFill = WidgetAction.FillStyle.solid;
            }

            PaletteColor followTintColor = (PaletteColor)JsonObjectKt.parseOptional(json, "follow_tintColor", (JsonValueParser)ColorParser.instance);
            if (followTintColor == null) {
              PaletteColor.PaletteMarker companion = PaletteColor.none;
              followTintColor = (PaletteColor)PaletteColor.getClementine();
            }

            String followTitleValue = json.getString("follow_title");
            if (followTitleValue != null) {
              // A title that emptyToNull turns into null is treated the same as a missing one and
              // leads to the ".follow_title required" throw.
              String followTitle = StringKt.emptyToNull(followTitleValue);
              if (followTitle != null) {
                String followTrackingValue = json.getString("follow_titleForTracking");
                // Tracking titles are optional in both states; when absent they stay null and do
                // not stop parsing.
                String followTitleForTracking = followTrackingValue != null ? StringKt.emptyToNull(followTrackingValue) : null;
                WidgetAction.FillStyle unfollowFill = parseFill(json, "unfollow_fill");
                if (unfollowFill == null) {
                  unfollowFill = WidgetAction.FillStyle.outline;
                }

                PaletteColor unfollowTintColor = (PaletteColor)JsonObjectKt.parseOptional(json, "unfollow_tintColor", (JsonValueParser)ColorParser.instance);
                if (unfollowTintColor == null) {
                  PaletteColor.PaletteMarker companion = PaletteColor.none;
                  unfollowTintColor = (PaletteColor)PaletteColor.getAsphalt();
                }

                String unfollowTitleValue = json.getString("unfollow_title");
                if (unfollowTitleValue != null) {
                  String unfollowTitle = StringKt.emptyToNull(unfollowTitleValue);
                  if (unfollowTitle != null) {
                    String unfollowTitleForTracking = null;
                    String unfollowTrackingValue = json.getString("unfollow_titleForTracking");
                    if (unfollowTrackingValue != null) {
                      unfollowTitleForTracking = StringKt.emptyToNull(unfollowTrackingValue);
                    }

                    // Required fields are checked in this order: follow_title, unfollow_title,
                    // userId. An object missing all three reports only ".follow_title required".
                    String userIdValue = json.getString("userId");
                    if (userIdValue != null) {
                      Id userId = IdParsingKt.parseId(userIdValue);
                      if (userId != null) {
                        return (WidgetAction)(new WidgetAction.FollowAction(followFill, followTintColor, followTitle, followTitleForTracking, unfollowFill, unfollowTintColor, unfollowTitle, unfollowTitleForTracking, userId));
                      }
                    }

                    // Both a missing userId string and one that parseId returns null for end here.
                    throw new IllegalStateException("userId is required".toString());
                  }
                }

                throw new IllegalStateException(".unfollow_title required".toString());
              }
            }

            throw new IllegalStateException(".follow_title required".toString());
          }
          case "intent": {
            // Intent buttons read the unprefixed keys fill, tintColor and title, defaulting to
            // solid fill and clementine tint like the follow state.
            WidgetAction.FillStyle parsedFill = parseFill(json, "fill");
            WidgetAction.FillStyle fill = parsedFill == null ? WidgetAction.FillStyle.solid : parsedFill;
            // The intent is checked before the title, so an object missing both reports ".intent
            // required".
            WidgetIntent intent = (WidgetIntent)JsonObjectKt.parseOptional(json, "intent", (JsonValueParser)ActionParser.INSTANCE);
            if (intent == null) {
              throw new IllegalStateException(".intent required".toString());
            }

            PaletteColor tintColor = (PaletteColor)JsonObjectKt.parseOptional(json, "tintColor", (JsonValueParser)ColorParser.instance);
            if (tintColor == null) {
              PaletteColor.PaletteMarker companion = PaletteColor.none;
              tintColor = (PaletteColor)PaletteColor.getClementine();
            }

            String titleValue = json.getString("title");
            if (titleValue != null) {
              String title = StringKt.emptyToNull(titleValue);
              if (title != null) {
                return (WidgetAction)(new WidgetAction.IntentAction(fill, intent, tintColor, title));
              }
            }

            throw new IllegalStateException(".title required".toString());
          }
          // Any other type string breaks out of the switch to the throw after it.
          default:
            break;
        }
      }

      throw new IllegalStateException(("Unknown WidgetButton type: " + type).toString());
    }

    return null;
  }

  /**
   * Returns a FillStyle for a fill name, or null so the caller applies its own default.
   */
  private static WidgetAction.FillStyle parseFill(JsonObject json, String key) {
    String type = json.getString(key);
    // A missing key lets the caller fall back to its default fill.
    if (type == null) {
      return null;
    }

    // Only these three strings are accepted, and matching is case-sensitive; any other present
    // value throws instead of falling back to a default.
    switch (type) {
      case "outline":
        return WidgetAction.FillStyle.outline;
      case "solid":
        return WidgetAction.FillStyle.solid;
      case "solidInvited":
        return WidgetAction.FillStyle.solidInverted;
      default:
        break;
    }

    throw new IllegalStateException(("Unknown WidgetButton.Fill: " + type).toString());
  }

  static {
    new ButtonParser();
  }
}
