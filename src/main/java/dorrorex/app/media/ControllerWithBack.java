/*
 * Media controller for the video screen that turns the back key into leaving the activity, and
 * re-applies the fragment's fullscreen flags each time the controls hide.
 */
package dorrorex.app.media;

import android.content.Context;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class ControllerWithBack extends AnchorMediaController {

        // The back key leaves the player instead of only hiding the controller.
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            // Both down and up back events are consumed, so the superclass never sees them; only
            // the up event calls onBackPressed, giving one back navigation per press.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) fragment.getActivity().onBackPressed();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public void hide() {
            super.hide();
            // Runs after the superclass hides the controls, so the system bars are hidden again
            // whenever the controls go away.
            VideoFragment.hideUi(fragment);
        }

        ControllerWithBack(VideoFragment videoFragment, Context context) {
            super(context);
            this.fragment = videoFragment;
        }

        final VideoFragment fragment;
    }
