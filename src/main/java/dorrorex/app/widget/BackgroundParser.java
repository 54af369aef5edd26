/*
 * Turns a JSON value into a WidgetAvatar. Only a JsonObject whose backgroundColor parses through
 * ColorParser yields an avatar, with an optional imageUrl turned into a Uri and optional text. The
 * static initializer creates the single instance.
 */
package dorrorex.app.widget;

import android.net.Uri;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAvatar;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundParser implements JsonValueParser<WidgetAvatar> {
  public static BackgroundParser instance;

  private BackgroundParser() {
    // The constructor stores itself in instance, and the static block below runs it once at class
    // initialisation.
    instance = (BackgroundParser)this;
  }

  @Override
  public WidgetAvatar parse(Object jsonValue) {
    Intrinsics.checkNotNullParameter(jsonValue, "jsonValue");
    // Non-object values such as strings or numbers give a null result rather than an error.
    JsonObject json = jsonValue instanceof JsonObject ? (JsonObject)jsonValue : null;
    WidgetAvatar avatar = null;
    if (json != null) {
      PaletteColor color = (PaletteColor)JsonObjectKt.parseOptional(json, "backgroundColor", (JsonValueParser)ColorParser.instance);
      // The colour is the only required part; without it imageUrl and text are not read and null
      // is returned.
      if (color != null) {
        String url = json.getString("imageUrl");
        Uri uri;
        // A missing imageUrl leaves uri null, so Uri.parse is never handed null.
        if (url != null) {
          uri = Uri.parse(url);
        } else {
          uri = null;
        }

        String text = json.getString("text");
        avatar = new WidgetAvatar(color, uri, text);
      }
    }

    return avatar;
  }

  static {
    new BackgroundParser();
  }
}
