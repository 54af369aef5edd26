/*
 * Named photo, video and mask capture states, with no data or behavior.
 */
package dorrorex.app.composer;

public enum CaptureState
{
  MASK_VIDEO_CANCEL,  MASK_VIDEO_CONTINUE,  NONE,  PHOTO_END,  PHOTO_START,  VIDEO_CANCEL,  VIDEO_END,  VIDEO_START;
  
  private CaptureState() {}
}
