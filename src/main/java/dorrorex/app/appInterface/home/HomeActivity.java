/*
 * Hosts HomeFragment as the main screen, but only when this activity is the task root and a user
 * is logged in. Otherwise it finishes at once, first handing a null URI to the URI opener when
 * nobody is logged in. On each resume, a data URI on the launching intent is passed to
 * LinkHandlingActivity.
 */
package dorrorex.app.appInterface.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import dorrorex.app.appInterface.LinkHandlingActivity;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.ProviderAccessKt;

public final class HomeActivity extends GenericFragmentActivity {
    @Override
    public final Fragment createFragment() {
        return new HomeFragment();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
        } else if (!ProviderAccessKt.getInterfaceContext((Activity) this).getUserService().isLoggedIn()) {
            ProviderAccessKt.getInterfaceContext((Activity) this).getUriOpener().openUri(null, (Activity) this);
            finish();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        Uri data = getIntent().getData();
        if (data != null) {
            // Clearing the data before starting the link activity means the link is forwarded
            // once, not again on every later resume.
            getIntent().setData(null);
            Intent intent = new Intent((Context) this, LinkHandlingActivity.class);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
