/*
 * Shows the terms of service in a WebViewFragment, loading the URL taken from the app
 * configuration and titling it from a string resource. A PreferenceStore named "Terms of Service"
 * is fetched from the account service when the view is created. It gets clear on every start and
 * remove on every stop.
 */
package dorrorex.app.appInterface.legal;

import android.os.Bundle;
import android.view.View;

import dorrorex.app.R;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.WebViewFragment;
import dorrorex.app.platform.PreferenceStore;

public final class TermsOfServiceFragment extends WebViewFragment {
    private PreferenceStore screenTracker;

    @Override
    public final String getUrl() {
        String uri = FragmentToolbarsKt.getToolbarHost(this).getAppConfiguration().termsOfServiceURL.toString();
        return uri;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched here because onStart and onStop use the field, and onViewCreated runs before
        // onStart in the fragment lifecycle.
        this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getPreferences("Terms of Service");
    }

    @Override
    public final void onStart() {
        super.onStart();
        PreferenceStore preferenceStore = this.screenTracker;
        preferenceStore.clear();
    }

    @Override
    public final void onStop() {
        super.onStop();
        PreferenceStore preferenceStore = this.screenTracker;
        preferenceStore.remove();
    }

    @Override
    public final String getTitle() {
        String string = getString(R.string.txt_termsOfService);
        return string;
    }
}
