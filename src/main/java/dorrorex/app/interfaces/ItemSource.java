/*
 * Navigable source of videos: finds or assigns a video's numeric id, saves a video, or saves an
 * image list at a given index.
 */
package dorrorex.app.interfaces;

import android.content.Context;

import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Video;

import java.util.List;

public interface ItemSource
extends Navigable {
	Long findId(Video item);

	void save(Context context, Video item);

	void saveAt(Context      context,
	            List<Image>  list,
	            int          index);

	void setId(Video item, long value);
}
