/*
 * Resolves a PaletteColor to a packed ARGB int for a given Context. Each named palette variant
 * looks up its colour resource and applies the variant's own alpha through applyAlpha. CustomColor
 * is returned exactly as stored, alpha included, and any other subtype throws
 * NoWhenBranchMatchedException.
 */
package dorrorex.app.text2;

import android.content.Context;

import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.profile.AppResources;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.NoWhenBranchMatchedException;

public final class ElementColorKt {
   public static final int elementColor(PaletteColor color, Context context) {
      int result;
      if(color instanceof PaletteColor.AsphaltColor) {
         result = applyAlpha(context, AppResources.Colors.asphalt, ((PaletteColor.AsphaltColor)color).alpha);
      } else if(color instanceof PaletteColor.ClementineColor) {
         result = applyAlpha(context, AppResources.Colors.clementine, ((PaletteColor.ClementineColor)color).alpha);
      } else if(color instanceof PaletteColor.CoralColor) {
         result = applyAlpha(context, AppResources.Colors.coral, ((PaletteColor.CoralColor)color).alpha);
      } else if(color instanceof PaletteColor.CustomColor) {
         // Unlike the named variants, the custom value does not pass through applyAlpha, so its
         // own top byte stays as the alpha.
         result = ((PaletteColor.CustomColor)color).color;
      } else if(color instanceof PaletteColor.PalmColor) {
         result = applyAlpha(context, AppResources.Colors.palm, ((PaletteColor.PalmColor)color).alpha);
      } else if(color instanceof PaletteColor.PeachColor) {
         result = applyAlpha(context, AppResources.Colors.peach, ((PaletteColor.PeachColor)color).alpha);
      } else if(color instanceof PaletteColor.PlumColor) {
         result = applyAlpha(context, AppResources.Colors.plum, ((PaletteColor.PlumColor)color).alpha);
      } else if(color instanceof PaletteColor.SandColor) {
         result = applyAlpha(context, AppResources.Colors.sand, ((PaletteColor.SandColor)color).alpha);
      } else if(color instanceof PaletteColor.SeafoamColor) {
         result = applyAlpha(context, AppResources.Colors.seafoam, ((PaletteColor.SeafoamColor)color).alpha);
      } else if(color instanceof PaletteColor.SkyColor) {
         result = applyAlpha(context, AppResources.Colors.sky, ((PaletteColor.SkyColor)color).alpha);
      } else if(color instanceof PaletteColor.SnowColor) {
         result = applyAlpha(context, AppResources.Colors.snow, ((PaletteColor.SnowColor)color).alpha);
      } else if(color instanceof PaletteColor.StoneColor) {
         result = applyAlpha(context, AppResources.Colors.stone, ((PaletteColor.StoneColor)color).alpha);
      } else if(color instanceof PaletteColor.SunburstColor) {
         result = applyAlpha(context, AppResources.Colors.sunburst, ((PaletteColor.SunburstColor)color).alpha);
      } else {
         // The last variant is checked on its own so that a subtype outside the listed ones throws
         // instead of falling through.
         if(!(color instanceof PaletteColor.WhitewaterColor)) {
            throw new NoWhenBranchMatchedException();
         }

         result = applyAlpha(context, AppResources.Colors.whitewater, ((PaletteColor.WhitewaterColor)color).alpha);
      }

      return result;
   }

   // Replaces the alpha byte of the resolved colour resource
   private static final int applyAlpha(Context context, int colorRes, int alpha) {
      // The mask keeps the RGB bits of the resource colour and the shifted alpha is ORed above
      // them: alpha 128 (0x80) over a resource colour of 0xFF336699 gives 0x80336699. Alpha is
      // expected in 0 to 255, since bits above the lowest eight shift out of the int: 256 yields
      // alpha 0, and -1 yields 0xFF.
      return alpha << 24 | ContextKt.getColorRes(context, colorRes) & 16777215;
   }
}
