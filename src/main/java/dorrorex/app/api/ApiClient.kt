/*
 * Turns ApiRequest objects into OkHttp requests, runs them asynchronously and delivers an
 * ApiResponse on the main thread. buildHttpRequest reads the current device state (locale, last
 * location, permission states, screen, platform, time zone, app version and unit system). It
 * serializes that state into a "client" parameter, then chooses between a file body, a form body
 * or query parameters and adds headers. execute enqueues the call, reads and parses the body on
 * OkHttp's callback thread, and posts processResponse to the main looper. processResponse maps the
 * JSON or the error to success or failure, may store a new token, and then calls the completion.
 * observe wraps execute in an Rx Observable that cancels the HTTP call on unsubscribe.
 */
package dorrorex.app.api

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.app.NotificationManagerCompat
import eu.callevo.fleet.json.JsonObject
import eu.callevo.fleet.json.JsonParser
import eu.callevo.fleet.json.JsonSerializer
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import dorrorex.app.R
import dorrorex.app.model.enums.EnumLookup
import dorrorex.app.model.enums.ErrorCode
import dorrorex.app.model.exceptions.ApiFailureException
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.platform.ActionCallback
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.api2.ApiRequest
import dorrorex.app.api2.ApiResponse
import dorrorex.app.api2.ApiResult
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.api2.RequestMeta
import dorrorex.app.o.extensions.ContextKt.getScreenHeight
import dorrorex.app.o.extensions.ContextKt.getScreenWidth
import dorrorex.app.o.extensions.ContextKt.hasPermission
import dorrorex.app.platform.TaggedTree
import rx.Observable
import java.io.IOException
import java.util.Locale
import java.util.TimeZone

class ApiClient(private val context: AppComponent, private val baseUrl: Uri, private val parserContext: JsonParserContext) : dorrorex.app.api2.ApiClient {
    /**
     * OkHttp callbacks arrive on its own threads; posting through this handler makes
     * processResponse and every completion run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logger = TaggedTree("StandardApi")

    // sent to the server in the X-Api-Capabilities header
    private val endpointNames = setOf(
            "emailAddressConfirmation",
            "experts",
            "expertWaivers",
            "namespacedIds",
            "notificationObjects",
            "v6",
            "videoPosts",
            "widgets",
            "widgets/2"
    )

    /**
     * Builds the same request execute would send, without sending it, and returns its headers as a
     * name-to-value map plus its final URL. Headers.get returns the last value for a name, so a
     * repeated header becomes one entry.
     */
    override fun getRequestMeta(apiCall: ApiRequest<*>): RequestMeta {
        val httpRequest = buildHttpRequest(apiCall)
        val headers = httpRequest.headers()
        val meta = RequestMeta(headers.names().mapNotNull { name -> headers[name]?.let { name to it } }.toMap(), Uri.parse(httpRequest.url().toString()))
        return meta
    }


    /**
     * Returns the CancellableCall handle; once its onComplete has run, both callbacks drop their
     * result and the completion is never called.
     */
    override fun <Response> execute(call: ApiRequest<Response>, completion: (ApiResponse<Response>) -> Unit): ActionCallback {
        val httpRequest = buildHttpRequest(call)
        val httpCall = context.httpClient.newCall(httpRequest)
        val cancellableCall = CancellableCall(httpCall)
        httpCall.enqueue(object: Callback {
            override fun onFailure(httpCall: Call, exception: IOException) {
                if (cancellableCall.cancelled) {
                    logger.w("received error for cancelled call", exception)
                } else {
                    mainHandler.post {
                        processResponse(this@ApiClient, call, exception, null, completion)
                    }
                }
            }



            override fun onResponse(httpCall: Call, response: okhttp3.Response) {
                if (cancellableCall.cancelled) {
                    logger.w("received response for cancelled call")
                } else {
                    var json: JsonObject? = null
                    var error: Exception? = null
                    var raw: String? = null

                    // The HTTP status code is not checked here; only the body matters. Any
                    // exception from reading or parsing is kept in error with json left null, so
                    // processResponse handles a malformed body through the same path as a
                    // transport failure.
                    try {
                        raw = response.body()?.string()
                        response.body()?.close()
                        logger.d("raw response: ${raw?.length ?: 0} chars")

                        val jsonParser = JsonParser()
                        val input = jsonParser.parse(raw)
                        json = input
                    } catch (e: Exception) {
                        error = e
                        logger.e(e, "cannot parse: $raw")
                    }

                    mainHandler.post {
                        processResponse(this@ApiClient, call, error, json, completion)
                    }
                }
            }

        })
        return cancellableCall
    }

