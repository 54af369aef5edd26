/*
 * Forwards each click on the view it is attached to to the stored settingsTapped function; TabBar
 * attaches it to its settings button.
 */
package dorrorex.app.userInterface.tabs;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class SettingsClickListener implements View.OnClickListener {
    final Function0 settingsTapped;

    SettingsClickListener(Function0 settingsTapped) {
        this.settingsTapped = settingsTapped;
    }

    @Override
    public final void onClick(View view) {
        this.settingsTapped.invoke();
    }
}
