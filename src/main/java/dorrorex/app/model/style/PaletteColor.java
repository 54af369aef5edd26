/*
 * Closed set of color values: thirteen named colors that each carry an alpha, plus a CustomColor
 * that carries a whole int color. Each named color gets a shared default instance at alpha 255,
 * built in the static block, and four of these defaults have getters. Every subtype compares by
 * exact type and its single int field and uses that int as its hash, so the values work as map
 * keys and equal instances can replace one another.
 */
package dorrorex.app.model.style;

/**
 * The no-arg constructor is private, so subtypes go through the byte constructor, whose argument
 * is ignored; every subtype here passes (byte)0.
 */
public abstract class PaletteColor {
  private static final PaletteColor.AsphaltColor asphalt;
  private static final PaletteColor.ClementineColor clementine;
  private static final PaletteColor.CoralColor coral;
  private static final PaletteColor.PalmColor palm;
  private static final PaletteColor.PeachColor peach;
  private static final PaletteColor.PlumColor plum;
  private static final PaletteColor.SandColor sand;
  private static final PaletteColor.SeafoamColor seafoam;
  private static final PaletteColor.SkyColor sky;
  private static final PaletteColor.SnowColor snow;
  private static final PaletteColor.StoneColor stone;
  private static final PaletteColor.SunburstColor sunburst;
  private static final PaletteColor.WhitewaterColor whitewater;
  /**
   * Stateless marker instance created through PaletteMarker's byte constructor.
   */
  public static final PaletteMarker none = new PaletteMarker((byte)0);

  static {
    asphalt = new PaletteColor.AsphaltColor();
    clementine = new PaletteColor.ClementineColor();
    coral = new PaletteColor.CoralColor();
    palm = new PaletteColor.PalmColor();
    peach = new PaletteColor.PeachColor();
    plum = new PaletteColor.PlumColor();
    sand = new PaletteColor.SandColor();
    seafoam = new PaletteColor.SeafoamColor();
    sky = new PaletteColor.SkyColor();
    snow = new PaletteColor.SnowColor();
    stone = new PaletteColor.StoneColor();
    sunburst = new PaletteColor.SunburstColor();
    whitewater = new PaletteColor.WhitewaterColor();
  }

  private PaletteColor() {
  }

  public PaletteColor(byte marker) {
    this();
  }

  /**
   * Returns the shared default, which equals any new AsphaltColor() because equality checks only
   * alpha.
   */
  public static final PaletteColor.AsphaltColor getAsphalt() {
    return asphalt;
  }

  public static final PaletteColor.ClementineColor getClementine() {
    return clementine;
  }

  public static final PaletteColor.CoralColor getCoral() {
    return coral;
  }

  /**
   * Same shared-instance rule as the other getters: new SnowColor() equals the value returned
   * here.
   */
  public static final PaletteColor.SnowColor getSnow() {
    return snow;
  }

  public static final class AsphaltColor extends PaletteColor {
    public final int alpha;

    /**
     * Defaults alpha to 255; the shared instances are made this way.
     */
    public AsphaltColor() {
      this(255);
    }

