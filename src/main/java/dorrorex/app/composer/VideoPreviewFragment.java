/*
 * Shows a freshly created video full screen. onViewCreated restores the playback position, reads
 * the "video" argument, and asks for the video's size in the background. It falls back to the
 * screen size and hands the result to PlayerSetup on the main thread. onPause records the position
 * and pauses, onResume seeks back and resumes, and onSaveInstanceState keeps the position across
 * recreation. The subscription is cancelled in onDestroyView.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.Pair;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.Serializable;

public final class VideoPreviewFragment
        extends Fragment
{
	private final timber.log.Timber.Tree log = new TaggedTree("VideoPreviewFragment");
	/**
	 * Null until the first pause or a restored state. While it is null, ResumeOnPreparedListener
	 * starts playback; after that, onResume takes over.
	 */
	private Integer playbackPosition;
	private Subscription subscription;
	public static final Companion companion = new Companion();

	// Accessors used by the player callbacks.
	public static final void hideSystemUi(VideoPreviewFragment fragment)
	{
		fragment.applyImmersiveMode();
	}

	public static final VideoView getVideoView(VideoPreviewFragment fragment)
	{
		return fragment.findVideoView();
	}

	public static final Integer getPlaybackPosition(VideoPreviewFragment fragment)
	{
		return fragment.playbackPosition;
	}

	public static final timber.log.Timber.Tree getLog(VideoPreviewFragment fragment)
	{
		return fragment.log;
	}

	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		Serializable lastPlaybackPosition;
		Object localObject;
		applyImmersiveMode();
		Integer localInteger = null;
		if (savedInstanceState != null) {
			lastPlaybackPosition = savedInstanceState.getSerializable("last_playback_position");
		} else {
			lastPlaybackPosition = null;
		}
		// A missing key and a value of another type both end up as null.
		if (!(lastPlaybackPosition instanceof Integer)) {
			lastPlaybackPosition = localInteger;
		}
		// A saved Integer wins over the current field. With 4200 saved the result is 4200; with no
		// saved state, the field keeps its own value.
		if (lastPlaybackPosition != null) {
			localInteger = (Integer) lastPlaybackPosition;
		} else {
			localInteger = playbackPosition;
		}
		playbackPosition = localInteger;

		localObject = getArguments().getParcelable("video");
		PostCreationVideo video = (PostCreationVideo) localObject;
		Observable localObservable1 = ContextKt.getVideoSize(getContext(), video.getUri());

		// When the video's size cannot be read, the screen dimensions stand in for it.
		Func1 localFunc1;
		localFunc1 = new Func1() {
			@Override
			public final Object call(Object error)
			{
				return new Pair<>(Integer.valueOf(ContextKt.getScreenWidth(VideoPreviewFragment.this.getContext())), Integer.valueOf(ContextKt.getScreenHeight(VideoPreviewFragment.this.getContext())));
			}
		};

		// The pair is (width, height); PlayerSetup reads first as width and second as height.
		Object localObject1 = (Observable) localObservable1.onErrorReturn(localFunc1);

		Observable localObservable2 = RetryKt.observeOnMain((Observable) localObject1);

		localObject = new PlayerSetup(this, video, view);

		// The subscription is kept so onDestroyView can stop delivery to a view that is going
		// away.
		subscription = localObservable2.subscribe((Action1) localObject);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Context localContext = this.getContext();

		// The view is built in code. PlayerSetup casts it to VideoItemView, and findVideoView
		// looks for R.id.videoView inside it.
		return new VideoItemView(localContext, (byte) 0);
	}

	public void onAttach(Context context)
	{
		super.onAttach(context);

		FragmentActivity localFragmentActivity = getActivity();

		if (localFragmentActivity != null) {
			localFragmentActivity.setRequestedOrientation(4);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// The window flag added here is cleared again in onDestroyView.
			getActivity().getWindow().addFlags(67108864);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getActivity().setTitle(R.string.ttl_video);
	}

	public void onDestroyView()
	{
		getActivity().getWindow().clearFlags(67108864);

		super.onDestroyView();
		Subscription localObj = subscription;

		if (localObj != null) {
			localObj.unsubscribe();
		}
	}

	public void onPause()
	{
		super.onPause();
		try
		{
			VideoView localVideoView = findVideoView();

			if (localVideoView != null)
			{
				// The position is read before pausing, so onResume and onSaveInstanceState both
				// see where playback stopped.
				playbackPosition = Integer.valueOf(localVideoView.getCurrentPosition());
				localVideoView.pause();
			}
			return;
		}
		catch (Exception localException)
		{
			// A failure only logs a warning and does not stop the pause from completing.
			log.w(localException, "could not pause video");
		}
	}

	public void onResume()
	{
		super.onResume();
		try
		{
			Integer localObject = playbackPosition;

			if (localObject != null)
			{
				int i = ((Integer) localObject).intValue();
				VideoView localVideoView = findVideoView();

				if (localVideoView != null)
				{
					log.d("try resuming video at " + i);

					// The seek comes first, so playback resumes from the position recorded in
					// onPause or restored from saved state.
					localVideoView.seekTo(i);
					localVideoView.resume();
				}
			}
		}
		catch (Exception localException)
		{
			log.w(localException, "could not resume video");

			return;
		}
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// A null position is stored as well, and onViewCreated reads it back as null.
			outState.putSerializable("last_playback_position", playbackPosition);
		}
	}

	private final void applyImmersiveMode()
	{
		// This runs from onViewCreated and each time the player controls hide. It does nothing
		// while the fragment has no view.
		View localView = this.getView();

		if (localView != null) {
			localView.setSystemUiVisibility(4102);
		}
	}

	private final VideoView findVideoView()
	{
		Object localObject = getView();
		if (localObject != null) {
			localObject = ((View) localObject).findViewById(R.id.videoView);
		} else {
			localObject = null;
		}
		// Null is returned both when there is no view and when the id is missing or belongs to a
		// view that is not a VideoView.
		if (!(localObject instanceof VideoView)) {
			localObject = null;
		}
		return (VideoView) localObject;
	}

	public static final class Companion
	{
		private Companion() {}
	}
}
