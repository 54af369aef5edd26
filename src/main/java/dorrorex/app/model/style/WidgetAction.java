/*
 * Models a widget action as one of two variants. FollowAction keeps a fill style, tint and title
 * for each of its follow and unfollow states, plus a user Id. IntentAction keeps a single fill
 * style, WidgetIntent, tint and title. Both are immutable values compared and hashed by every
 * field, and both use the FillStyle enum and PaletteColor for their look.
 */
package dorrorex.app.model.style;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.ids.Id;

public abstract class WidgetAction {
  /**
   * The private constructor limits subclasses to the byte constructor below; both variants here
   * pass (byte)0, which is ignored.
   */
  private WidgetAction() {
  }

  public WidgetAction(byte marker) {
    this();
  }

  /**
   * Three fill choices; as enum constants their hashCode is identity-based and can differ between
   * runs of the process.
   */
  public enum FillStyle {
    outline,
    solid,
    solidInverted
  }

  /**
   * Keeps one fill, tint and title per state, together with the user Id; the two tracking titles
   * are private fields.
   */
  public static final class FollowAction extends WidgetAction {
    public final WidgetAction.FillStyle followFill;
    public final PaletteColor followTintColor;
    public final String followTitle;
    private final String followTitleForTracking;
    public final WidgetAction.FillStyle unfollowFill;
    public final PaletteColor unfollowTintColor;
    public final String unfollowTitle;
    private final String unfollowTitleForTracking;
    public final Id userId;

