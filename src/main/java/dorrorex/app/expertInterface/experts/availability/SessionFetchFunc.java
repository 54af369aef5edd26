/*
 * Runs after a finished image upload: it fetches the user from the data service and pairs the
 * uploaded image with that user, giving the Pair that UploadResultHandler consumes.
 */
package dorrorex.app.expertInterface.experts.availability;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.Image;

import rx.functions.Func1;

final class SessionFetchFunc<T, R> implements Func1 {
	final ExpertManagementFragment fragment;

	public final Object call(Object it) {
		Image media = (Image)it;
		return FragmentToolbarsKt.getToolbarHost(fragment).getDataService().fetchUser(false)
				.map(new PairWithSessionFunc(media));
	}

	SessionFetchFunc(ExpertManagementFragment fragment) {
		this.fragment = fragment;
	}
}
