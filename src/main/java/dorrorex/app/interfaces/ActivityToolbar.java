/*
 * A single static lookup: it casts the activity's application and returns its getScreen() result,
 * throwing ClassCastException if the cast fails.
 */
package dorrorex.app.interfaces;

import android.app.Activity;

/**
 * Resolves the component for a screen from the application of its activity.
 */
public final class ActivityToolbar {

    /**
     * The application must implement AppComponent.Provider.
     */
    public static AppComponent get(Activity activity) {
        return ((AppComponent.Provider) activity.getApplication()).getScreen();
    }

}
