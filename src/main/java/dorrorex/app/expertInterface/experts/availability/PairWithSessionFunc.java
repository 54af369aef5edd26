/*
 * Maps the fetched user to a Pair of the uploaded image and that user, so UploadResultHandler
 * receives both together.
 */
package dorrorex.app.expertInterface.experts.availability;

import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.User;

import kotlin.Pair;

import rx.functions.Func1;

final class PairWithSessionFunc<T, R> implements Func1 {
	final Image media;

	public final Object call(Object o) {
		User user = (User)o;
		return new Pair(media, user);
	}

	PairWithSessionFunc(Image media) {
		this.media = media;
	}
}
