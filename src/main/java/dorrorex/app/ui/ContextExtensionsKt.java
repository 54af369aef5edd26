/*
 * Context helpers: creating a named directory under the app's private files directory, with
 * "capture" as a fixed case, and showing a long toast from a string resource.
 */
package dorrorex.app.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ContextExtensionsKt {
	public static final File captureDirectory(Context $receiver) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		return ensureDirectory($receiver, "capture");
	}

	public static final void showToast(Context $receiver, @StringRes int resId) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		String message = $receiver.getString(resId);
		Intrinsics.checkExpressionValueIsNotNull(message, "getString(messageRes)");
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(message, "message");
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText((Context)$receiver, (CharSequence)message, 1).show();
	}

	public static final File ensureDirectory(Context $receiver, String name) {
		Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
		Intrinsics.checkParameterIsNotNull(name, "name");
		File directory = new File($receiver.getFilesDir(), name);
		// The mkdirs result is ignored. The File is returned whether the directory already
		// existed, was just created or could not be made, so callers that need it to exist must
		// check.
		directory.mkdirs();
		return directory;
	}
}
