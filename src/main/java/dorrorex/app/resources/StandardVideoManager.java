/*
 * Uploads media for the MediaUploader interface through two RxJava pipelines built on one
 * AppComponent. uploadImage loads a Uri as a bitmap within 2048 by 2048, writes it as WEBP into a
 * temp file, sends that file through the API client and emits the resulting Image, deleting the
 * file once the upload terminates. uploadFile asks the API for a Video record, posts the file as a
 * multipart form to that record's upload URL, and emits the record once the reply has a 2xx status
 * and a non-blank public_id. Stage failures surface as FailureException thrown unchecked through
 * rethrow, and blocking steps run on Schedulers.io().
 */
package dorrorex.app.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.ranges.IntRange;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import dorrorex.app.api.requests.ImageUploadRequests;
import dorrorex.app.api.requests.VideoRequestsKt;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Video;
import dorrorex.app.model.enums.PictureType;
import dorrorex.app.model.enums.PostType;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.MediaUploader;
import dorrorex.app.platform.TaggedTree;
import dorrorex.app.ui.ContextExtensionsKt;

import eu.callevo.fleet.json.JsonParser;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The only instance state is the AppComponent; the logger, success range and Companion are static
 * and shared by all instances.
 */
public final class StandardVideoManager implements MediaUploader
{
	/**
	 * Returns a cold Observable: nothing is loaded, written or uploaded until a subscriber
	 * arrives, and each subscription repeats every step with a fresh temp file.
	 */
	@Override
	public final Observable<Image> uploadImage(final Uri uri, PictureType intent)
	{
		// subscribeOn(Schedulers.io()) moves the subscription, and with it the blocking load and
		// file write below, off the caller's thread.
		Observable<Image> observable = (Observable<Image>)((Observable)((Observable)((Observable)ScalarSynchronousObservable.create(uri)
				.subscribeOn(Schedulers.io()))
				.map(new Func1<Uri, Bitmap>()
				{
					public final Bitmap call(Uri uri)
					{
						try
						{
							StandardVideoManager.getLogger().d("resizing image to 2048 x 2048...");
							// get() blocks until the request manager delivers the bitmap, which is
							// why this runs on the io scheduler; into(2048, 2048) with atMost()
							// requests a bitmap sized within those bounds.
							Object result = StandardVideoManager.getContext(StandardVideoManager.this).getRequestManager().load(uri).asBitmap().atMost().into(2048, 2048).get();
							Intrinsics.checkExpressionValueIsNotNull(result, "context.glide.load(it)\n\t…axPhotoSize)\n\t\t\t\t\t\t.get()");
							Bitmap bitmap = (Bitmap)result;
							StandardVideoManager.getLogger().d("...completed");
							return bitmap;
						}
						catch(Exception e1)
						{
							Exception cause = e1;
							String debugMessage = "fetching bitmap for " + uri + " failed";
							// Any load failure, including a failed or interrupted get(), becomes a
							// FailureException carrying the err_technicalDifficulties text for
							// display and the Uri in the debug text.
							String errorMessage = StandardVideoManager.getContext(StandardVideoManager.this).getResources().getString(Resources2.StringIds.err_technicalDifficulties);
							Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.resources.getStr…rr_technicalDifficulties)");
							throw rethrow(new FailureException(cause, errorMessage, debugMessage, false));
						}
					}
				}))
				.map(new Func1<Bitmap, File>()
				{
					public final File call(Bitmap bitmap)
					{
						try
						{
							Context context = StandardVideoManager.getContext(StandardVideoManager.this).getAppContext();
							// Creates a uniquely named upload*.webp file inside the upload
							// directory that ensureDirectory returns for the app context;
							// DeleteFileAction removes this same file after the upload.
							File f = File.createTempFile("upload", ".webp", ContextExtensionsKt.ensureDirectory(context, "upload"));
							StandardVideoManager.getLogger().d("compressing bitmap for " + uri + "...");
							try
							{
								FileOutputStream fileOutputStream = new FileOutputStream(f);
								Throwable throwable = null;
								try
								{
									FileOutputStream stream = fileOutputStream;
									// The WEBP encoding is written at quality 100 straight into
									// the temp file before the file is handed to the upload step.
									bitmap.compress(Bitmap.CompressFormat.WEBP, 100, (OutputStream)stream);
									// The bitmap is recycled as soon as it is written, so no later
									// step may touch it; if compress throws, recycle is skipped.
									bitmap.recycle();
									Unit unit = Unit.INSTANCE;
								}
								catch(Throwable e2)
								{
									throwable = e2;
									throw e2;
								}
								finally
								{
									// On success throwable stays null, and an Error is not an
									// Exception, so both take this branch, where a failing close
									// throws and is wrapped by the catch below.
									if(!(throwable instanceof Exception))
									{
										fileOutputStream.close();
									}
									else
									{
										try
										{
											fileOutputStream.close();
										}
										catch(Exception ex)
										{
											// The close error would suppress the error
										}
										// Was rethrown above
									}
								}
								// Reached only after the stream closed without error; the returned
								// file feeds the flatMap below.
								StandardVideoManager.getLogger().d("...completed");
								return f;
							}
							catch(Exception e1)
							{
								Exception cause = e1;
								String errorMessage = StandardVideoManager.getContext(StandardVideoManager.this).getResources().getString(Resources2.StringIds.err_technicalDifficulties);
								Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.resources.getStr…rr_technicalDifficulties)");
								// Compression and close failures are wrapped here with a fixed
								// debug text; the FailureException then passes through the outer
								// catch unchanged.
								throw rethrow(new FailureException(cause, errorMessage, "compressing bitmap failed", false));
							}
						}
						catch(Exception e)
						{
							// Catches failures from createTempFile or ensureDirectory, which get
							// no FailureException wrapping, and rethrows them as they are although
							// Func1.call declares no checked exceptions.
							throw rethrow(e);
						}
					}
				}))
				.flatMap((Func1)new Func1()
				{
					// Swaps the temp file for the API upload Observable, so the outer stream emits
					// whatever Image that inner call yields.
					public final Object call(Object it)
					{
						File tmpFile = (File)it;
						StandardVideoManager.getLogger().d("uploading " + uri + " compressed into " + tmpFile);
						// The request names the content type image/webp to match the compression
						// above; doAfterTerminate deletes the temp file after the upload completes
						// or errors, and ImageMapper then unwraps the ApiResult into its Image.
						return StandardVideoManager.getContext(StandardVideoManager.this).getApiClient().observe(ImageUploadRequests.uploadImage(Image.DEFAULT_MARKER6, intent, tmpFile, "image/webp").build())
								.doAfterTerminate((Action0)new DeleteFileAction(tmpFile))
								.map((Func1)ImageMapper.INSTANCE);
					}
				});
		// Kotlin non-null check on the built chain; map and flatMap return a new Observable, so it
		// does not throw here.
		Intrinsics.checkExpressionValueIsNotNull(observable, "rx.Observable.just(uri)\n…ap { it.response!! }\n\t\t\t}");
		return observable;
	}
	
	/**
	 * Cold like uploadImage: the API call and the file upload both run per subscription, and the
	 * emitted Video is the record from the API, passed on only after its file upload succeeds.
	 */
	@Override
	public final Observable<Video> uploadFile(File file, PostType intent)
	{
		// The request built from Video.Companion and intent yields the record holding uploadUrl;
		// VideoMapper unwraps it, and observeOn(Schedulers.io()) moves the blocking HTTP call
		// below onto an io thread.
		Observable<Video> observable = this.context.getApiClient().observe(VideoRequestsKt.getVideos(Video.Companion, intent).build())
		                                          .map((Func1)VideoMapper.INSTANCE)
		                                          .observeOn(Schedulers.io())
		                                          .map(new Func1<Video, Video>()
		                                          {
			                                          public final Video call(Video video)
			                                          {
				                                          // The MIME type comes from the file extension. If
				                                          // the extension is unknown, the upload fails with a
				                                          // FailureException.
				                                          String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilesKt.getExtension(file));
				                                          if(mimeType == null)
				                                          {
					                                          String errorMessage = StandardVideoManager.getContext(StandardVideoManager.this).getResources().getString(Resources2.StringIds.err_technicalDifficulties);
					                                          throw rethrow(new FailureException(null, errorMessage, "unknown video type: " + file, true));
				                                          }
				                                          // Example: a file named clip.mp4 has extension mp4,
				                                          // which MimeTypeMap maps to video/mp4, and the form
				                                          // part below is then named video.mp4.
				                                          MediaType mediaType = MediaType.parse(mimeType);
				                                          
				                                          StandardVideoManager.getLogger().d("video is of type: " + mediaType);
				                                          
				                                          // The server receives one form field named file; the
				                                          // original file name is replaced by video plus the
				                                          // original extension, and the part body is read from
				                                          // the file on disk.
				                                          MultipartBody multipartBody = new MultipartBody.Builder()
						                                          .setType(MultipartBody.FORM)
						                                          .addFormDataPart("file", "video." + FilesKt.getExtension(file), RequestBody.create(mediaType, file))
						                                          .build();
				                                          
				                                          String uploadUrl = video.uploadUrl;
				                                          // A null upload URL fails here, so the record returned
				                                          // by the create call must carry a non-null upload URL.
				                                          if(uploadUrl == null)
				                                          {
					                                          Intrinsics.throwNpe();
				                                          }
				                                          
				                                          // The upload URL is the request URL.
				                                          Request request = new Request.Builder().url(uploadUrl).post((RequestBody)multipartBody).build();
				                                          
				                                          Response response;
				                                          try
				                                          {
					                                          // execute() is synchronous; I/O failures such as a
					                                          // lost connection are wrapped here with a debug text
					                                          // naming the upload call.
					                                          response = StandardVideoManager.getContext(StandardVideoManager.this).getHttpClient().newCall(request).execute();
					                                          Intrinsics.checkExpressionValueIsNotNull(response, "context.httpClient.newCall(request).execute()");
				                                          }
				                                          catch(Exception e1)
				                                          {
					                                          Exception cause = e1;
					                                          String errorMessage = StandardVideoManager.getContext(StandardVideoManager.this).getResources().getString(Resources2.StringIds.err_technicalDifficulties);
					                                          Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.resources.getStr…rr_technicalDifficulties)");
					                                          throw rethrow(new FailureException(cause, errorMessage, "failed to call cloudinary", false));
				                                          }
				                                          
				                                          try
				                                          {
					                                          int statusCode = response.code();
					                                          ResponseBody body = response.body();
					                                          String responseString = null;
					                                          // The body is read fully into a string before the
					                                          // status check so a failed upload can log what the
					                                          // server replied; a null body leaves responseString
					                                          // null.
					                                          if(body != null)
					                                          {
						                                          responseString = body.string();
					                                          }
					
					                                          // successRange is 200 to 299 inclusive: a 201
					                                          // passes, while a 404 throws IllegalStateException
					                                          // with unexpected status code 404, which the catch
					                                          // below wraps into a FailureException.
					                                          if(!StandardVideoManager.getSuccessRange().contains(statusCode))
					                                          {
						                                          StandardVideoManager.getLogger().e("video upload failed with code: " + statusCode + ", response: " + responseString);
						                                          String message = "unexpected status code " + statusCode;
						                                          throw new IllegalStateException(message);
					                                          }
					                                          else
					                                          {
						                                          // A success status with a null, empty or
						                                          // whitespace-only body is still treated as a failed
						                                          // upload.
						                                          if((CharSequence)responseString == null || kotlin.text.StringsKt.isBlank((CharSequence)responseString))
						                                          {
							                                          throw new IllegalArgumentException("responseString was empty");
						                                          }
						
						                                          // public_id is parsed from the JSON reply only to
						                                          // confirm the upload; its value is not stored on the
						                                          // Video or returned.
						                                          CharSequence publicId = (CharSequence)new JsonParser().parse(responseString).getString("public_id");
						                                          if(publicId == null || kotlin.text.StringsKt.isBlank(publicId))
						                                          {
							                                          throw new IllegalStateException("public_id was not contained within cloudinary response");
						                                          }
					                                          }
				                                          }
				                                          catch(Exception e1)
				                                          {
					                                          Exception cause = e1;
					                                          String errorMessage = StandardVideoManager.getContext(StandardVideoManager.this).getResources().getString(Resources2.StringIds.err_technicalDifficulties);
					                                          Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.resources.getStr…rr_technicalDifficulties)");
					                                          throw rethrow(new FailureException(cause, errorMessage, "failed to process cloudinary response", false));
				                                          }
				                                          finally
				                                          {
					                                          // Closes the response on every path, including the
					                                          // rethrows above, so its connection is released.
					                                          response.close();
				                                          }
				
				                                          // Emits the record from the first API call,
				                                          // unchanged by the upload.
				                                          return video;
			                                          }
		                                          });
		Intrinsics.checkExpressionValueIsNotNull(observable, "context.api.call(Video.c…e()\n\t\t\t\t}\n\n\t\t\t\tvideo\n\t\t\t}");
		return observable;
	}
	
	
	/**
	 * Empty, since the manager holds no resources of its own to free.
	 */
	@Override
	public final void release()
	{
	}
	
	/**
	 * context must be non-null; checkParameterIsNotNull throws at construction otherwise, so the
	 * pipelines never see a null component.
	 */
	public StandardVideoManager(final AppComponent context)
	{
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
	}
	
	/**
	 * Static accessor the anonymous Func1 classes use to reach the private context of their
	 * enclosing manager.
	 */
	public static final AppComponent getContext(StandardVideoManager manager)
	{
		return manager.context;
	}
	
	/**
	 * Shared by all instances and set once in the static initializer.
	 */
	public static final Timber.Tree getLogger()
	{
		return logger;
	}
	
	public static final IntRange getSuccessRange()
	{
		return successRange;
	}
	
	/** Throws the given throwable without having to declare it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to the type variable T is unchecked and erased, so the original throwable,
		// checked or not, is thrown as it is; the RuntimeException return type only lets callers
		// write throw rethrow(...) so the compiler sees the path end.
		throw (T)thrown;
	}
	
	/**
	 * Holds no members; its single instance is created in the static initializer through the byte
	 * constructor.
	 */
	public static final class Companion
	{
		private Companion()
		{
		}
		
		/**
		 * The byte argument is ignored; it only selects this public constructor, which defers to
		 * the private one.
		 */
		public Companion(byte marker)
		{
			this();
		}
	}
	
	private final AppComponent context;
	private static final Timber.Tree logger;
	/**
	 * Inclusive HTTP status bounds for an accepted file upload.
	 */
	private static final IntRange successRange;
	public static final Companion Companion;
	static
	{
		Companion = new Companion((byte)0);
		// Every log line from this class goes through this TaggedTree, built with the name
		// StandardVideoManager.
		Timber.Tree sink = new TaggedTree("StandardVideoManager");
		if(sink == null)
		{
			Intrinsics.throwNpe();
		}
		logger = sink;
		// Kotlin IntRange includes both ends, so 200 and 299 both count as success.
		successRange = new IntRange(200, 299);
	}
}
