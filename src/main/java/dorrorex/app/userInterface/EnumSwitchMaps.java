package dorrorex.app.userInterface;

import dorrorex.app.model.images.ImageRole;

/**
 * Ordinal lookup tables used by switches over the avatar-related enums.
 */
public final class EnumSwitchMaps {
  public static final int[] $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind = new int[EditProfileFragment.ImageKind.values().length];
  public static final int[] $SwitchMap$dorrorex$app$model$images$ImageRole;
  public static final int[] $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$;

  /**
   * Each table starts at all zeros, one slot per constant, so only the ordinals set below map to 1
   * and every other constant falls through to the switch's default branch.
   */
  static
  {
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind[EditProfileFragment.ImageKind.AVATAR.ordinal()] = 1;
    $SwitchMap$dorrorex$app$model$images$ImageRole = new int[ImageRole.values().length];
    $SwitchMap$dorrorex$app$model$images$ImageRole[ImageRole.USER_AVATAR.ordinal()] = 1;
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$ = new int[EditProfileFragment.ImageKind.values().length];
    $SwitchMap$dorrorex$app$userInterface$EditProfileFragment$ImageKind$[EditProfileFragment.ImageKind.AVATAR.ordinal()] = 1;
  }
}
