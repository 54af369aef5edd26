/*
 * Receives a link intent and passes its data URI, with this activity, to the link navigator. It
 * finishes itself from the navigator's completion callback, and an intent without data finishes at
 * once.
 */
package dorrorex.app.appInterface;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import dorrorex.app.interfaces.ProviderAccessKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Entry point without a screen of its own for links (deep links, web links, push taps): hands the
 * link from the intent data to the link navigator and finishes once it has been handled.
 */
public final class LinkHandlingActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // There is nothing to open, so the navigator is never reached.
        if (uri == null) {
            finish();
            return;
        }
        ProviderAccessKt.getInterfaceContext(this).getLinkNavigator().openLinkWithCallback(uri, this, true, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Finishing only here keeps the activity alive, and visible after onStart, for as
                // long as the navigator is handling the link.
                LinkHandlingActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The link is handled after onResume (it may wait for a resolution, with a progress dialog),
        // so this activity without a display of its own must be made visible rather than finish first.
        setVisible(true);
    }
}
