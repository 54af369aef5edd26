/*
 * Success callback for the load that SetupAction starts: it casts the emitted item to Video and
 * passes it to VideoFragment.setupPlayer, with the view and container that SetupAction holds.
 */
package dorrorex.app.media;

import dorrorex.app.model.entities.Video;

import rx.functions.Action1;

import kotlin.jvm.internal.Intrinsics;

final class OnVideoLoaded<T> implements Action1<T> {
        final SetupAction setupAction;

        @Override
        public final void call(T t) {
            // The cast throws ClassCastException if the stream emits anything other than a Video.
            Video post = (Video) t;
            VideoFragment videoFragment = this.setupAction.fragment;
            Intrinsics.checkExpressionValueIsNotNull(post, "it");
            VideoFragment.setupPlayer(videoFragment, post, this.setupAction.videoView, this.setupAction.container);
        }

        OnVideoLoaded(SetupAction setupAction) {
            this.setupAction = setupAction;
        }
    }
