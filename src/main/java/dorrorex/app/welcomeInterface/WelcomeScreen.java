/*
 * Lists the welcome-flow screens, each with flags for a back button, a background overlay and the
 * logo, plus the name it is tracked under. The three introduction steps are the only screens that
 * show the logo and have no back button or overlay. Every login, signup and password-reset screen
 * is the reverse.
 */
package dorrorex.app.welcomeInterface;

public enum WelcomeScreen
{
  emailLogin(true, true, false, "Welcome v5: Email Login"),  emailSignup(true, true, false, "Welcome v5: Email Registration"),  introduction1(false, false, true, "Welcome v5: Step 1"),  introduction2(false, false, true, "Welcome v5: Step 2"),  introduction3(false, false, true, "Welcome v5: Step 3"),  login(true, true, false, "Welcome v5: Login"),  passwordReset(true, true, false, "Welcome v5: Password Reset"),  signup(true, true, false, "Welcome v5: Registration");
  
  private final boolean showsBackButton;
  private final boolean showsBackgroundOverlay;
  private final boolean showsLogo;
  private final String titleForTracking;
  
  /**
   * Arguments follow field order: back button, overlay, logo, tracking title.
   */
  private WelcomeScreen(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, String paramString)
  {
    this.showsBackButton = paramBoolean1;
    this.showsBackgroundOverlay = paramBoolean2;
    this.showsLogo = paramBoolean3;
    this.titleForTracking = paramString;
  }
  
  public final boolean getShowsBackButton()
  {
    return this.showsBackButton;
  }
  
  public final boolean getShowsBackgroundOverlay()
  {
    return this.showsBackgroundOverlay;
  }
  
  public final boolean getShowsLogo()
  {
    return this.showsLogo;
  }
  
  public final String getTitleForTracking()
  {
    return this.titleForTracking;
  }
}
