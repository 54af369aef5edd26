/*
 * Collects the device's recent gallery photos and short videos from MediaStore and publishes them
 * together as one pair of lists. loadMedia checks the storage-read permission, then queues a task
 * on a one-thread executor. That task queries both the external and the internal content URIs for
 * images and for videos, merges each kind, and emits the pair on mediaSubject. Callers must
 * subscribe to observeMedia before calling loadMedia, because a PublishSubject only delivers items
 * emitted after subscription. Emissions arrive on the executor thread, not the caller's thread.
 */
package dorrorex.app.composer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import eu.callevo.fleet.core.util.CloseableUtils;
import eu.callevo.fleet.util.UriScheme;
import dorrorex.app.model.datastructures.PostCreationImage;
import dorrorex.app.model.datastructures.PostCreationVideo;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GalleryService implements ComposerMediaSource {

    public static final Companion Companion;
    /**
     * Selection with one placeholder: rows whose DATE_ADDED is at or after the bound value.
     */
    private static String dateFilter;
    /**
     * Selection with two placeholders, bound in this order: the duration upper bound, then the
     * DATE_ADDED lower bound. Rows with zero duration are excluded.
     */
    private static String durationFilter;

    private final timber.log.Timber.Tree logger;
    private final PublishSubject<Pair<List<PostCreationImage>, List<PostCreationVideo>>> mediaSubject;
    private final ThreadPoolExecutor executor;
    private final Context context;

    public GalleryService(Context context) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.context = context;
        logger = new TaggedTree("StandardGalleryService");
        PublishSubject<Pair<List<PostCreationImage>, List<PostCreationVideo>>> subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
        mediaSubject = subject;

        // One worker thread and a bounded queue of 100 tasks, so loadMedia calls run one at a time
        // in call order. With a task running and 100 waiting, execute rejects further tasks with
        // RejectedExecutionException under the default policy.
        executor =  new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(100));
    }

    public static final PublishSubject getMediaSubject(GalleryService service) {
        return service.mediaSubject;
    }

    @Override
    public final Observable<Pair<List<PostCreationImage>, List<PostCreationVideo>>> observeMedia() {
        return (Observable)mediaSubject;
    }

    /**
     * Runs one MediaStore query on uri with dateFilter and args, turning each row into a
     * PostCreationImage. Any exception is logged, including a null cursor making getColumnIndex
     * throw, and the rows read so far are returned. A failure therefore yields an empty or partial
     * list rather than an error. The cursor is closed in finally on every path.
     */
    private final List<PostCreationImage> queryImages(Uri uri, String[] args) {
        List<PostCreationImage> images = (List) new ArrayList();
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
            String filter = dateFilter;
            String[] selectionArgs = args;
            String order = null;
            // A null sort order leaves row order to the provider.
            cursor = resolver.query(uri, projection, filter, selectionArgs, order);
            int DATA_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int DATE_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int ID_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            if(cursor.moveToFirst()) {
                do {
                    Object companion = PostCreationImage.Companion;
                    long dateAdded = cursor.getLong(DATE_INDEX);
                    Long id = cursor.getLong(ID_INDEX);
                    // The URI is built from the raw filesystem path in DATA, not from the content
                    // URI. For a path /a/b.jpg it is the FILE scheme string followed by /a/b.jpg.
                    Uri fileUri = Uri.parse(UriScheme.FILE.toString() + cursor.getString(DATA_INDEX));
                    Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.parse(Schemes.FILE.t…or.getString(DATA_INDEX))");
                    images.add(new PostCreationImage(false, dateAdded, null, id, false, null, fileUri));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.e(e, "could not fetch gallery images");
        } finally {
            CloseableUtils.closeQuietly((Closeable)cursor);
        }

        return images;
    }

    /**
     * Static entry point that the anonymous Runnable in loadMedia uses to reach the private query
     * on a given instance.
     */
    public static final List queryImages(GalleryService service, Uri uri, String[] args) {
        return service.queryImages(uri, args);
    }

    /**
     * Same pattern as queryImages, but it uses durationFilter, so args must hold two values in
     * order: the duration upper bound, then the date lower bound. Each row also reads DURATION
     * into the PostCreationVideo.
     */
    private final List<PostCreationVideo> queryVideos(Uri uri, String[] args) {
        List<PostCreationVideo> videos = (List) new ArrayList();
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION};
            String filter = durationFilter;
            String[] selectionArgs = args;
            String order = null;
            cursor = resolver.query(uri, projection, filter, selectionArgs, order);
            int DATA_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int DATE_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int DURATION_INDEX = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int ID_INDEX = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            if(cursor.moveToFirst()) {
                do {
                    Object companion = PostCreationVideo.Companion;
                    long dateAdded = cursor.getLong(DATE_INDEX);
                    long duration = cursor.getLong(DURATION_INDEX);
                    Long id = cursor.getLong(ID_INDEX);
                    Uri fileUri = Uri.parse(UriScheme.FILE.toString() + cursor.getString(DATA_INDEX));
                    Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.parse(Schemes.FILE.t…or.getString(DATA_INDEX))");
                    videos.add(new PostCreationVideo(false, duration, dateAdded, null, id, false, null, fileUri));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logger.e(e, "could not fetch gallery images");
        } finally {
            CloseableUtils.closeQuietly((Closeable)cursor);
        }

        return videos;
    }

    public static final List queryVideos(GalleryService service, Uri uri, String[] args) {
        return service.queryVideos(uri, args);
    }

    @Override
    public void loadMedia() {
        // Without the storage-read permission nothing is queued and nothing is emitted, so
        // subscribers receive no signal at all.
        if (ContextKt.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            executor.execute((Runnable) new Runnable() {
                @Override
                public final void run() {
                    // Lower bound for DATE_ADDED, which MediaStore stores in seconds: now minus 24
                    // hours in milliseconds, divided by 1000. For a clock of 100,000,000 ms this
                    // gives (100,000,000 − 86,400,000) / 1000 = 13,600.
                    long timeStamp = (System.currentTimeMillis() - 24*3600*1000) / 1000L;
                    String[] imageParams = new String[]{String.valueOf(timeStamp)};
                    Collection images1 = (Collection) queryImages(GalleryService.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageParams);
                    // External results come first, then internal ones; toList copies the
                    // concatenation into a new list.
                    List images = kotlin.collections.CollectionsKt.toList((Iterable) kotlin.collections.CollectionsKt.plus(images1, (Iterable) queryImages(GalleryService.this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, imageParams)));
                    // Bound in durationFilter's order: 20000 fills the duration <= ? slot and the
                    // timestamp fills the DATE_ADDED >= ? slot.
                    String[] videoParams = new String[]{"20000", String.valueOf(timeStamp)};
                    Collection videoColl1 = (Collection) queryVideos(GalleryService.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoParams);
                    List videos = kotlin.collections.CollectionsKt.toList((Iterable) kotlin.collections.CollectionsKt.plus(videoColl1, (Iterable) queryVideos(GalleryService.this, MediaStore.Video.Media.INTERNAL_CONTENT_URI, videoParams)));
                    // Emitted on the executor thread, so subscribers receive it there unless they
                    // switch threads.
                    getMediaSubject(GalleryService.this).onNext(new Pair<>(images, videos));
                }
            });
        }
    }


    static {
        // The two-placeholder order in durationFilter fixes the order of the values in
        // videoParams.
        dateFilter = MediaStore.MediaColumns.DATE_ADDED + " >= ?";
        durationFilter = ( MediaStore.Video.VideoColumns.DURATION + " > 0 and " ) + (MediaStore.Video.VideoColumns.DURATION + " <= ? and " ) + (MediaStore.MediaColumns.DATE_ADDED + " >= ?" );


        Companion = new Companion((byte) 0);
        dateFilter = MediaStore.MediaColumns.DATE_ADDED + " >= ?";
        durationFilter = (MediaStore.Video.VideoColumns.DURATION + " > 0 and ") + (MediaStore.Video.VideoColumns.DURATION + " <= ? and ") + (MediaStore.MediaColumns.DATE_ADDED + " >= ?");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
