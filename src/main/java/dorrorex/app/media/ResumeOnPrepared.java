/*
 * Prepared listener that, when the fragment has no position of its own, seeks to the position the
 * item source remembers for the video and then starts playback.
 */
package dorrorex.app.media;

import android.media.MediaPlayer;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.Video;

final class ResumeOnPrepared implements MediaPlayer.OnPreparedListener {
        final VideoFragment fragment;
        final Video video;

        // Without a restored position, start from the stored one; onResume handles the restored case.
        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            if (VideoFragment.getLastPosition(fragment) == null) {
                // Reads from the host's item source, which SavePositionOnBack writes through
                // setId, so reopening a video continues where back was pressed.
                Long position = FragmentToolbarsKt.getToolbarHost(fragment).getItemSource().findId(video);
                VideoFragment.getLog(fragment).d("resuming video at " + position);
                if (position != null) {
                    mediaPlayer.seekTo((int) position.longValue());
                }
                // Playback starts whether or not a stored position was found.
                mediaPlayer.start();
            }
        }

        ResumeOnPrepared(VideoFragment videoFragment, Video post) {
            fragment = videoFragment;
            video = post;
        }
    }
