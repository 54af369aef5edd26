/*
 * Downloads a file with OkHttp behind an Rx Observable. On subscription it copies the URL and
 * headers from a request description into a GET request, starts it asynchronously and writes a 200
 * response body to the target file. The subscriber then gets the file and completion. A failed
 * call, any other status, a missing body or a write error reaches the subscriber through onError.
 * The running Call is kept in a field so its owner can cancel it on unsubscribe.
 */
package dorrorex.app.cardpayment;

import dorrorex.app.api2.RequestMeta;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;

public final class WaiverDownloadOnSubscribe implements Observable.OnSubscribe<File> {

    /**
     * Set during call() and read from outside by StandardExpertManager's unsubscribe action to
     * cancel the download.
     */
    Call downloadCall;
    final StandardExpertManager manager;
    final RequestMeta requestMeta;
    final File file;

    @Override
    public final void call(final Subscriber<? super File> subscriber) {
        Request.Builder request = new Request.Builder().url(this.requestMeta.url.toString()).get();
        for (Map.Entry<String, String> header : this.requestMeta.headers.entrySet()) {
            // header() replaces any earlier value with the same name, so each header carries the
            // single value from the map.
            request.header(header.getKey(), header.getValue());
        }

        Request builtRequest = request.build();
        // newCall does not run the request. The enqueue below runs it on OkHttp's dispatcher
        // threads, so the callbacks arrive off the subscribing thread.
        downloadCall = this.manager.context.getHttpClient().newCall(builtRequest);
        Call pendingCall = this.downloadCall;
        if (pendingCall != null) {
            pendingCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    subscriber.onError((Throwable) e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        int code = response.code();
                        // Only status 200 counts as success. A 204 or a 304, for example, is
                        // reported as an error that includes its code.
                        if (code != 200) {
                            subscriber.onError((Throwable) (new Exception("call returned with code: " + code)));
                        } else {
                            ResponseBody body = response.body();
                            if (body == null) {
                                subscriber.onError((Throwable) (new Exception("body() is null")));
                            } else {
                                // Okio.sink opens the file for writing and replaces any existing
                                // content.
                                BufferedSink sink = Okio.buffer(Okio.sink(file));
                                try {
                                    sink.writeAll(body.source());
                                } catch (Exception writeError) {
                                    // On a write failure the sink is closed and any close error is
                                    // ignored. The original error is then rethrown to the outer
                                    // catch, which passes it to onError.
                                    try {
                                        sink.close();
                                    } catch (Exception ignored) {
                                    }
                                    throw writeError;
                                }
                                // Closing flushes the buffered sink, so the file is complete on
                                // disk before onNext hands it on.
                                sink.close();

                                manager.log.d("waiver downloaded to " + file.getAbsolutePath());
                                // The subscriber gets exactly one file followed by completion.
                                subscriber.onNext(file);
                                subscriber.onCompleted();
                            }
                        }
                    } catch (Exception e) {
                        subscriber.onError((Throwable) e);
                    }
                }
            });
        }
    }

    WaiverDownloadOnSubscribe(StandardExpertManager manager, RequestMeta requestMeta, File waiverFile) {
        super();
        this.manager = manager;
        this.requestMeta = requestMeta;
        this.file = waiverFile;
    }
}
