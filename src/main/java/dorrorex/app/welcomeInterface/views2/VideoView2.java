/*
 * Plays a raw video resource as a muted, looping picture in a SurfaceView that fills the view. It
 * plays only while a resource is set, looping is enabled, and the view is visible and attached.
 * updatePlayback is the single step function: it checks that condition against a small playback
 * state and moves the lazily created MediaPlayer one stage on. A stage loads and prepares
 * asynchronously, starts and seeks, or pauses and saves the position. Changes to resource or
 * visibility, attachment, the end of preparation and error recovery all call back into it.
 */
package dorrorex.app.welcomeInterface.views2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.platform.TaggedTree;

public final class VideoView2
  extends ViewGroup
{
  private static final timber.log.Timber.Tree log;
  /**
   * Read only inside updatePlayback, so after changing it a caller must call updatePlayback for it
   * to take effect.
   */
  public boolean loopEnabled;
  private final Lazy mediaPlayer$delegate;
  /**
   * Playback point in milliseconds that seekTo restores on the next start; it goes back to zero
   * when the resource changes.
   */
  private int position;
  private int resourceId;
  private boolean shouldLoop;
  /**
   * Holds this class's view of the player's stage; it is updated after each player call made here.
   */
  private PlaybackState state = PlaybackState.idle;
  private final SurfaceView surfaceView;
  
  static
  {
    log = new TaggedTree("WelcomeVideoView");
  }
  
  public VideoView2(Context paramContext)
  {
    super(paramContext);
    // The player is built on first use, which may come from a surface callback or from
    // updatePlayback, and its listeners are attached at that point.
    this.mediaPlayer$delegate = LazyKt.lazy(new Function0<MediaPlayer>()
    {
      @Override
      public final MediaPlayer invoke()
      {
        MediaPlayer localMediaPlayer = new MediaPlayer();
        localMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
          @Override
          public final void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
          {
            VideoView2.this.state = PlaybackState.prepared;
            paramAnonymousMediaPlayer.setLooping(true);
            paramAnonymousMediaPlayer.setScreenOnWhilePlaying(false);
            paramAnonymousMediaPlayer.setVideoScalingMode(2);
            paramAnonymousMediaPlayer.setVolume(0.0F, 0.0F);
            // If looping is no longer wanted when preparation ends, the player is started, paused
            // and seeked to the saved position, leaving it paused. updatePlayback then either
            // resumes it or leaves it as it is.
            if (!VideoView2.this.getShouldStartLoop())
            {
              paramAnonymousMediaPlayer.start();
              paramAnonymousMediaPlayer.pause();
              paramAnonymousMediaPlayer.seekTo(VideoView2.this.position);
              VideoView2.this.state = PlaybackState.paused;
            }
            VideoView2.this.updatePlayback();
          }
        });
        localMediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener)new MediaPlayer.OnErrorListener()
        {
          @Override
          public final boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
          {
            VideoView2.log.e("MediaPlayer failed: " + paramAnonymousMediaPlayer + ": " + paramAnonymousInt1 + " (" + paramAnonymousInt2 + ")");
            // Only a paused or started player is reset to idle and reloaded through an
            // updatePlayback posted to the next frame. In any other state an error is just logged.
            // Returning false marks the error as not handled.
            if ((Intrinsics.areEqual(VideoView2.this.state, PlaybackState.paused)) || (Intrinsics.areEqual(VideoView2.this.state, PlaybackState.started)))
            {
              paramAnonymousMediaPlayer.reset();
              VideoView2.this.state = PlaybackState.idle;
              VideoView2.this.post((Runnable)new Runnable()
              {
                @Override
                public final void run()
                {
                  VideoView2.this.updatePlayback();
                }
              });
            }
            return false;
          }
        });
        return localMediaPlayer;
      }
    });
    SurfaceView localSurfaceView = new SurfaceView(paramContext);
    localSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
    {
      @Override
      public final void surfaceChanged(SurfaceHolder paramAnonymousSurfaceHolder, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}
      
      @Override
      public final void surfaceDestroyed(SurfaceHolder paramAnonymousSurfaceHolder)
      {
        // The display is detached when its surface is destroyed, and attached again when a new one
        // is created.
        VideoView2.this.getMediaPlayer().setDisplay(null);
      }
      
      @Override
      public final void surfaceCreated(SurfaceHolder paramAnonymousSurfaceHolder)
      {
        VideoView2.this.getMediaPlayer().setDisplay(paramAnonymousSurfaceHolder);
      }
    });
    this.surfaceView = localSurfaceView;
    addView((View)this.surfaceView);
  }
  
  private final MediaPlayer getMediaPlayer()
  {
    return (MediaPlayer)this.mediaPlayer$delegate.getValue();
  }
  
  private final boolean getShouldStartLoop()
  {
    return this.loopEnabled && getCanStartLoop();
  }
  
  @Override
  protected final void finalize()
  {
    getMediaPlayer().release();
  }
  
  /**
   * Needs a nonzero resource, visibility exactly VISIBLE (not INVISIBLE or GONE) and attachment to
   * a window.
   */
  public final boolean getCanStartLoop()
  {
    return this.resourceId != 0 && getVisibility() == View.VISIBLE && isAttachedToWindow();
  }
  
  @RawRes
  public final int getResourceId()
  {
    return this.resourceId;
  }
  
  @Override
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    updatePlayback();
  }
  
  @Override
  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // The view still reports being attached here, so a playing loop is paused directly.
    if (Intrinsics.areEqual(this.state, PlaybackState.started))
    {
      this.position = getMediaPlayer().getCurrentPosition();
      getMediaPlayer().pause();
      this.state = PlaybackState.paused;
    }
  }
  
  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The surface fills the view: bounds 0..1080 by 0..600 lay it out at 1080x600.
    this.surfaceView.layout(0, 0, paramInt3 - paramInt1, paramInt4 - paramInt2);
  }
  
  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    // Spec sizes are used whatever the mode, so an AT_MOST 500 width still measures as 500.
    int i = View.MeasureSpec.getSize(paramInt1);
    int j = View.MeasureSpec.getSize(paramInt2);
    ViewKt.measureExactly((View)this.surfaceView, i, j);
    setMeasuredDimension(i, j);
  }
  
  @RawRes
  public final void setResourceId(int paramInt)
  {
    if (paramInt != this.resourceId)
    {
      this.resourceId = paramInt;
      // A new resource starts from zero and resets the player to idle, so updatePlayback reloads
      // from it; passing the current id does nothing.
      this.position = 0;
      getMediaPlayer().reset();
      this.state = PlaybackState.idle;
      updatePlayback();
    }
  }
  
  @Override
  public final void setVisibility(int paramInt)
  {
    if (paramInt != getVisibility())
    {
      super.setVisibility(paramInt);
      updatePlayback();
    }
  }
  
  public final void updatePlayback()
  {
    try
    {
      this.shouldLoop = getShouldStartLoop();
      if (this.shouldLoop)
      {
        switch (this.state)
        {
        // Opens the raw resource, gives its offset and length to the player, closes the descriptor
        // and prepares asynchronously; onPrepared continues from there. A null descriptor leaves
        // the state idle.
        case idle: 
        {
          AssetFileDescriptor localAssetFileDescriptor = getContext().getResources().openRawResourceFd(this.resourceId);
          if (localAssetFileDescriptor != null)
          {
            getMediaPlayer().setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
            localAssetFileDescriptor.close();
            getMediaPlayer().prepareAsync();
            this.state = PlaybackState.preparing;
          }
          break;
        }
        case initialized: 
          getMediaPlayer().prepareAsync();
          this.state = PlaybackState.preparing;
          break;
        // Starts from the saved position, for example 4200 ms after a pause.
        case paused: 
        case prepared: 
          getMediaPlayer().start();
          getMediaPlayer().seekTo(this.position);
          this.state = PlaybackState.started;
          break;
        // Preparing and started need no step, since the end of preparation calls back in.
        default: 
          break;
        }
      }
      else if (Intrinsics.areEqual(this.state, PlaybackState.started))
      {
        this.position = getMediaPlayer().getCurrentPosition();
        getMediaPlayer().pause();
        this.state = PlaybackState.paused;
      }
    }
    catch (IOException localIOException)
    {
      // IO failures from opening or reading the resource are rethrown unchecked.
      throw VideoView2.<RuntimeException>sneakyThrow(localIOException);
    }
  }
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
  
  static enum PlaybackState
  {
    idle,  initialized,  paused,  preparing,  prepared,  started,  errored;
    
    private PlaybackState() {}
  }
}
