/*
 * Plays a captured video muted and looping on a TextureView, scaled to cover the view and centred.
 * A player is built in attachSurface only when the surface is allowed (after a FREE
 * ComposerState), a video is set and no player exists. It is prepared asynchronously, and
 * startPlayback is called from both the surface callback and onPrepared, so playback starts when
 * the later of the two arrives. The surface listener releases the player when the texture is
 * destroyed. StateSubscriber applies composer states and reattaches the texture, while
 * SizeSubscriber stores the video size and requests a new layout so onMeasure recomputes the
 * scaled size.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.Pair;
import kotlin.jvm.internal.Ref.IntRef;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class CapturedVideoView extends ViewGroup {

    public static final CapturedVideoCompanion companion = new CapturedVideoCompanion((byte) 0);

    final TextureView textureView;
    MediaPlayer mediaPlayer;
    /**
     * Read by onMeasure as the ratio second/first; while null, the texture fills the view exactly.
     */
    private Pair<Integer, Integer> videoSize;
    /**
     * Set in onPrepared and cleared when the surface is destroyed; startPlayback will not start an
     * unprepared player.
     */
    private boolean playerPrepared;
    private boolean startWhenPrepared;
    /**
     * Gate for building or reattaching the player: true after FREE, false after BUSY or after
     * detaching from the window.
     */
    private boolean surfaceAvailable;
    private final timber.log.Timber.Tree logger;
    /**
     * Source for a new player; while null, attachSurface builds nothing.
     */
    PostCreationVideo video;
    Subscription subscription;

    public CapturedVideoView(Context context) {
        super(context);
        logger = new TaggedTree("CapturedVideoView");
        this.textureView = new TextureView(context);
        this.textureView.setOpaque(false);
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                CapturedVideoView.getLogger(CapturedVideoView.this).d("onSurfaceTextureDestroyed");
                MediaPlayer player = CapturedVideoView.getPlayer(CapturedVideoView.this);
                if (player != null) {
                    // The player is stopped and released before its reference is dropped, because
                    // its texture is going away; the next attachSurface builds a new one.
                    player.stop();
                    player.release();
                }
                CapturedVideoView.releasePlayer(CapturedVideoView.this);
                CapturedVideoView.setPlayerPrepared(CapturedVideoView.this, false);
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                CapturedVideoView.getLogger(CapturedVideoView.this).d("onSurfaceTextureSizeChanged width: " + width + ", height: " + height);
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }

            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                CapturedVideoView.getLogger(CapturedVideoView.this).d("onSurfaceTextureAvailable width: " + width + ", height: " + height);
                CapturedVideoView.this.attachSurface(surface);
                // This starts the player only if it is already prepared; otherwise onPrepared
                // starts it later.
                CapturedVideoView.startPlayback(CapturedVideoView.this);
            }
        });
        this.addView(this.textureView);
        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.black));
    }

    public static final void startPlayback(CapturedVideoView view) {
        view.startWhenPrepared = true;
        MediaPlayer player = view.mediaPlayer;
        // The isPlaying check stops start from being called again when both the surface callback
        // and onPrepared reach this.
        if (player != null && view.playerPrepared && !player.isPlaying()) {
            player.start();
            view.startWhenPrepared = false;
        }

    }

    public static final void setPlayerPrepared(CapturedVideoView view, boolean value) {
        view.playerPrepared = value;
    }

    public static final void setVideoSize(CapturedVideoView view, Pair<Integer, Integer> size) {
        view.videoSize = size;
    }

    public static final void dispatchState(CapturedVideoView view, ComposerState state) {
        view.applyState(state);
    }

    public static final timber.log.Timber.Tree getLogger(CapturedVideoView view) {
        return view.logger;
    }

    public static final TextureView getTextureView(CapturedVideoView view) {
        return view.textureView;
    }

    public static final MediaPlayer getPlayer(CapturedVideoView view) {
        return view.mediaPlayer;
    }

    public static final void releasePlayer(CapturedVideoView view) {
        view.mediaPlayer = null;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, no player is built or reattached until a FREE state comes in again.
        this.surfaceAvailable = false;
    }

    final void applyState(ComposerState state) {
        switch (state) {
            case FREE:
                this.surfaceAvailable = true;
                break;
            case BUSY:
                this.surfaceAvailable = false;
                break;
            // Other states leave the flag as it is.
            default:
                break;
        }

    }

    public final void attachSurface(SurfaceTexture surfaceTexture) {
        try {
            if (surfaceAvailable) {
                // An existing player is pointed at the new texture instead of being rebuilt.
                if (this.mediaPlayer != null) {
                    MediaPlayer existing = this.mediaPlayer;
                    if (existing != null) {
                        existing.setSurface(new Surface(surfaceTexture));
                    }
                } else {
                    PostCreationVideo currentVideo = this.video;
                    if (currentVideo != null) {
                        logger.d("prepare player for video");
                        final MediaPlayer player = new MediaPlayer();
                        // Muted: both channel volumes are zero.
                        player.setVolume(0.0F, 0.0F);
                        player.setDataSource(this.getContext(), currentVideo.getUri());
                        player.setSurface(new Surface(surfaceTexture));
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public final void onPrepared(MediaPlayer it) {
                                CapturedVideoView.setPlayerPrepared(CapturedVideoView.this, true);
                                CapturedVideoView.startPlayback(CapturedVideoView.this);
                            }
                        });
                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                timber.log.Timber.Tree errorLogger = CapturedVideoView.getLogger(CapturedVideoView.this);
                                String whatName = CapturedVideoCompanion.mediaErrorName(what);
                                errorLogger.e("what: " + whatName + " extra: " + CapturedVideoCompanion.mediaErrorName(extra) + " (" + what + ", " + extra + ")");
                                // Returning false reports the error as unhandled, so MediaPlayer
                                // goes on to its completion handling. Both codes go through the
                                // same name lookup.
                                return false;
                            }
                        });
                        player.setLooping(true);
                        // prepareAsync returns at once, and playback waits for onPrepared.
                        player.prepareAsync();
                        // Stored at once, so a second attachSurface before preparation ends reuses
                        // this player instead of building another.
                        this.mediaPlayer = player;
                    }
                }
            }
        } catch (Throwable thrown) {
            // A failure such as setDataSource failing on the URI reaches the caller unchanged, and
            // the player is then never stored.
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the texture; when it is larger than the view the offset goes negative and the
        // overflow is cropped equally on both sides, so a texture 3416 wide in a 1080-wide view
        // starts at -1168.
        int left = (this.getMeasuredWidth() - this.textureView.getMeasuredWidth()) / 2;
        int top = (this.getMeasuredHeight() - this.textureView.getMeasuredHeight()) / 2;
        this.textureView.layout(left, top, this.textureView.getMeasuredWidth() + left, this.textureView.getMeasuredHeight() + top);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        IntRef scaledWidth = new IntRef();
        scaledWidth.element = width;
        IntRef scaledHeight = new IntRef();
        scaledHeight.element = height;
        Pair<Integer, Integer> size = this.videoSize;
        if (size != null) {
            // The height is derived from the width using the size ratio, second/first; for example
            // 1920/1080 at width 1080 gives 1920.
            scaledHeight.element = (int) (((Number) size.getSecond()).floatValue() / (float) ((Number) size.getFirst()).intValue() * (float) width);
            // Scale up to fill the view's height when the video would end up shorter
            if (scaledHeight.element < height) {
                // Example: size (1280, 720) in a 1080 by 1920 view gives height 607, then a scale
                // of about 3.16, so the texture becomes about 3416 by 1920.
                float scale = (float) height / (float) scaledHeight.element;
                scaledWidth.element = (int) ((float) scaledWidth.element * scale);
                scaledHeight.element = (int) (scale * (float) scaledHeight.element);
            }
        }

        // Without a size, the texture takes the view's exact size.
        this.textureView.measure(MeasureSpec.makeMeasureSpec(scaledWidth.element, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(scaledHeight.element, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    // Rethrows checked exceptions such as setDataSource's IOException without declaring them
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class ScreenSizeFunc<T, R> implements Func1<Throwable, Pair<Integer, Integer>> {
        final CapturedVideoView view;

        @Override
        public final Pair<Integer, Integer> call(Throwable error) {
            // When the video's size cannot be read, both values are the screen width, so the size
            // passed on is square.
            Integer first = ScreenMetrics.getScreenWidth(view.getResources());
            Integer second = ScreenMetrics.getScreenWidth(view.getResources());
            return new Pair<>(first, second);
        }

        ScreenSizeFunc(CapturedVideoView view) {
            super();
            this.view = view;
        }
    }

    static final class SizeSubscriber<T> implements Action1<Pair<Integer, Integer>> {

        final CapturedVideoView view;

        @Override
        public final void call(Pair<Integer, Integer> it) {
            // requestLayout reruns onMeasure with the new ratio.
            CapturedVideoView.setVideoSize(view, it);
            view.requestLayout();
        }

        SizeSubscriber(CapturedVideoView view) {
            super();
            this.view = view;
        }
    }

    static final class StateSubscriber<T> implements Action1<ComposerState> {
        final CapturedVideoView view;

        @Override
        public final void call(ComposerState it) {
            // The state is applied first so attachSurface sees the updated flag; a null
            // SurfaceTexture means the texture is not ready yet and the surface callback will
            // attach later.
            CapturedVideoView.dispatchState(view, it);
            SurfaceTexture surfaceTexture = CapturedVideoView.getTextureView(view).getSurfaceTexture();
            if (surfaceTexture != null) {
                view.attachSurface(surfaceTexture);
            }
        }

        StateSubscriber(CapturedVideoView view) {
            super();
            this.view = view;
        }
    }

    public static final class CapturedVideoCompanion {
        private CapturedVideoCompanion() {
        }

        public CapturedVideoCompanion(byte marker) {
            this();
        }

        /**
         * Maps the five MediaPlayer error constants to their names; any other code falls back to
         * MEDIA_ERROR_SYSTEM.
         */
        public static String mediaErrorName(int error) {
            String name;
            switch (error) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    name = "MEDIA_ERROR_UNSUPPORTED";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    name = "MEDIA_ERROR_MALFORMED";
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    name = "MEDIA_ERROR_IO";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    name = "MEDIA_ERROR_TIMED_OUT";
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    name = "MEDIA_ERROR_SERVER_DIED";
                    break;
                default:
                    name = "MEDIA_ERROR_SYSTEM";
                    break;
            }
            return name;
        }
    }
}