    /**
     * Alpha is stored as given, with no range check, so values outside 0..255 are kept.
     */
    public AsphaltColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        // Only an AsphaltColor with the same alpha matches; a different color class with an equal
        // alpha does not.
        if (!(other instanceof PaletteColor.AsphaltColor) || this.alpha != ((PaletteColor.AsphaltColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      // The alpha itself is the hash, so AsphaltColor(255) and CoralColor(255) both hash to 255
      // yet stay unequal.
      return this.alpha;
    }

    @Override
    public String toString() {
      // Prints the name and alpha, for example Asphalt(alpha=255) for the default.
      return "Asphalt(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Same alpha-only shape as AsphaltColor: it defaults to 255 and equals only another
   * ClementineColor with an equal alpha.
   */
  public static final class ClementineColor extends PaletteColor {
    public final int alpha;

    public ClementineColor() {
      this(255);
    }

    public ClementineColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        // instanceof on this final class matches only ClementineColor itself.
        if (!(other instanceof PaletteColor.ClementineColor) || this.alpha != ((PaletteColor.ClementineColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Clementine(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Stateless type; the byte constructor ignores its argument and delegates to the private one.
   */
  public static final class PaletteMarker {
    private PaletteMarker() {
    }

    public PaletteMarker(byte marker) {
      this();
    }
  }

  /**
   * Coral follows the same pattern; its hash is its alpha, so Coral at alpha 128 hashes to 128.
   */
  public static final class CoralColor extends PaletteColor {
    public final int alpha;

    public CoralColor() {
      this(255);
    }

    public CoralColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.CoralColor) || this.alpha != ((PaletteColor.CoralColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Coral(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Holds an arbitrary int color value instead of an alpha, and has no default instance and no
   * no-arg constructor.
   */
  public static final class CustomColor extends PaletteColor {
    public final int color;

    public CustomColor(int color) {
      super((byte)0);
      this.color = color;
    }

    public boolean equals(Object other) {
      if (this != other) {
        // Two CustomColors are equal only when their ints match exactly; a CustomColor never
        // equals a named color.
        if (!(other instanceof PaletteColor.CustomColor) || this.color != ((PaletteColor.CustomColor)other).color) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      // The color int is the hash, so CustomColor(255) and any named color at alpha 255 share a
      // hash but are not equal.
      return this.color;
    }

    @Override
    public String toString() {
      // Prints the color as a decimal int, for example Custom(color=-1).
      return "Custom(color=" + this.color + ")";
    }
  }

  /**
   * Palm repeats the named-color pattern with a default alpha of 255.
   */
  public static final class PalmColor extends PaletteColor {
    public final int alpha;

    public PalmColor() {
      this(255);
    }

    public PalmColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.PalmColor) || this.alpha != ((PaletteColor.PalmColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Palm(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Peach uses the same alpha-based equality and hash as the other named colors.
   */
  public static final class PeachColor extends PaletteColor {
    public final int alpha;

    public PeachColor() {
      this(255);
    }

    public PeachColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.PeachColor) || this.alpha != ((PaletteColor.PeachColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Peach(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Plum's alpha defaults to 255 through the no-arg constructor.
   */
  public static final class PlumColor extends PaletteColor {
    public final int alpha;

    public PlumColor() {
      this(255);
    }

    public PlumColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.PlumColor) || this.alpha != ((PaletteColor.PlumColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Plum(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Sand stores any alpha it is given; equality needs the same class and the same alpha.
   */
  public static final class SandColor extends PaletteColor {
    public final int alpha;

    public SandColor() {
      this(255);
    }

    public SandColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.SandColor) || this.alpha != ((PaletteColor.SandColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Sand(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Seafoam follows the same single-field value pattern.
   */
  public static final class SeafoamColor extends PaletteColor {
    public final int alpha;

    public SeafoamColor() {
      this(255);
    }

    public SeafoamColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.SeafoamColor) || this.alpha != ((PaletteColor.SeafoamColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Seafoam(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Sky is an alpha-only value, and its shared default lives in the parent's static block.
   */
  public static final class SkyColor extends PaletteColor {
    public final int alpha;

    public SkyColor() {
      this(255);
    }

    public SkyColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.SkyColor) || this.alpha != ((PaletteColor.SkyColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Sky(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Snow is the type behind getSnow(); new SnowColor(255) equals that shared instance.
   */
  public static final class SnowColor extends PaletteColor {
    public final int alpha;

    public SnowColor() {
      this(255);
    }

    public SnowColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.SnowColor) || this.alpha != ((PaletteColor.SnowColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Snow(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Stone mirrors the other named colors; its toString prints Stone(alpha=n).
   */
  public static final class StoneColor extends PaletteColor {
    public final int alpha;

    public StoneColor() {
      this(255);
    }

    public StoneColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.StoneColor) || this.alpha != ((PaletteColor.StoneColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Stone(alpha=" + this.alpha + ")";
    }
  }

  /**
   * For Sunburst, the same class and an equal alpha give equality, and the alpha is the hash.
   */
  public static final class SunburstColor extends PaletteColor {
    public final int alpha;

    public SunburstColor() {
      this(255);
    }

    public SunburstColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.SunburstColor) || this.alpha != ((PaletteColor.SunburstColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      return "Sunburst(alpha=" + this.alpha + ")";
    }
  }

  /**
   * Whitewater is the last named color, and its shared default is built at alpha 255.
   */
  public static final class WhitewaterColor extends PaletteColor {
    public final int alpha;

    public WhitewaterColor() {
      this(255);
    }

    public WhitewaterColor(int alpha) {
      super((byte)0);
      this.alpha = alpha;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof PaletteColor.WhitewaterColor) || this.alpha != ((PaletteColor.WhitewaterColor)other).alpha) {
          return false;
        }
      }

      return true;
    }

    public int hashCode() {
      return this.alpha;
    }

    @Override
    public String toString() {
      // Prints Whitewater(alpha=255) for the default instance.
      return "Whitewater(alpha=" + this.alpha + ")";
    }
  }
}
