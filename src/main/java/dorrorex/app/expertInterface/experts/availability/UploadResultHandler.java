/*
 * Turns a successful upload into a didUploadImage command for the page. It builds a JSON image
 * object holding the image id, type "image", one rendition per picture size and the user's id,
 * then sends it under the key "image" through sendCommand.
 */
package dorrorex.app.expertInterface.experts.availability;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.model.ids.Id;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import rx.functions.Action1;

import java.util.Map;

final class UploadResultHandler<T> implements Action1 {
	final ExpertManagementFragment fragment;

	public final void call(Object it) {
		Pair pair = (Pair)it;
		Image media = (Image)pair.component1();
		User user = (User)pair.component2();

		final ExpertManagementFragment.Companion companion = ExpertManagementFragment.Companion;

		Id userId = user.id;
		JsonObject image = new JsonObject();
		image.put("id", media.id.getIdentifier());
		image.put("type", "image");
		JsonObject renditions = new JsonObject();

		// Each rendition is keyed by its size's id and writes its own fields, so the page gets one
		// nested object per available size; an empty map gives an empty object.
		for (Map.Entry entry : media.renditions.entrySet()) {
			String key = ((PictureSize)entry.getKey()).getId();
			JsonObject rendition = new JsonObject();
			((Image.Rendition)entry.getValue()).toJson(rendition);
			renditions.put(key, rendition);
		}

		image.put("renditions", renditions);
		image.put("user", userId.getIdentifier());
		fragment.sendCommand("didUploadImage", MapsKt.mapOf(TuplesKt.to("image", image)));
	}

	UploadResultHandler(ExpertManagementFragment fragment) {
		this.fragment = fragment;
	}
}
