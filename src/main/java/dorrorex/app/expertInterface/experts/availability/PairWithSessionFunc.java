package dorrorex.app.expertInterface.experts.availability;

import dorrorex.app.model.entities.Media;
import dorrorex.app.model.entities.User;

import kotlin.Pair;

import rx.functions.Func1;

final class PairWithSessionFunc<T, R> implements Func1 {
	final Media media;

	public final Object call(Object o) {
		User user = (User)o;
		return new Pair(media, user);
	}

	PairWithSessionFunc(Media media) {
		this.media = media;
	}
}
