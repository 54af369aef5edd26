/*
 * Runs the welcome and sign-in flow. A WelcomeView built in onCreate shows introduction, social
 * sign-in, email login, email sign-up and password-reset pages, which it gets from createPageView.
 * Each button on those pages holds a small Function object that calls back into a private method
 * of this activity. That method checks the input, shows a progress indicator, wraps the
 * UserService call in beginInteraction/endInteraction, and then either takes the shared completion
 * path or shows a failure dialog whose retry repeats the call. The Facebook paths request
 * permissions when no access token exists and resume in onActivityResult. screenTracker and the
 * resumed flag keep the stored tracking title in step with the visible page.
 */
package dorrorex.app.welcomeInterface;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import eu.callevo.fleet.layout.InteractionTimeoutActivity;
import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.LinkNavigator;
import dorrorex.app.interfaces.ProviderAccessKt;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.UserService;
import dorrorex.app.ui.FacebookPermissions;
import dorrorex.app.welcomeInterface.views.LoginForm;
import dorrorex.app.welcomeInterface.views.PasswordResetView;
import dorrorex.app.welcomeInterface.views.SignupForm;
import dorrorex.app.welcomeInterface.views.SocialSignInView;
import dorrorex.app.welcomeInterface.views.TitleMessageView;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Welcome Screen
 */
public final class WelcomeActivity extends InteractionTimeoutActivity implements WelcomeView.PageFactory {

  /**
   * Request codes passed to startFacebookLogin and matched in onActivityResult: 1 resumes the
   * log-in path (cancelIdleTimer), 2 resumes the sign-up path (getHandler).
   */
  private static final int facebookRequestOpenGraph = 2;
  private static final int facebookRequestPermissions = 1;

  /**
   * The single root view. All page lookups through findPageView and all page navigation go through
   * it, so it must be set in onCreate before any other method runs.
   */
  private WelcomeView contentView;
  /**
   * Store obtained from the account service's getSettings. Its preference string is the tracking
   * title last recorded for a page, or empty when none is recorded.
   */
  private PreferenceStore screenTracker;

  /**
   * Set in onStart and onResume, cleared in onPause. updateTracking calls remove() and clear() on
   * the store only while it is true.
   */
  private boolean resumed;

  /**
   * Called through UpdateTrackingAction, which the WelcomeView receives at construction, and from
   * onStart. For example, moving from one introduction page to the next while resumed calls
   * remove() for the old non-empty title, stores the new title, then calls clear(). When not
   * resumed, only the stored string changes.
   */
  private void updateTracking() {
    final WelcomeScreen page = contentView.getPage();
    // With no current page, the stored title is reset to empty, after remove() if resumed and a
    // title was stored.
    if (page == null) {
      if (resumed && !screenTracker.getPreference().isEmpty()) {
        screenTracker.remove();
      }
      screenTracker.setPreference("");
    }
    else {
      final String title = page.getTitleForTracking();
      // When the page's title equals the stored one, nothing is called, so repeated notifications
      // for the same page have no effect.
      if (!Intrinsics.areEqual(title, screenTracker.getPreference())) {
        if (resumed && !screenTracker.getPreference().isEmpty()) {
          screenTracker.remove();
        }
        screenTracker.setPreference(title);
        if (resumed) {
          screenTracker.clear();
        }
      }
    }
  }

  /**
   * Calls clear() then remove() on a store fetched under the login-completion label, then
   * continues to startIdleTimer, which records the shared completion and finishes the activity.
   */
  private void trackLoginCompleted() {
    final PreferenceStore tracker = ProviderAccessKt.getInterfaceContext(this).getAccountService().getPreferences("Welcome v5: Completed Login");
    tracker.clear();
    tracker.remove();
    startIdleTimer();
  }

  /**
   * Same sequence as trackLoginCompleted under the registration label. It is reached only from
   * sign-up results whose isNewUser is true.
   */
  private void trackRegistrationCompleted() {
    final PreferenceStore tracker = ProviderAccessKt.getInterfaceContext(this).getAccountService().getPreferences("Welcome v5: Completed Registration");
    tracker.clear();
    tracker.remove();
    startIdleTimer();
  }

