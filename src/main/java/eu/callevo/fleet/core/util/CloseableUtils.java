/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package eu.callevo.fleet.core.util;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {
   private CloseableUtils() {
   }

   /**
    * Closes the closeable, if any, and ignores a failure to close it.
    */
   public static void closeQuietly(Closeable closeable) {
      if (closeable == null) {
         return;
      }

      // Only IOException is swallowed; a RuntimeException from close still reaches the caller.
      try {
         closeable.close();
      } catch (IOException e) {
         // Nothing useful can be done when closing fails
      }
   }
}
