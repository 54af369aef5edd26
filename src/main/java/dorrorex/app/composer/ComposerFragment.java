/*
 * Base fragment for composer screens, which must accept the post data being built and the current
 * keyboard visibility status.
 */
package dorrorex.app.composer;

import android.support.v4.app.Fragment;

import eu.callevo.fleet.android.KeyboardUtils;
import dorrorex.app.model.datastructures.CreatePostData;

public abstract class ComposerFragment extends Fragment {
	public abstract void bindPostData(CreatePostData postData);

	public abstract void bindTarget(KeyboardUtils.KeyboardVisibilityListener.Status keyboardStatus);
}
