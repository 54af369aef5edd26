/*
 * Large welcome-flow button whose fill and colour are fixed at construction by one of three
 * styles.
 */
package dorrorex.app.welcomeInterface.views2;

import android.content.Context;

import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.WelcomeResources;

public final class ActionButton
  extends InterstateButton
{
  public ActionButton(Context paramContext, ButtonStyle paramButtonStyle)
  {
    super(paramContext);
    // Facebook gets an inverted solid fill in the facebook colour, primary a solid clementine
    // fill, and secondary a snow outline. Each colour is looked up through the given context.
    switch (paramButtonStyle)
    {
    case facebook: 
      applyStyle(Size.large, Fill.solidInverted, ContextKt.getColorRes(paramContext, WelcomeResources.Colors.facebook));
      break;
    case primary: 
      applyStyle(Size.large, Fill.solid, ContextKt.getColorRes(paramContext, WelcomeResources.Colors.clementine));
      break;
    case secondary: 
      applyStyle(Size.large, Fill.outline, ContextKt.getColorRes(paramContext, WelcomeResources.Colors.snow));
      break;
    default: 
      break;
    }
  }
  
  public static enum ButtonStyle
  {
    facebook,  primary,  secondary;
    
    private ButtonStyle() {}
  }
}
