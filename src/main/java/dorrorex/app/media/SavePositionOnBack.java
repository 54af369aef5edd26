/*
 * Handler that VideoFragment.setupPlayer registers with the activity model. When asked to handle
 * navigation, it records the video view's current position as the remembered position for its
 * video in the host's item source.
 */
package dorrorex.app.media;

import android.support.v4.app.FragmentManager;
import android.widget.VideoView;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.Video;
import dorrorex.app.platform.PermissionDialogHost;

import kotlin.jvm.internal.Intrinsics;

public final class SavePositionOnBack implements PermissionDialogHost.PermissionHandler {
    final VideoFragment fragment;
    final VideoView videoView;
    final Video video;

    public SavePositionOnBack(VideoFragment videoFragment, VideoView videoView, Video post) {
        this.fragment = videoFragment;
        this.videoView = videoView;
        this.video = post;
    }

    // Stores the playback position and lets the navigation continue.
    @Override
    public boolean handle(FragmentManager fragmentManager, PermissionDialogHost fragmentNavigationManager) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(fragmentNavigationManager, "fragmentNavigationManager");
        // getCurrentPosition is in milliseconds; ResumeOnPrepared later seeks to this same value
        // through findId.
        FragmentToolbarsKt.getToolbarHost(this.fragment).getItemSource().setId(this.video, (long)videoView.getCurrentPosition());
        return false;
    }
}
