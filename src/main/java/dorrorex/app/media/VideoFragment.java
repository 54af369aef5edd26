/*
 * Fullscreen video player fragment. onCreateView makes a VideoContainer the root view, and
 * onViewCreated restores the last position from saved state and runs SetupAction. SetupAction
 * loads the Video and calls setupPlayer, which picks a rendition, attaches the controller and
 * registers the back handler. Position lives in two places: lastPosition survives pause, resume
 * and recreation through the instance bundle, while the item source keeps a per-video position
 * written on back and read once the player is prepared. onDestroyView unregisters the back handler
 * and cancels pending loads.
 */
package dorrorex.app.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import dorrorex.app.interfaces.BaseFragment;
import dorrorex.app.model.entities.Video;
import dorrorex.app.R;
import dorrorex.app.platform.PermissionDialogHost;
import dorrorex.app.platform.TaggedTree;

import kotlin.jvm.internal.Intrinsics;

import rx.subscriptions.CompositeSubscription;

public final class VideoFragment extends BaseFragment {
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Milliseconds captured in onPause or restored from instance state; while it is null,
     * ResumeOnPrepared seeks to the item source's position instead.
     */
    private Integer lastPosition;
    private final timber.log.Timber.Tree log = new TaggedTree("VideoFragment");
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Holds the handler registered in setupPlayer so onDestroyView can remove it from the activity
     * model.
     */
    private PermissionDialogHost.PermissionHandler backListener;

    /**
     * These static accessors let the helper classes in this package reach the fragment's private
     * state.
     */
    public static final CompositeSubscription getSubscriptions(VideoFragment receiver$0) {
        return receiver$0.subscriptions;
    }

    public static final void setupPlayer(VideoFragment receiver$0, Video post, VideoView videoView, VideoContainer videoContainer) {
        Video.Transformation videoSource = VideoSources.findVideoSource(post);
        // Without a usable rendition the whole activity closes instead of showing an empty player.
        if (videoSource == null) {
            receiver$0.getActivity().finish();
        } else {
            videoContainer.setVideoTransformation(videoSource);
            Context context = receiver$0.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // Each call makes a new controller whose back and hide handling are tied to this
            // fragment.
            AnchorMediaController controllerWithBack = new ControllerWithBack(receiver$0, context);
            videoView.setMediaController(controllerWithBack);
            controllerWithBack.setAnchorView(videoContainer.getMediaControllerAnchorView());
            // Setting the path starts preparation; ResumeOnPrepared decides the seek and the start
            // once it finishes.
            videoView.setVideoPath(videoSource.url);
            videoView.setOnPreparedListener(new ResumeOnPrepared(receiver$0, post));
            PermissionDialogHost.PermissionHandler permissionHandler;
            permissionHandler = new SavePositionOnBack(receiver$0, videoView, post);
            receiver$0.backListener = permissionHandler;
            receiver$0.getActivityModel().addHandler(permissionHandler);
        }
    }

    public static final void hideUi(VideoFragment receiver$0) {
        receiver$0.hideSystemUi();
    }

    public static final Integer getLastPosition(VideoFragment receiver$0) {
        return receiver$0.lastPosition;
    }

    public static final timber.log.Timber.Tree getLog(VideoFragment receiver$0) {
        return receiver$0.log;
    }


    /**
     * Finds the VideoView inside the root container; returns null before the view exists or when
     * that id belongs to another view type.
     */
    private final VideoView getVideoView() {
        VideoContainer videoLayout = getVideoLayout();
        View findViewById = (videoLayout != null) ? videoLayout.findViewById(R.id.videoView) : null;
        if (!(findViewById instanceof VideoView)) {
            findViewById = null;
        }
        return (VideoView) findViewById;
    }

    /**
     * Returns the root made in onCreateView, or null before it is created or after it is
     * destroyed.
     */
    private final VideoContainer getVideoLayout() {
        View view = super.getView();
        if (!(view instanceof VideoContainer)) {
            view = null;
        }
        return (VideoContainer) view;
    }

    // Immersive sticky fullscreen: hides the status and navigation bars.
    @TargetApi(16)
    private final void hideSystemUi() {
        VideoContainer videoLayout = getVideoLayout();
        // Does nothing while there is no root view.
        if (videoLayout != null) {
            videoLayout.setSystemUiVisibility(5894);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Translucent status bar
        getActivity().getWindow().addFlags(67108864);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().setTitle(R.string.ttl_video);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");

        // The root is built in code; getVideoView looks up R.id.videoView inside it, so
        // VideoContainer must supply a VideoView with that id.
        return new VideoContainer(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when setupPlayer never ran, e.g. the load failed or is still pending.
        if (backListener != null) {
            getActivityModel().removeHandler(backListener);
        }
        // clear unsubscribes the pending loads but leaves the composite usable if the view is
        // created again.
        this.subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        VideoContainer videoLayout = getVideoLayout();
        // Both views come from onCreateView; if either is missing, a NullPointerException is
        // thrown here.
        if (videoLayout == null) {
            Intrinsics.throwNpe();
        }
        VideoView videoView = getVideoView();
        if (videoView == null) {
            Intrinsics.throwNpe();
        }
        // The saved bundle wins; without one the field keeps any value captured in onPause, e.g. a
        // saved 12000 gives 12000, while no bundle after a pause at 5000 keeps 5000.
        Object obj = bundle != null ? bundle.getSerializable("last_playback_position") : null;
        if (!(obj instanceof Integer)) {
            obj = null;
        }
        Integer num = (Integer) obj;
        if (num == null) {
            num = lastPosition;
        }

        lastPosition = num;
        hideSystemUi();
        // The first load runs directly from here; RetryAction reruns the same action after a
        // failure.
        new SetupAction(this, videoView, videoLayout).invokeUnit();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            this.log.d("pausing video");
            VideoView videoView = getVideoView();
            if (videoView != null) {
                // Captured before pausing; onResume and onSaveInstanceState use it, and once it is
                // non-null ResumeOnPrepared skips its own seek.
                lastPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        } catch (Exception e) {
            // Exceptions from the video view are logged here and not passed on to the lifecycle
            // caller.
            this.log.w(e, "could not pause video");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Integer num = lastPosition;
            // Seeks only when a position was captured or restored; otherwise ResumeOnPrepared
            // handles the start.
            if (num != null) {
                int intValue = num.intValue();
                VideoView videoView = getVideoView();
                if (videoView != null) {
                    this.log.d("try resuming video at " + intValue);
                    // Seeking before resume makes playback continue at the captured point, e.g.
                    // 5000 ms.
                    videoView.seekTo(intValue);
                    videoView.resume();
                }
            }
        } catch (Exception e) {
            this.log.w(e, "could not resume video");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored as Serializable and possibly null; onViewCreated ignores any value that is
            // not an Integer.
            bundle.putSerializable("last_playback_position", lastPosition);
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

}