    /**
     * Each subscription runs execute again through the single CallOnSubscribe, whose subscription
     * field keeps the latest handle; unsubscribing cancels that call through CancelAction.
     */
    override fun <Response> observe(call: ApiRequest<Response>): Observable<ApiResult<Response>> {
        val init = CallOnSubscribe(this, call)
        val o = Observable.unsafeCreate(init)
        val cancelAction = CancelAction(init)
        return o.doOnUnsubscribe(cancelAction)
    }

    /**
     * Reads device state afresh on every call, so two builds of the same ApiRequest can differ in
     * location, permissions or token.
     */
    private fun buildHttpRequest(apiCall: ApiRequest<*>): Request {
        val json = JsonObject()
        json.put("locale", Locale.getDefault().toLanguageTag())

        context.locationProvider.lastLocation?.let {
            val location = JsonObject()
            val coord = JsonObject()
            coord.put("latitude", it.latitude)
            coord.put("longitude", it.longitude)
            location.put("coordinate", coord)
            location.put("accuracy", it.accuracy)
            // Location time is in milliseconds and the server receives whole seconds, e.g.
            // 12345678 becomes 12345.
            location.put("time", it.time / 1000)
            json.put("location", location)
        }

        val permissions = JsonObject()
        val ctx = context.appContext
        val cameraPermission = hasPermission(ctx, Manifest.permission.CAMERA)
        val contactsPermission = hasPermission(ctx, Manifest.permission.READ_CONTACTS)
        val galleryPermission = hasPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)
        val coarsePermission = hasPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
        val finePermission = hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
        // Either coarse or fine location counts as granted.
        val locationPermission = coarsePermission || finePermission
        val microphonePermission = hasPermission(ctx, Manifest.permission.RECORD_AUDIO)
        val notificationPermission = NotificationManagerCompat.from(ctx).areNotificationsEnabled()

        // Runtime permissions are reported only as granted or undecided because hasPermission
        // yields a boolean; notifications report denied when disabled.
        permissions.put("camera", if (cameraPermission) "granted" else "undecided")
        permissions.put("contacts", if (contactsPermission) "granted" else "undecided")
        permissions.put("gallery", if (galleryPermission) "granted" else "undecided")
        permissions.put("location", if (locationPermission) "granted" else "undecided")
        permissions.put("microphone", if (microphonePermission) "granted" else "undecided")
        permissions.put("notifications", if (notificationPermission) "granted" else "denied")

        json.put("permissions", permissions)

        val screen = JsonObject()
        screen.put("height", getScreenHeight(ctx))
        screen.put("scale", context.resources.displayMetrics.density)
        screen.put("width", getScreenWidth(ctx))
        json.put("screen", screen)
        json.put("platform", "android")
        json.put("platformVersion", Build.VERSION.RELEASE)
        json.put("timeZone", TimeZone.getDefault().id)

        run {
            val pInfo = "version"
            val tools = context.appConfiguration
            val versionName = tools.appVersion
            json.put(pInfo, versionName)
        }


        // A metric unit system is sent as si, any other as american.
        val build = context.userService.unitSystem.isMetric().let { if (it) "si" else "american" }
        json.put("unitSystem", build)

