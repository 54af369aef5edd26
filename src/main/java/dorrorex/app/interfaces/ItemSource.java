package dorrorex.app.interfaces;

import android.content.Context;

import dorrorex.app.model.entities.Media;
import dorrorex.app.model.entities.Post;

import java.util.List;

/**
 * Source of posts that can look up, save and assign post ids, and save media at a position.
 */
public interface ItemSource
extends Navigable {
	/**
	 * The id is boxed, so it may be null.
	 */
	Long findId(Post item);

	void save(Context context, Post item);

	void saveAt(Context      context,
	            List<Media>  list,
	            int          index);

	void setId(Post item, long value);
}