  /**
   * The common end of every successful authentication, reached only from the two track methods.
   * After recording the shared completion label, it calls showTerms and then opens the launching
   * intent's "url" extra when present. finish() comes last, so both navigator calls receive this
   * activity while it is still running.
   */
  private void startIdleTimer() {
    final PreferenceStore tracker =
            ProviderAccessKt.getInterfaceContext(this).getAccountService().getPreferences("Welcome v5: Completed Authentication");
    tracker.clear();
    tracker.remove();

    final LinkNavigator navigator = ProviderAccessKt.getInterfaceContext(this).getLinkNavigator();
    // The link the welcome screen was opened for is opened once signed in.
    final Uri url = getIntent().getParcelableExtra("url");
    navigator.showTerms(this);
    if (url != null) {
      LinkNavigator.Defaults.openLink(navigator, url, this);
    }
    finish();
  }

  /**
   * Facebook log-in path. It is called from the login page's Facebook button, from the failure
   * dialog's retry, and from onActivityResult after code 1 returns RESULT_OK. The indicator on
   * both social pages is switched on first and stays on while the permission screen is open.
   */
  private void cancelIdleTimer() {
    final AppComponent component = ProviderAccessKt.getInterfaceContext(this);
    setFacebookProgress(true);
    final String token = component.getFacebookManager().getAccessToken();
    // Without an access token, permissions are requested under code 1 and the method returns. A
    // RESULT_OK answer calls this method again, which then reaches the service call if a token is
    // now present.
    if (token == null) {
      startFacebookLogin(facebookRequestPermissions);
    }
    else {
      // beginInteraction is always matched by endInteraction as the first statement of the
      // callback, whether the result is success or failure.
      beginInteraction();
      component.getUserService().logInWithFacebook(token, result -> {
        endInteraction();
        if (result instanceof Result.Success) {
          trackLoginCompleted();
        }
        else if (result instanceof Result.Failure) {
          // On failure, the indicator is switched off before the dialog appears. The retry object
          // runs cancelIdleTimer again, starting over from the token check.
          setFacebookProgress(false);
          final FailureException exception = ((Result.Failure) result).exception;
          showFailureDialog(exception, new FacebookLogInRetryAction(this));
        }
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Facebook sign-up flow, the counterpart of cancelIdleTimer, using request code 2. The session
   * token is passed to signUpWithFacebook, and isNewUser in the result decides which completion is
   * tracked.
   */
  private void getHandler() {
    final AppComponent component = ProviderAccessKt.getInterfaceContext(this);
    setFacebookProgress(true);
    final String facebookToken = component.getFacebookManager().getAccessToken();
    if (facebookToken == null) {
      startFacebookLogin(facebookRequestOpenGraph);
    }
    else {
      beginInteraction();
      component.getUserService().signUpWithFacebook(facebookToken, result -> {
        endInteraction();
        if (result instanceof Result.Success) {
          // The Success value is cast to SignUpResult; signUpWithFacebook must deliver that type or this
          // line throws ClassCastException.
          if (((Result.Success<UserService.SignUpResult>) result).value.isNewUser) {
            trackRegistrationCompleted();
          }
          else {
            trackLoginCompleted();
          }
        }
        else if (result instanceof Result.Failure) {
          setFacebookProgress(false);
          final FailureException exception = ((Result.Failure) result).exception;
          // Retry goes through FacebookSignUpRetryAction, which runs getHandler again from the
          // token check.
          showFailureDialog(exception, new FacebookSignUpRetryAction(this));
        }
        return Unit.INSTANCE;
      });
    }
  }

  /**
   * Converts the permission list to a set and hands it, with the request code, to the link
   * navigator. The answer arrives in onActivityResult, where requestCode decides which Facebook
   * path resumes.
   */
  private void startFacebookLogin(final int requestCode) {
    final LinkNavigator navigator = ProviderAccessKt.getInterfaceContext(this).getLinkNavigator();
    navigator.requestPermissions(kotlin.collections.CollectionsKt.toSet((Iterable) FacebookPermissions.getPermissions()), requestCode, this);
  }

  /**
   * Builds a dialog from the failure's user message. A permanent failure gets only an OK button.
   * Otherwise, Retry dismisses the dialog and runs onRetry, and Cancel only dismisses. Every
   * caller passes a retry object that repeats the failed call with the same arguments.
   */
  private void showFailureDialog(final FailureException failure, final Function0 onRetry) {
    // no cancel action is given on this screen
    final Function0 onCancel = null;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage((CharSequence) failure.getUserMessage());
    if (failure.isPermanent()) {
      builder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) (di, i) -> {
        di.dismiss();
        if (onCancel != null) {
          onCancel.invoke();
        }
      });
    } else {
      builder.setPositiveButton(R.string.btn_retry, (DialogInterface.OnClickListener) (di, i) -> {
        di.dismiss();
        onRetry.invoke();
      });
      builder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) (di, i) -> {
        di.dismiss();
        if (onCancel != null) {
          onCancel.invoke();
        }
      });
    }
    builder.show();
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case facebookRequestPermissions:
        if (resultCode == Activity.RESULT_OK) {
          cancelIdleTimer();
        }
        else {
          // A cancelled or failed permission request hides the indicator that was switched on
          // before startFacebookLogin; no interaction was begun for it.
          setFacebookProgress(false);
        }
        break;

      case facebookRequestOpenGraph:
        if (resultCode == Activity.RESULT_OK) {
          getHandler();
        }
        else {
          setFacebookProgress(false);
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // goBack reports whether WelcomeView handled the back press itself. Only when it returns false
    // does the default back handling run.
    if (!contentView.goBack()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // screenTracker is assigned before the WelcomeView is built, because the view receives
    // UpdateTrackingAction and can reach updateTracking through it.
    super.onCreate(savedInstanceState);
    screenTracker = ProviderAccessKt.getInterfaceContext(this).getAccountService().getSettings();
    contentView =
      new WelcomeView(this, new UpdateTrackingAction(this), ProviderAccessKt.getInterfaceContext(this).getAccountService().getNavigator());
    // The activity is the page factory, so the view calls createPageView for each WelcomeScreen it
    // needs.
    contentView.setAdapter(this);

    setContentView(contentView);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // hasVideo is flipped, and updateVideo called, only when the state actually changes. A
    // repeated pause therefore calls updateVideo at most once.
    resumed = false;
    if (contentView.hasVideo) {
      contentView.hasVideo = false;
      contentView.updateVideo();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Mirrors onPause for the video. updateSystemUi runs on every resume, whether or not the video
    // state changed.
    resumed = true;
    if (!contentView.hasVideo) {
      contentView.hasVideo = true;
      contentView.updateVideo();
    }
    contentView.updateSystemUi();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The video resource is set again on each start. If a title is still stored from before
    // onStop, clear() is called for it again. Otherwise updateTracking records the current page,
    // and because resumed is already true it also calls clear().
    resumed = true;
    contentView.setVideoResourceId(R.raw.welcome);
    if (!screenTracker.getPreference().isEmpty()) {
      screenTracker.clear();
    }
    else {
      updateTracking();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // remove() is called for a stored non-empty title, but the title itself stays stored, so the
    // next onStart can call clear() for it.
    if (!screenTracker.getPreference().isEmpty()) {
      screenTracker.remove();
    }
  }

  /**
   * Both social pages get the same flag, since either page can start a Facebook flow. A lookup
   * that does not yield a SocialSignInView, including null, is skipped.
   */
  private void setFacebookProgress(final boolean showProgress) {
    final View loginView = contentView.findPageView(WelcomeScreen.login);
    final SocialSignInView login = loginView instanceof SocialSignInView ? (SocialSignInView) loginView : null;
    if (login != null) {
      login.setShowsFacebookActivityIndicator(showProgress);
    }
    final View signupView = contentView.findPageView(WelcomeScreen.signup);
    final SocialSignInView signup = signupView instanceof SocialSignInView ? (SocialSignInView) signupView : null;
    if (signup != null) {
      signup.setShowsFacebookActivityIndicator(showProgress);
    }
  }

  @Override
  public InsetsAwareView createPageView(final WelcomeScreen page) {
    switch (page) {
      case introduction1:
        return new TitleMessageView(this, getString(R.string.screen_welcome_introduction1_title), getString(R.string.screen_welcome_introduction1_message));

      case introduction2:
        return new TitleMessageView(this, getString(R.string.screen_welcome_introduction2_title), getString(R.string.screen_welcome_introduction2_message));

      case introduction3:
        return new TitleMessageView(this, getString(R.string.screen_welcome_introduction3_title), getString(R.string.screen_welcome_introduction3_message));

      case login:
        return new SocialSignInView(this, getString(R.string.btn_login_with_facebook), new FacebookLogInAction(this), getString(R.string.btn_loginEmail), new ShowEmailLoginAction());

      case signup:
        return new SocialSignInView(this, getString(R.string.btn_signupFacebook), new FacebookSignUpAction(this), getString(R.string.btn_signupEmail), new ShowEmailSignupAction());

      case emailLogin:
        return new LoginForm(this, new EmailLogInAction(this), new ShowPasswordResetAction());

      case emailSignup:
        return new SignupForm(this, new EmailSignUpAction(this));

      case passwordReset:
        return new PasswordResetView(this, new RequestPasswordResetAction(this));

      default:
        throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Acts only while the password reset page resolves to a PasswordResetView; otherwise nothing
   * happens. An empty address shows a non-cancelable OK dialog and makes no service call.
   */
  private void requestPasswordResetForEmailAddress(final String email) {
    final AppComponent component = ProviderAccessKt.getInterfaceContext(this);
    final WelcomeActivity activity = this;

    final View passwordResetView = contentView.findPageView(WelcomeScreen.passwordReset);
    final PasswordResetView passwordReset =
      passwordResetView instanceof PasswordResetView ? (PasswordResetView) passwordResetView : null;
    if (passwordReset != null) {
      if (email.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterEmail)
          .setPositiveButton(android.R.string.ok, (final DialogInterface dialog, final int which) -> dialog.dismiss())
          .show();
      }
      else {
        passwordReset.setShowsActivityIndicator(true);
        beginInteraction();
        component.getUserService().requestPasswordReset(email, result -> {
          endInteraction();
          if (result instanceof Result.Success) {
            new AlertDialog.Builder(activity)
              .setCancelable(false)
              .setMessage(R.string.msg_resetEmailRequestSend)
              .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                dialog.dismiss();
                // After the confirmation, OK returns the view to the email login page.
                contentView.showEmailLogin();
              })
              .show();
          }
          else if (result instanceof Result.Failure) {
            passwordReset.setShowsActivityIndicator(false);
            final FailureException exception = ((Result.Failure) result).exception;
            // The retry captures the same address, so it runs the page lookup and empty check
            // again before calling the service.
            showFailureDialog(exception, new RetryPasswordReset(email));
          }
          return Unit.INSTANCE;
        });
      }
    }
  }

  /**
   * Fields are checked in the order name, email, password, and only the first empty one is
   * reported. For example, an empty name and empty email show only msg_enterName and make no call.
   * On success, isNewUser chooses registration or login tracking.
   */
  private void signUpWithEmailAddress(final String email, final String name, final String password) {
    final AppComponent component = ProviderAccessKt.getInterfaceContext(this);
    final WelcomeActivity activity = this;
    final View signupView = contentView.findPageView(WelcomeScreen.emailSignup);
    final SignupForm signup = signupView instanceof SignupForm ? (SignupForm) signupView : null;
    if (signup != null) {
      if (name.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterName)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss())
          .show();
      }
      else if (email.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterEmail)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss())
          .show();
      }
      else if (password.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterPassword)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss())
          .show();
      }
      else {
        signup.setShowsActivityIndicator(true);
        beginInteraction();
        component.getUserService().signUp(email, name, password, result -> {
          endInteraction();
          if (result instanceof Result.Success) {
            if (((Result.Success<UserService.SignUpResult>) result).value.isNewUser) {
              trackRegistrationCompleted();
            }
            else {
              trackLoginCompleted();
            }
          }
          else if (result instanceof Result.Failure) {
            signup.setShowsActivityIndicator(false);
            final FailureException exception = ((Result.Failure) result).exception;
            showFailureDialog(exception, new RetrySignUpWithEmail(email, name, password));
          }
          return Unit.INSTANCE;
        });
      }
    }
  }

  /**
   * Email is checked before password. Any successful sign-in counts as a completed login, since
   * this path never inspects a new-user flag.
   */
  private void logInWithEmailAddress(final String email, final String password) {
    final AppComponent component = ProviderAccessKt.getInterfaceContext(this);
    final WelcomeActivity activity = this;
    final View loginView = contentView.findPageView(WelcomeScreen.emailLogin);
    final LoginForm login = loginView instanceof LoginForm ? (LoginForm) loginView : null;
    if (login != null) {
      if (email.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterEmail)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss())
          .show();
      }
      else if (password.length() == 0) {
        new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setMessage(R.string.msg_enterPassword)
          .setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> dialog.dismiss())
          .show();
      }
      else {
        login.setShowsActivityIndicator(true);
        beginInteraction();
        component.getUserService().signInWithEmail(email, password, result -> {
          endInteraction();
          if (result instanceof Result.Success) {
            trackLoginCompleted();
          }
          else if (result instanceof Result.Failure) {
            login.setShowsActivityIndicator(false);
            final FailureException exception = ((Result.Failure) result).exception;
            showFailureDialog(exception, new RetryLogIn(email, password));
          }
          return Unit.INSTANCE;
        });
      }
    }
  }

  /**
   * Holds the credentials of a failed attempt. invoke calls logInWithEmailAddress again, so
   * validation and the page lookup both run anew. As an inner class, it calls the activity's
   * private method directly.
   */
  private final class RetryLogIn extends Lambda implements Function0 {
    private final String email;
    private final String password;

    @Override
    public final Object invoke() {
      logInWithEmailAddress(email, password);
      return Unit.INSTANCE;
    }

    RetryLogIn(final String email, final String password) {
      super(0);
      this.email = email;
      this.password = password;
    }
  }

  /**
   * Retry object for a failed password reset request. It repeats the request with the captured
   * address.
   */
  private final class RetryPasswordReset extends Lambda implements Function0 {
    private final String email;

    @Override
    public final Object invoke() {
      requestPasswordResetForEmailAddress(email);
      return Unit.INSTANCE;
    }

    RetryPasswordReset(final String email) {
      super(0);
      this.email = email;
    }
  }

  /**
   * Retry object for a failed email sign-up. It keeps the arguments in the order
   * signUpWithEmailAddress takes them: email, name, password.
   */
  private final class RetrySignUpWithEmail extends Lambda implements Function0 {
    private final String email;
    private final String name;
    private final String password;

    @Override
    public final Object invoke() {
      signUpWithEmailAddress(email, name, password);
      return Unit.INSTANCE;
    }

    RetrySignUpWithEmail(final String email, final String name, final String password) {
      super(0);
      this.email = email;
      this.name = name;
      this.password = password;
    }
  }

  /**
   * Kotlin function-reference object of arity 0 whose receiver is the activity passed to super.
   * invoke casts the receiver back and calls updateTracking. getName, getOwner and getSignature
   * only describe the target for Kotlin reflection.
   */
  private static final class UpdateTrackingAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      ((WelcomeActivity) receiver).updateTracking();
    }

    UpdateTrackingAction(WelcomeActivity activity) {
      super(0, activity);
    }

    @Override
    public final String getName() {
      return "updateTracking";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "updateTracking()V";
    }
  }

  /**
   * getName and getSignature report logInWithFacebook, but invoking the object runs
   * cancelIdleTimer. It is passed to showFailureDialog as the retry for the Facebook log-in path.
   */
  private static final class FacebookLogInRetryAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      ((WelcomeActivity) receiver).cancelIdleTimer();
    }

    FacebookLogInRetryAction(WelcomeActivity activity) {
      super(0, activity);
    }

    @Override
    public final String getName() {
      return "logInWithFacebook";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "logInWithFacebook()V";
    }
  }

  /**
   * Reflection metadata reports signUpWithFacebook; invoking the object runs getHandler. It serves
   * as the retry for the Facebook sign-up path.
   */
  private static final class FacebookSignUpRetryAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      ((WelcomeActivity) receiver).getHandler();
    }

    FacebookSignUpRetryAction(WelcomeActivity activity) {
      super(0, activity);
    }

    @Override
    public final String getName() {
      return "signUpWithFacebook";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "signUpWithFacebook()V";
    }
  }

  /**
   * Arity-1 reference used by the password reset page. The generic invoke casts its argument to
   * String, so any other argument type throws ClassCastException.
   */
  private static final class RequestPasswordResetAction extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object o1) {
      invoke((String) o1);
      return Unit.INSTANCE;
    }

    public final void invoke(String p1) {
      ((WelcomeActivity) receiver).requestPasswordResetForEmailAddress(p1);
    }

    RequestPasswordResetAction(WelcomeActivity activity) {
      super(1, activity);
    }

    @Override
    public final String getName() {
      return "requestPasswordResetForEmailAddress";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "requestPasswordResetForEmailAddress(Ljava/lang/String;)V";
    }
  }

  /**
   * Arity-2 reference used by LoginForm. Arguments reach logInWithEmailAddress in the order given:
   * email first, then password.
   */
  private static final class EmailLogInAction extends FunctionReference implements Function2 {
    @Override
    public final Object invoke(Object o1, Object o2) {
      invoke((String) o1, (String) o2);
      return Unit.INSTANCE;
    }

    public final void invoke(String p1, String p2) {
      ((WelcomeActivity) receiver).logInWithEmailAddress(p1, p2);
    }

    EmailLogInAction(WelcomeActivity activity) {
      super(2, activity);
    }

    @Override
    public final String getName() {
      return "logInWithEmailAddress";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "logInWithEmailAddress(Ljava/lang/String;Ljava/lang/String;)V";
    }
  }

  /**
   * Arity-3 reference used by SignupForm. The three arguments are passed straight through as
   * email, name, password, so the form must supply them in that order.
   */
  private static final class EmailSignUpAction extends FunctionReference implements Function3 {
    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
      invoke((String) o1, (String) o2, (String) o3);
      return Unit.INSTANCE;
    }

    public final void invoke(String p1, String p2, String p3) {
      ((WelcomeActivity) receiver).signUpWithEmailAddress(p1, p2, p3);
    }

    EmailSignUpAction(WelcomeActivity activity) {
      super(3, activity);
    }

    @Override
    public final String getName() {
      return "signUpWithEmailAddress";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "signUpWithEmailAddress(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V";
    }
  }

  /**
   * Same target as FacebookLogInRetryAction. This instance sits on the login page's Facebook
   * button.
   */
  private static final class FacebookLogInAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      ((WelcomeActivity) receiver).cancelIdleTimer();
    }

    FacebookLogInAction(WelcomeActivity activity) {
      super(0, activity);
    }

    @Override
    public final String getName() {
      return "logInWithFacebook";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "logInWithFacebook()V";
    }
  }

  /**
   * Same target as FacebookSignUpRetryAction. This instance sits on the signup page's Facebook
   * button.
   */
  private static final class FacebookSignUpAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      ((WelcomeActivity) receiver).getHandler();
    }

    FacebookSignUpAction(WelcomeActivity activity) {
      super(0, activity);
    }

    @Override
    public final String getName() {
      return "signUpWithFacebook";
    }

    @Override
    public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(WelcomeActivity.class);
    }

    @Override
    public final String getSignature() {
      return "signUpWithFacebook()V";
    }
  }

  /**
   * As an inner class, it reads contentView when invoked, not when built. The mode is set before
   * the page is shown.
   */
  private final class ShowPasswordResetAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      WelcomeView view = contentView;
      view.setMode(WelcomeView.WelcomeMode.passwordReset);
      view.showPage(WelcomeScreen.passwordReset);
    }

    ShowPasswordResetAction() {
      super(0);
    }
  }

  /**
   * Delegates to the same showEmailLogin call used after a successful password reset request.
   */
  private final class ShowEmailLoginAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      contentView.showEmailLogin();
    }

    ShowEmailLoginAction() {
      super(0);
    }
  }

  /**
   * Switches to emailSignup mode before showing that page, in the same order as
   * ShowPasswordResetAction.
   */
  private final class ShowEmailSignupAction extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
      perform();
      return Unit.INSTANCE;
    }

    public final void perform() {
      WelcomeView view = contentView;
      view.setMode(WelcomeView.WelcomeMode.emailSignup);
      view.showPage(WelcomeScreen.emailSignup);
    }

    ShowEmailSignupAction() {
      super(0);
    }
  }
}