        val builder = apiCall.builder
        val value = JsonSerializer()
        // Adds the serialized device JSON as the client parameter and builds the request; every
        // later step reads from call, not apiCall.
        val call = builder.withParam("client", value.serialize(json)).build()
        // FORCE_NETWORK makes OkHttp bypass its response cache on every request.
        var httpRequest = Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)

        val method = apiCall.method.toString()
        // A cache file becomes the whole body, with the call's content type as its media type.
        val body = if (call.cacheFile != null) {
            // contentType must be set whenever cacheFile is; otherwise the !! throws.
            RequestBody.create(MediaType.parse(call.contentType!!), call.cacheFile!!)
        } else if (!call.isBodyless) {
            // A non-GET call with no parameters still gets an empty text body, since OkHttp
            // rejects a null body for methods such as POST.
            if (call.headers.orEmpty().isEmpty())
                RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "")
            else {
                // Each entry of call.headers becomes an application/x-www-form-urlencoded form
                // field.
                val builder = FormBody.Builder()
                for ((key, value) in call.headers.orEmpty()) {
                    builder.add(key, value)
                }
                builder.build()
            }
        } else {
            // Reached only for GET without a cache file, which OkHttp requires to have no body.
            null
        }

        httpRequest = httpRequest.method(method, body)

        // appendEncodedPath adds call.url as is, so the path must already be encoded.
        val urlBuilder = baseUrl.buildUpon().appendEncodedPath(call.url)

        // For GET and file-upload calls the parameters go into the query string, e.g. GET with
        // {page: 2} gives .../path?page=2.
        if (call.isBodyless && !call.headers.orEmpty().isEmpty()) {
            for ((key, value) in call.headers.orEmpty()) {
                urlBuilder.appendQueryParameter(key, value)
            }
        }

        val fullUrl = urlBuilder.build().toString()

        httpRequest = httpRequest.url(fullUrl)

        val locale = Locale.getDefault()

        val httpHeaders = Headers.Builder()
                .add("Accept", "application/json; charset=utf-8")
                .add("Accept-Language", locale.language + "-" + locale.country + ", " + locale.language + ";q=0.8, *;q=0.2")
                .add("X-Api-Capabilities", endpointNames.joinToString(","))

        val accessToken = context.userService.token
        // The header is added only when a token is stored and the call's isAuthorized flag is
        // false.
        if (accessToken != null && !call.isAuthorized) {
            httpHeaders.add("Authorization", "Bearer " + accessToken)
        }

        return httpRequest.headers(httpHeaders.build()).build()
    }

    companion object {

        // parameters of such calls go into the query string instead of a form body
        private val ApiRequest<*>.isBodyless: Boolean
            get() =
                method == ApiRequest.HttpMethod.GET || cacheFile != null

        /**
         * Runs on the main thread and builds exactly one ApiResponse. With no error, a status of
         * "success" yields ApiSuccess and anything else yields ApiFailure. With an error, the
         * result is a connection failure. Any failure is then published as a tracking event, and a
         * new token is stored before the completion runs.
         */
        private fun <T> processResponse(
                apiClient: ApiClient,
                call: ApiRequest<T>,
                error: kotlin.Exception?,
                json: JsonObject?,
                completion: (ApiResponse<T>) -> Unit) {
            var refreshedAccessToken: String? = null
            val response: ApiResponse<T> = if (error == null) {
                try {
                    // With no error, json is expected to be non-null; if it is null, the !! throws
                    // and the generic catch below turns it into a technical-difficulties failure.
                    if ("success" == json!!.getString("status")) {
                        val started = System.currentTimeMillis()
                        // Entities go to entityRegistry before the data is parsed, and the parser
                        // then receives the same registry.
                        json.getJsonObject("entities")?.let {
                            apiClient.context.entityRegistry.addListener(it)
                        }

                        apiClient.logger.d("processing entities took ${System.currentTimeMillis() - started}ms")

                        val accessToken = json.getJsonObject("data")

                        if (accessToken != null) {
                            val str = accessToken.getString("accessToken")
                            // A token from the response is taken only when a token is already
                            // stored and the call is not marked isAuthorized; it is saved after
                            // the response is built.
                            if (str != null && apiClient.context.userService.token != null && !call.isAuthorized) {
                                refreshedAccessToken = str
                            }
                        }

                        val nextToken = accessToken?.getString("iterator")

                        // A missing data object or parser gives a null response inside the
                        // success; the unchecked cast assumes the parser's output matches T.
                        ApiResponse.ApiSuccess(nextToken, call.parser?.parse(accessToken, apiClient.context.entityRegistry, apiClient.parserContext)) as ApiResponse<T>
                    } else {
                        ApiResponse.ApiFailure(json.getJsonObject("error")?.let { errorJson: JsonObject ->
                            val errorCodeStr =  errorJson.getString("code")
                            // A missing code, or one that fromId maps to null, becomes
                            // ErrorCode.UNKNOWN.
                            val errorCode = errorCodeStr?.let {
                                EnumLookup.fromId(ErrorCode::class.java, it)
                            } ?: ErrorCode.UNKNOWN
                            val developerMessage = errorJson.getString("developerMessage") ?: "unknown"
                            // A failure is permanent when the server's isTemporary flag is false; a
                            // missing flag gives a temporary one.
                            val isPermanent = errorJson.getBoolean("isTemporary")?.not() ?: false
                            val userMessage = errorJson.getString("userMessage") ?: apiClient.context.resources.getString(R.string.err_technicalDifficulties)

                            ApiFailureException(
                                    null,
                                    developerMessage,
                                    errorCode,
                                    isPermanent,
                                    userMessage
                            )
                        } ?: FailureException(
                                null,
                                apiClient.context.resources.getString(R.string.err_technicalDifficulties),
                                "failed but raw failure is null",
                                false
                        ))
                    }
                } catch (e: FailureException) {
                    // A FailureException thrown while processing is passed on unchanged; any other
                    // exception is wrapped with the generic technical-difficulties message.
                    apiClient.logger.e(e, "could not process response")
                    ApiResponse.ApiFailure(e)
                } catch (e: Exception) {
                    apiClient.logger.e(e, "could not process response")

                    ApiResponse.ApiFailure(FailureException(
                            e,
                            apiClient.context.resources.getString(R.string.err_technicalDifficulties),
                            "error processing response",
                            false
                    ))
                }
            } else {
                // Transport errors and body-parsing errors both land here, and device connectivity
                // picks the message; with no connected active network the code is always
                // CONNECTION_FAILED_CLIENT_SIDE.
                val connMgr = apiClient.context.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connMgr.activeNetworkInfo
                if (netInfo == null || !netInfo.isConnected) {
                    ApiResponse.ApiFailure(ApiFailureException(
                            error,
                            "call did complete with exception",
                            ErrorCode.CONNECTION_FAILED_CLIENT_SIDE,
                            false,
                            apiClient.context.resources.getString(R.string.err_notConnected)
                    ))
                } else {
                    // Otherwise ConnectionErrors.classify picks the code, and only
                    // CONNECTION_FAILED_CLIENT_SIDE gets the not-connected text; these failures
                    // are never permanent.
                    val errorCode = ConnectionErrors.classify(error)
                    val userMessage = if (errorCode == ErrorCode.CONNECTION_FAILED_CLIENT_SIDE) {
                        apiClient.context.resources.getString(R.string.err_notConnected)
                    } else {
                        apiClient.context.resources.getString(R.string.err_technicalDifficulties)
                    }
                    ApiResponse.ApiFailure(ApiFailureException(
                            error,
                            "call did complete with exception",
                            errorCode,
                            false,
                            userMessage
                    ))
                }
            }

            if (response is ApiResponse.ApiFailure<*>) {
                // Every failure, whatever its source, is emitted as an ErrorEvent on
                // refreshEvents.
                apiClient.context.refreshEvents.onNext(TrackingEvents.ErrorEvent("Api", response.exception))
            }

            if (refreshedAccessToken != null) {
                // The token is stored before the completion runs, so any call the completion
                // starts already carries it.
                apiClient.context.userService.setToken(refreshedAccessToken!!)
            }

            completion(response)
        }

    }
}
