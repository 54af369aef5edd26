/*
 * Defines the camera operations a composer screen drives: opening, reopening, switching and
 * releasing the camera, sending its preview to a surface, and taking photos or recording video.
 * Slow operations return rx Observables that emit when the work is done.
 */
package dorrorex.app.composer;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import kotlin.Pair;
import rx.Observable;

import java.io.File;

public abstract interface CameraController
{
  public abstract Camera getCamera();
  
  /**
   * CameraSurfaceView turns this into the preview's aspect ratio as width divided by height, and
   * treats a null result as square.
   */
  public abstract Camera.Size getPreviewSize();
  
  /**
   * Stops the recording, deleting its file when asked, and emits once the camera is locked again.
   */
  public abstract Observable<Void> cancelCapturingVideo(boolean deleteFile);
  
  public abstract Observable<Void> switchCamera();
  
  public abstract Observable<File> stopCapturingVideo();
  
  public abstract Observable<Pair<File, Bitmap>> takePhotoWithThumbnail();
  
  public abstract Observable<Void> startRecording();
  
  public abstract void stopRecording();
  
  public abstract void setPreviewDisplay(SurfaceHolder paramSurfaceHolder);
  
  public abstract void openCamera();
  
  public abstract void reopenCamera();
  
  public abstract void release();
  
  /**
   * CameraSurfaceView's orientation listener calls this while the view is attached to a window.
   */
  public abstract void setOrientation(int paramInt);
}
