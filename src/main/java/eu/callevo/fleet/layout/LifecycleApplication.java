/*
 * Derives an application-wide lifecycle state from counts of started and resumed activities and
 * reports each change to registered listeners. The callbacks registered in the constructor raise
 * the counts at once but lower them 500 ms later on the main-looper handler. As a result, a switch
 * where one activity pauses and the next resumes does not briefly drop a count to zero.
 * updateState maps the created flag and both counts to a state and notifies listeners only when it
 * differs from the current one.
 */
package eu.callevo.fleet.layout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An application that performs a more advanced set of lifecycle operations
 * than the one provided by Android.
 */
public class LifecycleApplication extends Application {
  /**
   * Created on first addListener; copy-on-write iteration lets a listener add another listener
   * during notification without a ConcurrentModificationException.
   */
  private List<LifecycleListener> listeners;

  /**
   * The current application lifecycle state.
   */
  LifecycleState state = LifecycleState.NEW;

  /**
   * The application's handler for delayed operations.
   */
  private Handler handler;

  int startedCount;
  int resumedCount;

  private boolean created;

  public LifecycleApplication() {
    super();
    this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first started activity can move the state on from CREATED; later starts leave
        // it unchanged.
        if (startedCount == 1 && state == LifecycleState.CREATED) {
          updateState();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
        resumedCount++;
        if (resumedCount == 1 && state == LifecycleState.STARTED) {
          updateState();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        // Example: activity A pauses at t=0 and B resumes at t=100, so resumedCount goes 1, 2,
        // then back to 1 at t=500, and RESUMED is never left.
        getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (resumedCount <= 0) {
              Log.w("FleetApplication", "Unbalanced call to _onActivityPausedDelayed/_onActivityResumed()");
            } else {
              resumedCount--;
              if (resumedCount == 0 && state == LifecycleState.RESUMED) {
                updateState();
              }
            }
          }
        }, 500);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Guards against the count going negative when stops outnumber starts.
            if (startedCount <= 0) {
              Log.w("FleetApplication", "Unbalanced call to _onActivityStoppedDelayed/_onActivityStarted()");
            } else {
              startedCount--;
              if (startedCount == 0 && state == LifecycleState.STARTED) {
                updateState();
              }
            }
          }
        }, 500);
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  public final void addListener(LifecycleListener listener) {
    if (this.listeners == null) {
      this.listeners = new CopyOnWriteArrayList<>();
    }

    this.listeners.add(listener);
  }

  public final Handler getHandler() {
    if (this.handler == null) {
      this.handler = new Handler(Looper.getMainLooper());
    }

    return this.handler;
  }

  public final LifecycleState getState() {
    return this.state;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    this.created = true;
    this.updateState();
  }

  final void updateState() {
    // Before onCreate the state is NEW whatever the counts. After it, no started activity gives
    // CREATED, started but none resumed gives STARTED, and any resumed gives RESUMED.
    final LifecycleState newState = this.created ? (this.startedCount > 0 ? (this.resumedCount > 0 ? LifecycleState.RESUMED : LifecycleState.STARTED) : LifecycleState.CREATED) : LifecycleState.NEW;
    if (newState != this.state) {
      this.state = newState;
      if (this.listeners != null) {
        for (LifecycleListener listener : this.listeners) {
          listener.onStateChanged(this);
        }
      }
    }
  }

  public interface LifecycleListener {
    void onStateChanged(LifecycleApplication application);
  }
}
