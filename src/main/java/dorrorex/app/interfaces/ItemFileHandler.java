/*
 * Navigable contract for setting a named flag, sharing a post with an optional focused comment id,
 * and exposing a cache file.
 */
package dorrorex.app.interfaces;

import android.content.Context;

import dorrorex.app.model.ids.Id;

import java.io.File;

public interface ItemFileHandler extends Navigable {

    void updateFlag(String flagAttributeName, boolean flag, Context context);

    void sharePost(Id postId, Integer focusedCommentId, Context context);

    File getCacheFile();

}
