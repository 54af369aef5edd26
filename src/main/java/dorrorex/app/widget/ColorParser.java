/*
 * Converts a JSON colour value into a PaletteColor. It accepts a number taken as a raw colour int,
 * a palette name string at full alpha, or an object with an id name and an optional fractional
 * alpha. Unrecognised names and other value types give null instead of throwing. The static
 * initializer creates the single instance.
 */
package dorrorex.app.widget;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonValueParser;
import dorrorex.app.model.style.PaletteColor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class ColorParser implements JsonValueParser<PaletteColor> {
  public static ColorParser instance;

  private ColorParser() {
    instance = (ColorParser)this;
  }

  @Override
  public PaletteColor parse(Object jsonValue) {
    Intrinsics.checkNotNullParameter(jsonValue, "jsonValue");
    PaletteColor color;
    if (jsonValue instanceof Number) {
      // intValue truncates a fractional number, so 4.9 becomes 4.
      color = new PaletteColor.CustomColor(((Number)jsonValue).intValue());
    } else if (jsonValue instanceof String) {
      // A bare name string is always fully opaque, with alpha 255.
      color = createColor((String)jsonValue, 255);
    } else {
      if (jsonValue instanceof JsonObject) {
        String id = ((JsonObject)jsonValue).getString("id");
        if (id != null) {
          Double alphaValue = ((JsonObject)jsonValue).getDouble("alpha");
          int alpha;
          // Worked values: alpha 0.5 gives (int)127.5 = 127; 1.4 gives 357, clamped to 255; -0.2
          // gives -51, clamped to 0.
          if (alphaValue != null) {
            // Alpha is given as a fraction and scaled to 0..255.
            alpha = RangesKt.coerceIn((int)(alphaValue.doubleValue() * 255.0), 0, 255);
          } else {
            alpha = 255;
          }

          // An object with an unknown id still returns null, through the default branch of
          // createColor.
          return createColor(id, alpha);
        }
      }

      // This is reached by objects without an id and by any type other than Number, String or
      // JsonObject.
      color = null;
    }

    return color;
  }

  private static PaletteColor createColor(String name, int alpha) {
    // The switch compares names case-sensitively, so "Sky" returns null; both callers pass a
    // non-null name.
    switch (name) {
      case "sunburst":
        return new PaletteColor.SunburstColor(alpha);
      case "asphalt":
        return new PaletteColor.AsphaltColor(alpha);
      case "sky":
        return new PaletteColor.SkyColor(alpha);
      case "palm":
        return new PaletteColor.PalmColor(alpha);
      case "plum":
        return new PaletteColor.PlumColor(alpha);
      case "sand":
        return new PaletteColor.SandColor(alpha);
      case "snow":
        return new PaletteColor.SnowColor(alpha);
      case "coral":
        return new PaletteColor.CoralColor(alpha);
      case "peach":
        return new PaletteColor.PeachColor(alpha);
      case "stone":
        return new PaletteColor.StoneColor(alpha);
      case "whitewater":
        return new PaletteColor.WhitewaterColor(alpha);
      case "clementine":
        return new PaletteColor.ClementineColor(alpha);
      case "seafoam":
        return new PaletteColor.SeafoamColor(alpha);
      default:
        break;
    }

    return null;
  }

  static {
    new ColorParser();
  }
}
