/*
 * Finds a camera through the android.hardware.Camera API by comparing each camera's facing with
 * the constant that a Facing value carries.
 */
package eu.callevo.fleet.android;

import android.hardware.Camera;

public final class CameraHelper {
   public enum Facing {
      BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
      FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

      final int facing;

      Facing(int facing) {
         this.facing = facing;
      }
   }

   private CameraHelper() {
   }

   /**
    * Returns the info of the first camera facing the given way, or null when the device has none.
    */
   public static Camera.CameraInfo findCameraInfo(Facing facing) {
      // One CameraInfo is reused and refilled by each getCameraInfo call; with zero cameras the
      // loop never runs and null is returned.
      Camera.CameraInfo info = new Camera.CameraInfo();
      for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
         Camera.getCameraInfo(i, info);
         if (info.facing == facing.facing) {
            return info;
         }
      }
      return null;
   }
}
