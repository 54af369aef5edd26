/*
 * Uploads the images and videos picked for a post to the server one at a time and reports each
 * result. setPostData stores the post data and starts uploadNext when nothing is running.
 * uploadNext picks the next item, and when that upload ends it clears currentMedia and
 * uploadSubscription and calls itself again, so the queue drains in a chain. Each success writes
 * the entity id back onto the MediaItem and emits it on uploadedSubject. Each failure is recorded
 * in failures and emitted on errorSubject.
 */
package dorrorex.app.composer

import android.content.Context
import dorrorex.app.model.datastructures.CreatePostData
import dorrorex.app.model.datastructures.MediaItem
import dorrorex.app.model.datastructures.PostCreationImage
import dorrorex.app.model.datastructures.PostCreationVideo
import dorrorex.app.model.entities.Entity
import dorrorex.app.model.enums.PictureType
import dorrorex.app.model.enums.PostType
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.platform.MediaUploader
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.observeOnMain
import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject

class PostMediaUploader(private val context: Context, mediaManager: MediaUploader) {

    private val logger = TaggedTree("StandardPostMediaUploader")

    /**
     * Receives each upload error, cast to FailureException.
     */
    val errorSubject = PublishSubject.create<FailureException>()

    val uploadedSubject = PublishSubject.create<Pair<MediaItem, Entity>>()

    private var postData = CreatePostData()
    private val mediaManager = mediaManager

    var uploadSubscription: Subscription? = null
    var currentMedia: MediaItem? = null
    /**
     * Media that failed stay here and uploadNext skips them. Nothing in this class removes
     * entries, so a failed item is not retried.
     */
    val failures = mutableMapOf<MediaItem, Throwable>()

    val isUploading: Boolean
        get() {
            return uploadSubscription != null
        }

    fun cancelUpload(postCreationMedia: MediaItem) {
        // Only the media now in flight can be cancelled. Unsubscribing runs doOnUnsubscribe, which
        // resets state but does not start the next upload.
        if (postCreationMedia == currentMedia) {
            uploadSubscription?.unsubscribe()
            currentMedia = null
        }
    }

    fun setPostData(createPostData: CreatePostData) {
        postData = createPostData
        // While an upload runs, its completion calls uploadNext, which reads the new postData, so
        // no second upload is started here.
        if (uploadSubscription == null) {
            uploadNext()
        }
    }

    // Uploads the first selected media that has no entity id yet and has not failed before.
    private fun uploadNext() {
        // Images come before videos, so with two pending images and one video the images go first.
        var media = mutableListOf<MediaItem>().let {
            it.addAll(postData.selectedImages)
            it.addAll(postData.selectedVideos)
            it
        }.filter { it.entityId == null }.filter { !failures.containsKey(it) }.firstOrNull()
        if (media != null) {
            var upload: Observable<out Entity>
            if (media is PostCreationVideo) {
                logger.d("uploading video ${media.uri} ...")
                upload = mediaManager.uploadFile(media.getFile(context), PostType.POST)
            } else {
                logger.d("uploading image ${media.uri} ...")
                upload = mediaManager.uploadImage((media as PostCreationImage).uri, PictureType.POST)
            }
            currentMedia = media
            // doAfterTerminate fires on both success and error. That is what moves the queue on
            // after a failure too.
            uploadSubscription = upload.observeOnMain().doAfterTerminate {
                currentMedia = null
                uploadSubscription = null
                uploadNext()
            }.doOnUnsubscribe {
                currentMedia = null
                uploadSubscription = null
            }.subscribe({
                logger.d("uploading ${media.uri} succeeded")
                // Setting entityId keeps this item out of the next uploadNext pass.
                media.entityId = it.id
                uploadedSubject.onNext(Pair(media, it))
            }, {
                failures[media] = it
                logger.d(it, "uploading ${media.uri} failed")
                errorSubject.onNext(it as FailureException)
            })
        }
    }
}
