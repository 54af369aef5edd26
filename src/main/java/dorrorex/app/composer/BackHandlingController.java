package dorrorex.app.composer;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * Media controls that route back to the activity and restore immersive mode when hidden.
 */
public final class BackHandlingController
  extends MediaController
{
  final PlayerSetup playerSetup;

  BackHandlingController(PlayerSetup playerSetup, Context context)
  {
    super(context);
    this.playerSetup = playerSetup;
  }
  
  // The back key leaves the preview instead of only hiding the controls.
  public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean handled;
    // The back key is consumed for every action, and only the up
    // event reaches onBackPressed.
    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
      {
        playerSetup.fragment.getActivity().onBackPressed();
      }
      handled = true;
    }
    else
    {
      handled = super.dispatchKeyEvent(paramKeyEvent);
    }
    return handled;
  }
  
  public final void hide()
  {
    super.hide();
    // Showing the controls brings back the system bars, so they are hidden again with the
    // controls.
    VideoPreviewFragment.hideSystemUi(playerSetup.fragment);
  }
}
