package dorrorex.app.composer;

import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;

import java.util.List;

/**
 * Emits the images and videos of the last day in the gallery together; loadMedia queries them again.
 */
public interface ComposerMediaSource {
    rx.Observable<kotlin.Pair<List<PostCreationImage>, List<PostCreationVideo>>> observeMedia();
    void loadMedia();
}
