/*
 * Loads the Video whose id is in the fragment's arguments and sets up the player once it arrives.
 * invokeUnit asks the host's entity loader for the entity and passes the result through
 * RetryKt.observeOnMain. It subscribes OnVideoLoaded for success and an error handler built with
 * FinishActivityAction and RetryAction. The subscription goes into the fragment's
 * CompositeSubscription, so onDestroyView cancels it.
 */
package dorrorex.app.media;

import android.os.Parcelable;
import android.widget.VideoView;

import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.RetryKt;

import rx.functions.Action1;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class SetupAction extends Lambda implements Function0 {
        final VideoContainer container;
        final VideoFragment fragment;
        final VideoView videoView;

        @Override
        public final Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        public final void invokeUnit() {
            Parcelable parcelable = this.fragment.getArguments().getParcelable("video");
            // Throws if the fragment was started without an id under the key that
            // PlaybackNavigator.save uses.
            Intrinsics.checkExpressionValueIsNotNull(parcelable, "arguments.getParcelable(Extras.VIDEO)");
            // Each run, including each retry, adds one more subscription to the shared composite,
            // and onDestroyView clears all of them together.
            VideoFragment.getSubscriptions(this.fragment)
                    .add(RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(FragmentToolbarsKt.getToolbarHost(this.fragment).getEntityLoader(), (Id) parcelable)).subscribe((Action1) new OnVideoLoaded<Object>(this), (Action1) DialogsKt.errorHandler(this.fragment.getContext(), null, null, new FinishActivityAction(this), new RetryAction(this), null)));
        }

        SetupAction(VideoFragment videoFragment, VideoView videoView, VideoContainer videoContainer) {
            super(0);
            this.fragment = videoFragment;
            this.videoView = videoView;
            this.container = videoContainer;
        }
    }
