/*
 * Immutable avatar description: a required background PaletteColor and an optional image Uri and
 * text, compared and hashed by all three fields.
 */
package dorrorex.app.model.style;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetAvatar {
  public final PaletteColor backgroundColor;
  public final Uri imageUrl;
  public final String text;

  public WidgetAvatar(PaletteColor backgroundColor, Uri imageUrl, String text) {
    // The background must be non-null; image and text may be null, and then each adds 0 to the
    // hash.
    Intrinsics.checkParameterIsNotNull(backgroundColor, "backgroundColor");
    this.backgroundColor = backgroundColor;
    this.imageUrl = imageUrl;
    this.text = text;
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof WidgetAvatar) {
        WidgetAvatar that = (WidgetAvatar)other;
        if (Intrinsics.areEqual(this.backgroundColor, that.backgroundColor) && Intrinsics.areEqual(this.imageUrl, that.imageUrl) && Intrinsics.areEqual(this.text, that.text)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public int hashCode() {
    PaletteColor color = this.backgroundColor;
    int textHash = 0;
    int colorHash;
    if (color != null) {
      colorHash = color.hashCode();
    } else {
      colorHash = 0;
    }

    Uri image = this.imageUrl;
    int imageHash;
    if (image != null) {
      imageHash = image.hashCode();
    } else {
      imageHash = 0;
    }

    String label = this.text;
    if (label != null) {
      textHash = label.hashCode();
    }

    // Computes (image + background*31)*31 + text. With getSnow() as the background and a null
    // image and text, this gives (0 + 255*31)*31 + 0 = 245055.
    return (imageHash + colorHash * 31) * 31 + textHash;
  }

  @Override
  public String toString() {
    // The text form nests the color's own toString, for example backgroundColor=Snow(alpha=255).
    return "WidgetAvatar(backgroundColor=" + this.backgroundColor + ", imageUrl=" + this.imageUrl + ", text=" + this.text + ")";
  }
}