    /**
     * Seven arguments are required; only the two tracking titles may be null.
     */
    public FollowAction(WidgetAction.FillStyle followFill, PaletteColor followTintColor, String followTitle, String followTitleForTracking, WidgetAction.FillStyle unfollowFill, PaletteColor unfollowTintColor, String unfollowTitle, String unfollowTitleForTracking, Id userId) {
      super((byte)0);
      // The names passed to the null checks use the underscored form that toString also prints, so
      // a failure message names a field such as follow_fill.
      Intrinsics.checkParameterIsNotNull(followFill, "follow_fill");
      Intrinsics.checkParameterIsNotNull(followTintColor, "follow_tintColor");
      Intrinsics.checkParameterIsNotNull(followTitle, "follow_title");
      Intrinsics.checkParameterIsNotNull(unfollowFill, "unfollow_fill");
      Intrinsics.checkParameterIsNotNull(unfollowTintColor, "unfollow_tintColor");
      Intrinsics.checkParameterIsNotNull(unfollowTitle, "unfollow_title");
      Intrinsics.checkParameterIsNotNull(userId, "userId");
      this.followFill = followFill;
      this.followTintColor = followTintColor;
      this.followTitle = followTitle;
      this.followTitleForTracking = followTitleForTracking;
      this.unfollowFill = unfollowFill;
      this.unfollowTintColor = unfollowTintColor;
      this.unfollowTitle = unfollowTitle;
      this.unfollowTitleForTracking = unfollowTitleForTracking;
      this.userId = userId;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof WidgetAction.FollowAction) {
          WidgetAction.FollowAction that = (WidgetAction.FollowAction)other;
          // All nine fields must match; tints compare through PaletteColor equality, so two
          // AsphaltColor tints with an equal alpha count as the same.
          if (Intrinsics.areEqual(this.followFill, that.followFill) && Intrinsics.areEqual(this.followTintColor, that.followTintColor) && Intrinsics.areEqual(this.followTitle, that.followTitle) && Intrinsics.areEqual(this.followTitleForTracking, that.followTitleForTracking) && Intrinsics.areEqual(this.unfollowFill, that.unfollowFill) && Intrinsics.areEqual(this.unfollowTintColor, that.unfollowTintColor) && Intrinsics.areEqual(this.unfollowTitle, that.unfollowTitle) && Intrinsics.areEqual(this.unfollowTitleForTracking, that.unfollowTitleForTracking) && Intrinsics.areEqual(this.userId, that.userId)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    public int hashCode() {
      WidgetAction.FillStyle fill = this.followFill;
      int userIdHash = 0;
      int followFillHash;
      if (fill != null) {
        followFillHash = fill.hashCode();
      } else {
        followFillHash = 0;
      }

      PaletteColor tint = this.followTintColor;
      int followTintHash;
      if (tint != null) {
        followTintHash = tint.hashCode();
      } else {
        followTintHash = 0;
      }

      String title = this.followTitle;
      int followTitleHash;
      if (title != null) {
        followTitleHash = title.hashCode();
      } else {
        followTitleHash = 0;
      }

      title = this.followTitleForTracking;
      int followTrackingHash;
      if (title != null) {
        followTrackingHash = title.hashCode();
      } else {
        followTrackingHash = 0;
      }

      fill = this.unfollowFill;
      int unfollowFillHash;
      if (fill != null) {
        unfollowFillHash = fill.hashCode();
      } else {
        unfollowFillHash = 0;
      }

      tint = this.unfollowTintColor;
      int unfollowTintHash;
      if (tint != null) {
        unfollowTintHash = tint.hashCode();
      } else {
        unfollowTintHash = 0;
      }

      title = this.unfollowTitle;
      int unfollowTitleHash;
      if (title != null) {
        unfollowTitleHash = title.hashCode();
      } else {
        unfollowTitleHash = 0;
      }

      title = this.unfollowTitleForTracking;
      int unfollowTrackingHash;
      if (title != null) {
        unfollowTrackingHash = title.hashCode();
      } else {
        unfollowTrackingHash = 0;
      }

      Id user = this.userId;
      if (user != null) {
        userIdHash = user.hashCode();
      }

      // Folds the nine field hashes in declaration order, multiplying the running value by 31
      // before adding each next field; null tracking titles add 0. Because the two FillStyle
      // hashes are identity-based, the total is stable within one run but not across runs.
      return (unfollowTrackingHash + (unfollowTitleHash + (unfollowTintHash + (unfollowFillHash + (followTrackingHash + (followTitleHash + (followTintHash + followFillHash * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31 + userIdHash;
    }

    @Override
    public String toString() {
      // Lists every field, including the tracking titles, under the underscored names used in the
      // null checks.
      return "Follow(follow_fill=" + this.followFill + ", follow_tintColor=" + this.followTintColor + ", follow_title=" + this.followTitle + ", follow_titleForTracking=" + this.followTitleForTracking + ", unfollow_fill=" + this.unfollowFill + ", unfollow_tintColor=" + this.unfollowTintColor + ", unfollow_title=" + this.unfollowTitle + ", unfollow_titleForTracking=" + this.unfollowTitleForTracking + ", userId=" + this.userId + ")";
    }
  }

  /**
   * Single-state variant: one look and one WidgetIntent, with no separate tracking title.
   */
  public static final class IntentAction extends WidgetAction {
    public final WidgetAction.FillStyle fill;
    public final WidgetIntent intent;
    public final PaletteColor tintColor;
    public final String title;

    public IntentAction(WidgetAction.FillStyle fill, WidgetIntent intent, PaletteColor tintColor, String title) {
      super((byte)0);
      // All four arguments must be non-null; a null throws before any field is set.
      Intrinsics.checkParameterIsNotNull(fill, "fill");
      Intrinsics.checkParameterIsNotNull(intent, "intent");
      Intrinsics.checkParameterIsNotNull(tintColor, "tintColor");
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.fill = fill;
      this.intent = intent;
      this.tintColor = tintColor;
      this.title = title;
    }

    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof WidgetAction.IntentAction) {
          WidgetAction.IntentAction that = (WidgetAction.IntentAction)other;
          // Matches only when fill, intent, tint and title are all equal; intent equality is
          // whatever WidgetIntent defines.
          if (Intrinsics.areEqual(this.fill, that.fill) && Intrinsics.areEqual(this.intent, that.intent) && Intrinsics.areEqual(this.tintColor, that.tintColor) && Intrinsics.areEqual(this.title, that.title)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    public int hashCode() {
      WidgetAction.FillStyle fillStyle = this.fill;
      int titleHash = 0;
      int fillHash;
      if (fillStyle != null) {
        fillHash = fillStyle.hashCode();
      } else {
        fillHash = 0;
      }

      WidgetIntent widgetIntent = this.intent;
      int intentHash;
      if (widgetIntent != null) {
        intentHash = widgetIntent.hashCode();
      } else {
        intentHash = 0;
      }

      PaletteColor tint = this.tintColor;
      int tintHash;
      if (tint != null) {
        tintHash = tint.hashCode();
      } else {
        tintHash = 0;
      }

      String label = this.title;
      if (label != null) {
        titleHash = label.hashCode();
      }

      // Computes ((fill*31 + intent)*31 + tint)*31 + title; with the default tint from
      // getAsphalt(), the tint term is 255.
      return (tintHash + (intentHash + fillHash * 31) * 31) * 31 + titleHash;
    }

    @Override
    public String toString() {
      // Prints as Intent(fill=..., intent=..., tintColor=..., title=...), with the tint in its own
      // text form, such as Asphalt(alpha=255).
      return "Intent(fill=" + this.fill + ", intent=" + this.intent + ", tintColor=" + this.tintColor + ", title=" + this.title + ")";
    }
  }
}
