/*
 * Shows the composer's selected videos in CapturedVideoView cells. On each bind it swaps the click
 * target, releases a player left over from a different video, keeps exactly one subscription to
 * the shared composer state, looks up the video's size, and attaches the player surface when the
 * texture is ready.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.list.ItemAdapter;

import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Binds PostCreationVideos to the recyclerview in the composer.
 */
public final class PostVideoAdapter extends ItemAdapter {
	private final PublishSubject<PostCreationVideo> videoClickSubject;
	private final ComposerStateSource mediaServerStatusService;

	public PostVideoAdapter(PublishSubject<PostCreationVideo> videoClickSubject,
	                        ComposerStateSource mediaServerStatusService) {
		super();
		Intrinsics.checkParameterIsNotNull(videoClickSubject, "videoClickSubject");
		Intrinsics.checkParameterIsNotNull(mediaServerStatusService, "mediaServerStatusService");
		this.videoClickSubject = videoClickSubject;
		this.mediaServerStatusService = mediaServerStatusService;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		Context context = parent.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
		CapturedVideoView capturedVideoView = new CapturedVideoView(context);
		capturedVideoView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
		return new PostVideoAdapter.VideoViewHolder(capturedVideoView);
	}

	@Override
	public void onBindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
		PostCreationVideo postCreationVideo = (PostCreationVideo) item;
		PostVideoAdapter.VideoViewHolder videoViewHolder = (PostVideoAdapter.VideoViewHolder) viewHolder;
		Intrinsics.checkParameterIsNotNull(postCreationVideo, "postCreationVideo");
		Intrinsics.checkParameterIsNotNull(videoViewHolder, "viewHolder");
		// Reattaching the listener retargets it to this item, so a recycled cell reports its
		// current video.
		SubjectClickListener.Companion.attach(videoClickSubject, (View) videoViewHolder.videoView).value = postCreationVideo;
		CapturedVideoView videoView = videoViewHolder.videoView;
		ComposerStateSource mediaServerStatusService = this.mediaServerStatusService;
		Intrinsics.checkParameterIsNotNull(postCreationVideo, "video");
		Intrinsics.checkParameterIsNotNull(mediaServerStatusService, "mediaServerStatusService");
		// The player is released only when the cell now shows a different video, so rebinding the
		// same video keeps its playback.
		if(!Intrinsics.areEqual(videoView.video, postCreationVideo)) {
			MediaPlayer mediaPlayer = videoView.mediaPlayer;
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}

			videoView.mediaPlayer = null;
		}

		// Applying the current state right away gives the cell a correct look before the first
		// change is delivered on the main thread.
		videoView.applyState(mediaServerStatusService.getState());
		Subscription subscription = videoView.subscription;
		if(subscription != null) {
			// Dropping the previous subscription keeps each recycled cell to one state listener;
			// otherwise every rebind would add another.
			subscription.unsubscribe();
		}

		videoView.subscription = RetryKt.observeOnMain(
				mediaServerStatusService.getStateChanges())
				.subscribe((Action1) (new CapturedVideoView.StateSubscriber(videoView)));
		// Must be set after the comparison above, which needs the cell's previous video.
		videoView.video = postCreationVideo;
		// If the size lookup fails, ScreenSizeFunc supplies a fallback value, so SizeSubscriber
		// always receives a size instead of an error.
		RetryKt.observeOnMain(ContextKt.getVideoSize(videoView.getContext(),
				postCreationVideo.getUri())
				.onErrorReturn((Func1) (new CapturedVideoView.ScreenSizeFunc(videoView))))
				.subscribe((Action1) (new CapturedVideoView.SizeSubscriber(videoView)));

		SurfaceTexture surfaceTexture = videoView.textureView.getSurfaceTexture();
		// The surface texture is null until the TextureView is ready, so the player surface is
		// only attached here when it already exists.
		if(surfaceTexture != null) {
			videoView.attachSurface(surfaceTexture);
		}
	}

	public static final class VideoViewHolder extends RecyclerView.ViewHolder {
		final CapturedVideoView videoView;

		public VideoViewHolder(CapturedVideoView capturedVideoView) {
			super((View) capturedVideoView);
			Intrinsics.checkParameterIsNotNull(capturedVideoView, "capturedVideoView");
			this.videoView = capturedVideoView;
		}
	}
}
