package dorrorex.app.composer;

import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;

import java.util.List;

/**
 * Emits the images and videos picked for a post together; clearMedia drops them.
 */
public interface ComposerMediaSource {
    rx.Observable<kotlin.Pair<List<PostCreationImage>, List<PostCreationVideo>>> observeMedia();
    void clearMedia();
}
