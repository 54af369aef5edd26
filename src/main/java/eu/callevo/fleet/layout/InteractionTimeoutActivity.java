/*
 * Blocks user input and accessibility event population while an interaction is active, either
 * through begin/end calls or through a pending idle timer. Each overridden start-activity method
 * calls startIdleTimer after delegating to super. That posts a runnable on a main-looper handler
 * for interactionTimeoutMs, and while it is pending every dispatch override returns true without
 * passing the event on. The block ends when the runnable fires, or earlier in onPause or onResume;
 * all three go through cancelIdleTimer.
 */
package eu.callevo.fleet.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

public class InteractionTimeoutActivity extends AppCompatActivity {
  public static final ConstructorMarker Companion = new ConstructorMarker((byte) 0);
  private Handler handler;
  private Runnable idleRunnable;
  /**
   * When false, startIdleTimer posts nothing, so launches leave input flowing.
   */
  private boolean timeoutEnabled = true;
  /**
   * Nesting depth of beginInteraction calls; input stays blocked while this is above zero.
   */
  private int interactionCount;
  /**
   * Shared by all instances: a launch at t=0 blocks input until about t=3000 ms unless the
   * activity pauses or resumes first.
   */
  private static long interactionTimeoutMs = 3000;
  private static String logTag = "FleetActivity";

  /**
   * The dispatch overrides rely on this to decide whether to consume input instead of delivering
   * it.
   */
  private boolean hasActiveInteraction() {
    return interactionCount > 0 || idleRunnable != null;
  }

  public final void beginInteraction() {
    ++interactionCount;
  }

  /**
   * An extra end call only logs an error, so the count never goes negative and later begin calls
   * still count from zero.
   */
  public final void endInteraction() {
    if (interactionCount <= 0) {
      Log.e(logTag, "Unbalanced call to begin/end interaction events.");
    } else {
      --interactionCount;
    }
  }

  /**
   * Created on first use and cached, so the handler that posted the idle runnable is the same one
   * later asked to remove it.
   */
  private Handler getHandler() {
    Handler current = this.handler;
    if (current == null) {
      current = new Handler(Looper.getMainLooper());
      InteractionTimeoutActivity.setHandler(InteractionTimeoutActivity.this, current);
    }
    return current;
  }

  /**
   * Clearing idleRunnable is what ends the blocking; removeCallbacks alone would leave
   * hasActiveInteraction returning true.
   */
  private void cancelIdleTimer() {
    if (idleRunnable != null) {
      this.getHandler().removeCallbacks(this.idleRunnable);
      idleRunnable = null;
    }

  }

  // Input is swallowed until the timer fires after another activity was launched.
  private void startIdleTimer() {
    // Only one runnable is pending at a time, so a second launch inside the window neither
    // restarts nor extends it.
    if (timeoutEnabled && idleRunnable == null) {
      idleRunnable = new Runnable() {
        @Override
        public final void run() {
          onIdleTimeout(InteractionTimeoutActivity.this);
        }
      };
      this.getHandler().postDelayed(idleRunnable, interactionTimeoutMs);
    }

  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    // The short-circuit means super is never called while an interaction is active, and the event
    // is reported as handled.
    return this.hasActiveInteraction() || super.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return this.hasActiveInteraction() || super.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return this.hasActiveInteraction() || super.dispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return this.hasActiveInteraction() || super.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return this.hasActiveInteraction() || super.dispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return this.hasActiveInteraction() || super.dispatchTrackballEvent(event);
  }

  /**
   * Drops any pending idle timer, so input is accepted again as soon as the activity is paused.
   */
  @Override
  protected void onPause() {
    super.onPause();
    this.cancelIdleTimer();
  }

  /**
   * Cancels again, so no timer outlives a return to the foreground.
   */
  @Override
  protected void onResume() {
    super.onResume();
    this.cancelIdleTimer();
  }

  @Override
  public void startActivities(Intent[] intents) {
    super.startActivities(intents);
    // With an empty array no timer is started and input is never blocked.
    if (intents.length != 0) {
      this.startIdleTimer();
    }

  }

  @Override
  @TargetApi(16)
  public void startActivities(Intent[] intents, Bundle bundle) {
    super.startActivities(intents, bundle);
    if (intents.length != 0) {
      this.startIdleTimer();
    }

  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    this.startIdleTimer();
  }

  @Override
  @TargetApi(16)
  public void startActivity(Intent intent, Bundle bundle) {
    super.startActivity(intent, bundle);
    this.startIdleTimer();
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    this.startIdleTimer();
  }

  @Override
  @TargetApi(16)
  public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
    super.startActivityForResult(intent, requestCode, bundle);
    this.startIdleTimer();
  }

  @Override
  public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
    super.startActivityFromChild(child, intent, requestCode);
    this.startIdleTimer();
  }

  @Override
  @TargetApi(16)
  public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle bundle) {
    super.startActivityFromChild(child, intent, requestCode, bundle);
    this.startIdleTimer();
  }

  @Override
  public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
    super.startActivityFromFragment(fragment, intent, requestCode);
    this.startIdleTimer();
  }

  @Override
  @TargetApi(16)
  public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle bundle) {
    super.startActivityFromFragment(fragment, intent, requestCode, bundle);
    this.startIdleTimer();
  }

  @Override
  public boolean startActivityIfNeeded(Intent intent, int requestCode) {
    // The timer starts only when super reports a launch; on false, input stays unblocked.
    if (!super.startActivityIfNeeded(intent, requestCode)) {
      return false;
    }
    this.startIdleTimer();
    return true;
  }

  @Override
  @TargetApi(16)
  public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle bundle) {
    if (!super.startActivityIfNeeded(intent, requestCode, bundle)) {
      return false;
    }
    this.startIdleTimer();
    return true;
  }

  @Override
  public boolean startNextMatchingActivity(Intent intent) {
    if (!super.startNextMatchingActivity(intent)) {
      return false;
    }
    this.startIdleTimer();
    return true;
  }

  @Override
  @TargetApi(16)
  public boolean startNextMatchingActivity(Intent intent, Bundle bundle) {
    if (!super.startNextMatchingActivity(intent, bundle)) {
      return false;
    }
    this.startIdleTimer();
    return true;
  }

  /**
   * Runs on the handler when interactionTimeoutMs elapses; going through cancelIdleTimer clears
   * idleRunnable and lets input through again.
   */
  public static final void onIdleTimeout(InteractionTimeoutActivity activity) {
    activity.cancelIdleTimer();
  }

  public static final void setHandler(InteractionTimeoutActivity activity, Handler handler) {
    activity.handler = handler;
  }

  public static final class ConstructorMarker {
    private ConstructorMarker() {
    }

    public ConstructorMarker(byte marker) {
      this();
    }
  }
}
