/*
 * Holds int tables indexed by enum ordinal, so a switch over PhotoTarget or PictureType values can
 * map each constant to a case number. Only AVATAR and USER_AVATAR are given case 1, and every
 * other ordinal keeps the default 0.
 */
package dorrorex.app.userInterface;

import dorrorex.app.model.enums.PictureType;

/**
 * Ordinal lookup tables used by switches over the avatar-related enums.
 */
public final class EnumSwitchMaps {
  /**
   * The length comes from PhotoTarget.values(), so any PhotoTarget ordinal is a valid index,
   * including constants added later.
   */
  public static final int[] $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind = new int[EditProfileFragment.PhotoTarget.values().length];
  public static final int[] $SwitchMap$dorrorex$app$model$images$ImageRole;
  public static final int[] $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$;

  /**
   * Runs once when the class is loaded. It sizes the other two tables before filling them, and
   * fills them in declaration order.
   */
  static
  {
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind[EditProfileFragment.PhotoTarget.AVATAR.ordinal()] = 1;
    $SwitchMap$dorrorex$app$model$images$ImageRole = new int[PictureType.values().length];
    $SwitchMap$dorrorex$app$model$images$ImageRole[PictureType.USER_AVATAR.ordinal()] = 1;
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$ = new int[EditProfileFragment.PhotoTarget.values().length];
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$[EditProfileFragment.PhotoTarget.AVATAR.ordinal()] = 1;
  }
}
