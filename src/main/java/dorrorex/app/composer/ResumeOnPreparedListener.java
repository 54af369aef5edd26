/*
 * Starts playback when the VideoView's player is prepared, but only while the fragment has no
 * recorded playback position. Once onPause has stored a position, or one was restored from saved
 * state, the fragment's onResume handles seeking and resuming instead. A "position" argument, when
 * present, sets where playback begins; otherwise it begins where the prepared player stands.
 */
package dorrorex.app.composer;

import android.media.MediaPlayer;

import dorrorex.app.model.entities.Video;

final class ResumeOnPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final PlayerSetup playerSetup;
  final BackHandlingController controller;
  final Video.Transformation transformation;

  ResumeOnPreparedListener(PlayerSetup paramPlayerSetup, BackHandlingController paramBackHandlingController, Video.Transformation paramTransformation)
  {
    playerSetup = paramPlayerSetup;
    controller = paramBackHandlingController;
    transformation = paramTransformation;
  }
  
  public final void onPrepared(MediaPlayer it)
  {
    if (VideoPreviewFragment.getPlaybackPosition(playerSetup.fragment) == null)
    {
      int paramMediaPlayer;
      // getArguments is assumed non-null here, because the fragment also reads its "video"
      // argument.
      if (playerSetup.fragment.getArguments().containsKey("position"))
      {
        paramMediaPlayer = playerSetup.fragment.getArguments().getInt("position", 0);
        VideoPreviewFragment.getLog(playerSetup.fragment).d("resuming video at " + paramMediaPlayer);
        it.seekTo(playerSetup.fragment.getArguments().getInt("position", 0));
      }
      it.start();
    }
  }
}
