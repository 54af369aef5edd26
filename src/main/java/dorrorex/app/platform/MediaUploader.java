/*
 * Uploads an image from a Uri with a PictureType, or a File with a PostType, emitting the
 * resulting Image or Video entity.
 */
package dorrorex.app.platform;

import android.net.Uri;

import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Video;
import dorrorex.app.model.enums.PictureType;
import dorrorex.app.model.enums.PostType;

import java.io.File;

import rx.Observable;

public interface MediaUploader extends Teardown
{
	Observable<Image> uploadImage(Uri uri, PictureType type);
	Observable<Video> uploadFile(File file, PostType type);
	
}
