/*
 * Receives the video's size pair on the main thread and starts preview playback. It builds a
 * Video.Transformation from the second value, the VIDEO media type, the file's URI string and the
 * first value, and applies it to the fragment's VideoItemView. It then attaches a
 * BackHandlingController anchored to the fragment's VideoView, loads the same URI string as the
 * video path, and installs ResumeOnPreparedListener to start playback. The controller and the
 * listener both reach the fragment through this object's fields.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.model.entities.Video;
import kotlin.Pair;
import rx.functions.Action1;

final class PlayerSetup<T>
  implements Action1<Pair<? extends Integer, ? extends Integer>>
{
  final VideoPreviewFragment fragment;
  final PostCreationVideo video;
  final View view;
  
  PlayerSetup(VideoPreviewFragment paramVideoPreviewFragment, PostCreationVideo paramPostCreationVideo, View paramView)
  {
    fragment = paramVideoPreviewFragment;
    video = paramPostCreationVideo;
    view = paramView;
  }
  
  public final void call(Pair<? extends Integer, ? extends Integer> paramPair)
  {
    int i = ((Number)paramPair.getSecond()).intValue();
    Video.MediaType paramMediaType = Video.MediaType.VIDEO;
    PostCreationVideo postVideo = video;
    Context it1 = fragment.getContext();

    String paramStr = Uri.fromFile(postVideo.getFile(it1)).toString();

    Video.Transformation transformation = new Video.Transformation(i, paramMediaType, paramStr, ((Number)paramPair.getFirst()).intValue());
    ((VideoItemView)view).setVideoTransformation(transformation);
    BackHandlingController controller = new BackHandlingController(this, fragment.getContext());
    controller.setAnchorView((View)VideoPreviewFragment.getVideoView(fragment));
    VideoView videoView = VideoPreviewFragment.getVideoView(fragment);
    // When the fragment's view or the VideoView is gone, the transformation is still applied but
    // no playback is set up.
    if (videoView != null)
    {
      videoView.setMediaController((MediaController)controller);
      videoView.setVideoPath(transformation.url);
      videoView.setOnPreparedListener((MediaPlayer.OnPreparedListener)new ResumeOnPreparedListener(this, controller, transformation));
    }
  }
}
