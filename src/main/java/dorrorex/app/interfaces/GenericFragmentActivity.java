/*
 * Hosts a single fragment whose class arrives in the launching Intent. onCreate first applies any
 * requested orientation. Only when that orientation is absent or already in effect does it install
 * a FragmentContainer and add the fragment built by createFragment. Back presses and the toolbar
 * home button both go through backHandler before the default back behaviour.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the Fragment subclass given in the "fragment_class" extra.
 * The optional "arguments" extra is a Bundle that becomes the fragment's arguments.
 */
public class GenericFragmentActivity extends AppCompatActivity {
    final BackPressHandler backHandler;
    public static final GenericFragmentActivity.Companion Companion = new GenericFragmentActivity.Companion((byte)0);

    public Fragment createFragment() {
        try {
            Serializable serializableExtra = this.getIntent().getSerializableExtra("fragment_class");
            // A missing or non-Class extra becomes null here, so it ends in the
            // IllegalStateException below rather than a ClassCastException.
            Class fragmentClass = (Class)(!(serializableExtra instanceof Class) ? null : serializableExtra);
            if (fragmentClass == null) {
                String message = this + " is expected to have extras FRAGMENT_CLASS set to a Fragment subclass.";
                throw (Throwable)(new IllegalStateException(message.toString()));
            }

            // The fragment class needs a public no-argument constructor; reflective failures reach
            // the catch below unchanged.
            Fragment fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            if (this.getIntent().hasExtra("arguments")) {
                fragment.setArguments(this.getIntent().getBundleExtra("arguments"));
            }

            Intrinsics.checkExpressionValueIsNotNull(fragment, "fragment");
            return fragment;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable, including checked reflective
            // exceptions, without wrapping it; the outer throw exists only to satisfy the
            // compiler.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        // backHandler gets the first chance, and the default back behaviour runs only when it
        // returns false.
        if (!this.backHandler.handleUpNavigation()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks an absent orientation extra. If a different orientation is requested, this pass
        // sets it and builds no content.
        int orientation = this.getIntent().getIntExtra("orientation", -1);
        if (orientation != -1 && orientation != this.getRequestedOrientation()) {
            this.setRequestedOrientation(orientation);
        } else {
            this.setContentView((View)(new FragmentContainer((Context)this, (byte)0)));
            // The soft input mode is changed only when the keyboard extra is true.
            if (this.getIntent().getBooleanExtra("keyboard", false)) {
                this.getWindow().setSoftInputMode(16);
            }

            // The tag check keeps a recreated activity from adding a second fragment on top of the
            // one the fragment manager restored.
            if (this.getSupportFragmentManager().findFragmentByTag("fragment") == null) {
                this.getSupportFragmentManager().beginTransaction()
                        .add(Resources2.Ids.fragmentContainer, this.createFragment(), "fragment").commit();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled;
        switch (item.getItemId()) {
            // The up/home button is routed through onBackPressed, so backHandler also sees it.
            case android.R.id.home:
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public GenericFragmentActivity() {
        // backHandler is built in the constructor, so it exists before onCreate or any back press.
        this.backHandler = new BackPressHandler((AppCompatActivity)this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }
}
