/*
 * Implements the expert service on top of the app component. Most operations build a request, run
 * it through the shared API client as an Rx Observable, and map the raw result with one of the
 * small extractor or mapper functions in this package. Operations on the signed-in expert read
 * that expert from the user service and emit an IllegalStateException error when there is no user
 * or the user has no expert. Two payment gateways are built once in the constructor. Waiver files
 * are cached in a directory that release() sets up, and release() must run before getSessionUri.
 */
package dorrorex.app.cardpayment;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import eu.callevo.fleet.android.geo.GeoCoordinates;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api.requests.ExpertEmailVerificationRequests;
import dorrorex.app.api.requests.ExpertRequests;
import dorrorex.app.api.requests.ExpertReviewRequests;
import dorrorex.app.api.requests.UserRequests;
import dorrorex.app.widget.WidgetListLoader;
import dorrorex.app.widget.WidgetListParser;
import dorrorex.app.model.Availability;
import dorrorex.app.model.BookedAvailability;
import dorrorex.app.model.ExpertReviewResponse;
import dorrorex.app.model.Sport;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.model.datastructures.CouponActionData;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.datastructures.SessionSettings;
import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.payment.BookExpertSessionData;
import dorrorex.app.model.payment.BookingPreconditions;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.ExpertService;
import dorrorex.app.platform.ExpertSessionFailureException;
import dorrorex.app.platform.LocationSource;
import dorrorex.app.platform.PaymentService;
import dorrorex.app.platform.Result;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.RequestMeta;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.platform.TaggedTree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class StandardExpertManager implements ExpertService {

    /**
     * The shared app component. It provides the API client, user and data services, entity
     * registry, resources and HTTP client, and WaiverDownloadOnSubscribe reads it too.
     */
    final AppComponent context;
    private final PaymentService localExpertStore;
    private final PaymentService remoteExpertStore;
    /**
     * Tagged logger; WaiverDownloadOnSubscribe uses it to log finished downloads.
     */
    final Timber.Tree log;

    public StandardExpertManager(AppComponent context) {
        super();
        this.context = context;
        // Built from the app context, the configured API key and whether the app flavor is a test
        // stage. getExpertDirectory returns it unchanged.
        localExpertStore = (PaymentService) new EbanxCreditCardGateway(context.getAppContext(), context.getAppConfiguration().ebanxApiKey, context.getAppConfiguration().appFlavor.isTestStage());
        log = new TaggedTree("StandardExpertManager");
        // Built from the whole component. getExpertCategories returns it unchanged.
        remoteExpertStore = (PaymentService) new StripePaymentGateway(context);
    }

    @Override
    public final PaymentService getExpertDirectory() {
        return localExpertStore;
    }

    @Override
    public final PaymentService getExpertCategories() {
        return remoteExpertStore;
    }

    @Override
    public final Observable<Expert> saveBankDetails(BankDetails bankDetails) {
        // When there is no expert, the error is delivered on subscription rather than thrown from
        // this method.
        User user = context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // Emits the Expert returned by the server, not the local one, so callers see the
                // updated payout state.
                return context.getApiClient().observe(ExpertRequests.addPayoutDestination(expert, bankDetails).build()).map((Func1) ExpertExtractor.INSTANCE);
            }
        }
        Observable<Expert> error = Observable.error((Throwable) new IllegalStateException("user is not an expert"));
        return error;
    }

    @Override
    public final Observable<Expert> findSession(final String token) {
        User user = context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // Wrapping the expert in just and flatMap delays building the token request until
                // subscription. The token call's result is dropped, and the same expert object
                // read above is emitted.
                Observable<Expert> result = Observable.just(expert).flatMap((Func1) new Func1() {
                    @Override
                    public final Object call(Object ignored) {
                        return context.getApiClient().observe(ExpertRequests.submitStripeToken(expert, token).build());
                    }
                }).map((Func1) new Func1() {
                    @Override
                    public final Object call(Object ignored) {
                        return expert;
                    }
                });
                return result;
            }
        }
        Observable<Expert> error = Observable.error((Throwable) new IllegalStateException("user is not an expert"));
        return error;
    }

    @Override
    public final Observable<Expert> updateAvailability(final Expert expert, boolean day, Instant start, Instant end) {
        // Emits the expert passed in once the request succeeds. The server's response is not read.
        Observable<Expert> result = context.getApiClient().observe(ExpertRequests.setAvailability(expert, day, start, end).build()).map((Func1) new Func1() {
            @Override
            public final Object call(Object ignored) {
                return expert;
            }
        });
        return result;
    }

    @Override
    public final Observable<List<ExpertSessionTimeSlot>> loadExpertSessions(Expert expert) {
        // SessionsExtractor passes the response list through without a null check.
        Observable<List<ExpertSessionTimeSlot>> result = context.getApiClient().observe(ExpertRequests.fetchSessionTimeslots(expert).build()).map((Func1) SessionsExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<List<Availability>> loadAvailability(Expert expert, Instant from, Instant to) {
        // Fetches availabilities between from and to for this expert, as sent by the server.
        Observable<List<Availability>> result = context.getApiClient().observe(ExpertRequests.fetchAvailabilitiesInRange(expert, from, to).build()).map((Func1) SessionListExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<Void> bookExpertSession(BookExpertSessionData bookExpertSessionData) {
        // The request is built with Expert.DEFAULT_MARKER2 as its expert. VoidExtractor makes a
        // success a single null item.
        Observable<Void> result = context.getApiClient().observe(ExpertRequests.bookExpertSession(Expert.DEFAULT_MARKER2, bookExpertSessionData).build()).map((Func1) VoidExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<List<BookedAvailability>> loadSchedule(Expert expert, Instant from, Instant to) {
        // subscribeOn places the subscription to the bookings request on the computation
        // scheduler. BookingsMapper then drops sessions that lack an end, a start or a student.
        Observable<List<BookedAvailability>> result = bookings(expert, from, to).subscribeOn(Schedulers.computation()).map((Func1) BookingsMapper.INSTANCE);
        return result;
    }

    /**
     * Returns raw sessions in the range, before loadSchedule turns them into booked
     * availabilities.
     */
    private Observable<List<ExpertSession>> bookings(Expert expert, Instant from, Instant to) {
        Observable<List<ExpertSession>> result = context.getApiClient().observe(ExpertRequests.fetchSessionsInRange(expert, from, to).build()).map((Func1) BookingsExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<Uri> getSessionUri(final Expert expert, final Sport sport) {
        // The storage permission is checked first. Without it, the method fails with
        // SecurityException before touching the network or the disk.
        if (!ContextKt.hasPermission(this.context.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Observable<Uri> error = Observable.error((Throwable) (new SecurityException("permission WRITE_EXTERNAL_STORAGE not granted")));
            return error;
        } else {
            File dir = this.waiverDirectory;
            // Only release() sets waiverDirectory. Calling this method first throws
            // UninitializedPropertyAccessException at call time, not as an Observable error.
            if (dir == null) {
                Intrinsics.throwUninitializedPropertyAccessException("waiverDirectory");
            }
            // The file name depends only on the expert id, for example waiver_42.pdf for id 42.
            // The sport is used only in the download request.
            String fileName = "waiver_" + expert.id + ".pdf";
            final File waiverFile = new File(dir, fileName);
            if (waiverFile.exists()) {
                // a waiver downloaded earlier is reused
                Uri uri = FileProvider.getUriForFile(this.context.getAppContext(), this.context.getAppConfiguration().appPackageName + ".fileprovider", waiverFile);
                Observable<Uri> result = Observable.just(uri);
                return result;
            } else {
                // Only the URL and headers that the API client would send are taken here. The
                // download itself does not go through observe; it streams straight into
                // waiverFile.
                RequestMeta requestMeta = this.context.getApiClient().getRequestMeta(ExpertRequests.fetchWaiverDocument(expert, sport).build());
                final WaiverDownloadOnSubscribe onSubscribe = new WaiverDownloadOnSubscribe(this, requestMeta, waiverFile);
                // The download runs on the IO scheduler. The mapped URI points at waiverFile, the
                // same file the download writes.
                Observable<Uri> result = Observable.create(onSubscribe).subscribeOn(Schedulers.io()).map(new Func1<File, Uri>() {
                    @Override
                    public final Uri call(File downloadedFile) {
                        return FileProvider.getUriForFile(context.getAppContext(), context.getAppConfiguration().appPackageName + ".fileprovider", waiverFile);
                    }
                }).doOnUnsubscribe(new Action0() {
                    @Override
                    public final void call() {
                        // Unsubscribing cancels an unfinished HTTP call. downloadCall stays null
                        // until the OnSubscribe has run, hence the check.
                        okhttp3.Call downloadCall = onSubscribe.downloadCall;
                        if (downloadCall != null) {
                            downloadCall.cancel();
                        }
                    }
                });
                return result;
            }
        }
    }

    @Override
    public final Observable<ExpertSharingRequest> getSharingRequest(Expert expert) {
        Observable<ExpertSharingRequest> result = context.getApiClient().observe(ExpertRequests.fetchSharingRequest(expert).build()).map((Func1) SharingRequestExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<Set<ExpertSessionTimeSlot>> loadBookings(final Expert expert, final Set<Id> expertSessionIds, boolean forceRefresh) {
        List<ExpertSessionTimeSlot> lookedUpSessions = new ArrayList<>(expertSessionIds.size());
        for (Id id : expertSessionIds) {
            // Registry results are cast to time slots. Null results are removed by filterNotNull
            // below, so cachedSessions can be shorter than the id set.
            lookedUpSessions.add((ExpertSessionTimeSlot) this.context.getEntityRegistry().findEntity(id, false));
        }
        List<ExpertSessionTimeSlot> cachedSessions = CollectionsKt.filterNotNull(lookedUpSessions);

        // For example, three ids with all three in the registry and no forced refresh are served
        // from the cache. With two of the three, or with forceRefresh set, the expert's sessions
        // are fetched instead.
        Observable<Set<ExpertSessionTimeSlot>> sessions;
        // Only a full cache hit is served locally; otherwise the sessions are fetched.
        if (!forceRefresh && !cachedSessions.isEmpty() && cachedSessions.size() == expertSessionIds.size()) {
            sessions = Observable.just(CollectionsKt.toSet(cachedSessions));
        } else {
            // not all sessions are cached, so they are picked from the expert's available sessions
            sessions = this.loadExpertSessions(expert).flatMap((Func1) new Func1() {
                @Override
                public final Object call(Object result) {
                    // Only sessions whose id is in the requested set are kept. The server's list
                    // order is lost when they go into a set.
                    List<ExpertSessionTimeSlot> availableSessions = (List<ExpertSessionTimeSlot>) result;
                    List<ExpertSessionTimeSlot> matchingSessions = new ArrayList<>();
                    for (ExpertSessionTimeSlot session : availableSessions) {
                        if (expertSessionIds.contains(session.id)) {
                            matchingSessions.add(session);
                        }
                    }

                    Observable<Set<ExpertSessionTimeSlot>> found;
                    // Partial matches are emitted as they are: if three ids are requested and two
                    // are found, the set holds two. Only zero matches, which includes an empty id
                    // set, becomes an error.
                    if (!matchingSessions.isEmpty()) {
                        found = Observable.just(CollectionsKt.toSet(matchingSessions));
                    } else {
                        // A limit of -1 turns off truncation, so every requested id appears in the
                        // message.
                        String message = "sessions with ids: " + CollectionsKt.joinToString(expertSessionIds, ", ", "", "", -1, "...", null) + " for expert with id: " + expert.id + " not found in available sessions";
                        String localizedMessage = context.getResources().getString(R.string.err_sessionNoLongerAvailable);
                        // The exception carries the technical message with the ids and the expert
                        // id, a localized message from resources, and the requested id set.
                        found = Observable.error((Throwable) (new ExpertSessionFailureException(message, expertSessionIds, localizedMessage)));
                    }

                    return found;
                }
            });
        }

        return sessions;
    }

    @Override
    public final boolean isSessionBookable(Expert expert) {
        User user = context.getUserService().getUser();
        // Intrinsics.areEqual accepts nulls. With no user, or a user without an expert, the result
        // is true only for a null argument.
        return Intrinsics.areEqual(user != null ? user.expert : null, expert);
    }

    @Override
    public final Observable<List<BankDetails>> loadBankDetails() {
        User user = context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // BankDetailsExtractor turns a null response into a NullPointerException error.
                Observable<List<BankDetails>> result = context.getApiClient().observe(ExpertRequests.fetchPayoutDestinations(expert).build()).map((Func1) BankDetailsExtractor.INSTANCE);
                return result;
            }
        }
        Observable<List<BankDetails>> error = Observable.error((Throwable) (new IllegalStateException("user is not an expert")));
        return error;
    }

    @Override
    public final Observable<Expert> getCurrentSession() {
        User user = context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // publishSession is sent with true here and with false in getNextSession. Both
                // emit the expert read above, not a copy from the server.
                Observable<Expert> result = context.getApiClient().observe(ExpertRequests.publishSession(expert, true).build()).map((Func1) (new Func1() {
                    @Override
                    public final Object call(Object ignored) {
                        return expert;
                    }
                }));
                return result;
            }
        }
        Observable<Expert> error = Observable.error((Throwable) (new IllegalStateException("user is not an expert")));
        return error;
    }

    @Override
    public final Observable<Expert> getNextSession() {
        User user = context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // Same as getCurrentSession except that publishSession receives false.
                Observable<Expert> result = context.getApiClient().observe(ExpertRequests.publishSession(expert, false).build()).map((Func1) (new Func1() {
                    @Override
                    public final Object call(Object ignored) {
                        return expert;
                    }
                }));
                return result;
            }
        }
        Observable<Expert> error = Observable.error((Throwable) (new IllegalStateException("user is not an expert")));
        return error;
    }

    @Override
    public final Observable<Expert> refreshSession(final Expert expert) {
        // Sends the request built by buildSessionPriceUpdate and emits the passed expert once it
        // succeeds.
        Observable<Expert> result = context.getApiClient().observe(ExpertRequests.buildSessionPriceUpdate(expert).build()).map((Func1) (new Func1() {
            @Override
            public final Object call(Object ignored) {
                return expert;
            }
        }));
        return result;
    }

    @Override
    public final Observable<CouponActionData> loadSessionInfo(final String code) {
        // The user is loaded first because redeeming a coupon needs it; fetchUser(false) decides
        // whether that load is forced.
        Observable<CouponActionData> result = context.getDataService().fetchUser(false).flatMap((Func1) (new Func1() {
            @Override
            public final Object call(Object loadedUser) {
                User user = (User) loadedUser;
                // The coupon is redeemed for the user emitted by fetchUser, not for the value the
                // user service held.
                return context.getApiClient().observe(UserRequests.redeemCoupon(user, code).build());
            }
        })).map((Func1) PromoCodeExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<Void> deleteReview(ExpertReview expertReview) {
        ApiClient api = context.getApiClient();
        Entity entity = (Entity) expertReview;
        // Sends a DELETE for the review entity. VoidExtractor makes a success a single null item.
        Observable<Void> result = api.observe((ApiRequest) StandardApiCall.Factory.create(ApiRequest.HttpMethod.DELETE, entity).build()).map((Func1) VoidExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<ExpertReview> updateReview(ExpertReview expertReview, String reviewMessage, int rating) {
        ApiClient api = context.getApiClient();
        // The rating is sent as a number and the message as-is; the review refs factory parses the
        // patched ExpertReview.
        Observable<ExpertReview> result = api.observe((ApiRequest) StandardApiCall.Factory.patch((Entity) expertReview).putParameter("rating", (Number) rating).putParameter("message", reviewMessage).withObjectFactory(ExpertRequests.getReviewRefs()).build()).map((Func1) ReviewUpdateExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<ExpertReviewResponse> writeReview(Expert expert, String reviewMessage, int rating) {
        // POSTs message and rating to the expert's reviews sub-resource. The response is parsed by
        // the expertReview factory and unwrapped by ReviewExtractor.
        ApiRequest request = (ApiRequest) StandardApiCall.Factory.postEntity((Entity) expert, "reviews").putParameter("message", reviewMessage).putParameter("rating", (Number) rating).withObjectFactory(ExpertReviewRequests.expertReview(ExpertReviewResponse.Companion)).build();
        Observable<ExpertReviewResponse> result = context.getApiClient().observe(request).map((Func1) ReviewExtractor.INSTANCE);
        return result;
    }

    @Override
    public final WidgetListController getSessionSource(Id expertId) {
        AppComponent appComponent = this.context;
        // The Id's string form becomes the path segment in ui/experts/<id>/dashboard. The parser
        // turns the response into widgets for the loader.
        ApiRequest request = (ApiRequest) StandardApiCall.Factory.get("ui/experts/" + expertId + "/dashboard").withObjectFactory(new WidgetListParser(this.context.getAppContext())).build();
        return (WidgetListController) (new WidgetListLoader(appComponent, request));
    }

    @Override
    public final WidgetListController getSessionHistorySource(Id expertId) {
        AppComponent appComponent = context;
        // Same loader setup as getSessionSource, but for ui/experts/<id> with no sub-path.
        ApiRequest request = (ApiRequest) StandardApiCall.Factory.get("ui/experts/" + expertId).withObjectFactory(new WidgetListParser(context.getAppContext())).build();
        return (WidgetListController) (new WidgetListLoader(appComponent, request));
    }

    @Override
    public final WidgetListController getExpertSource() {
        AppComponent appComponent = this.context;
        // Passed to LocationSource as maxAge, and the next value as interval, together with
        // 1000.0F and the loader factory below.
        Duration maxAge = Duration.ofMinutes(10L);
        Duration interval = Duration.ofSeconds(10L);
        // Builds a new loader for each position that LocationSource supplies, and attaches that
        // position to the ui/experiences request.
        class ExperiencesLoaderFactory implements Function1 {
            @Override
            public Object invoke(Object position) {
                // Untyped bridge to the typed overload; an argument that is not GeoCoordinates
                // fails the cast.
                return this.invoke((GeoCoordinates) position);
            }

            public final WidgetListLoader invoke(GeoCoordinates position) {
                AppComponent loaderContext = context;
                ApiRequest request = (ApiRequest) StandardApiCall.Factory.get("ui/experiences").withLocation(position).withObjectFactory(new WidgetListParser(context.getAppContext())).build();
                return new WidgetListLoader(loaderContext, request);
            }
        }

        Function1<GeoCoordinates, WidgetListLoader> loaderFactory = (Function1) new ExperiencesLoaderFactory();
        return (WidgetListController) (new LocationSource(appComponent, maxAge, 1000.0F, interval, loaderFactory));
    }

    @Override
    public final WidgetListController getBookingSource(Id expertId) {
        AppComponent appComponent = context;
        // Loader for the ui/experts/<id>/settings widgets, built the same way as the other expert
        // sources.
        ApiRequest request = (ApiRequest) StandardApiCall.Factory.get("ui/experts/" + expertId + "/settings").withObjectFactory(new WidgetListParser(context.getAppContext())).build();
        return (WidgetListController) (new WidgetListLoader(appComponent, request));
    }

    @Override
    public final WidgetListController getBookingHistorySource(Id expertId) {
        AppComponent appComponent = context;
        // Loader for the ui/experts/<id>/sharing widgets.
        ApiRequest request = (ApiRequest) StandardApiCall.Factory.get("ui/experts/" + expertId + "/sharing").withObjectFactory(new WidgetListParser(context.getAppContext())).build();
        return (WidgetListController) (new WidgetListLoader(appComponent, request));
    }

    /**
     * Only release() assigns this field, and getSessionUri reads it.
     */
    private File waiverDirectory;

    @Override
    public final void release() {
        // Creates or reuses the waivers directory under the app's internal files dir. mkdirs
        // returns false for a directory that already exists, and that result is ignored.
        waiverDirectory = new File(context.getAppContext().getFilesDir(), "waivers");
        File dir = this.waiverDirectory;
        dir.mkdirs();
    }

    @Override
    public final void sendVerificationEmail(Id expertId, Function1<? super Result<Expert>, Unit> completion) {
        ApiClient api = context.getApiClient();
        // Uses a callback instead of an Observable: LoadExpertCallback turns the API response into
        // a Result for completion.
        api.execute(ExpertEmailVerificationRequests.emailAddressVerificationRequest(expertId), (Function1) (new LoadExpertCallback(completion)));
    }

    @Override
    public final Observable<BookingPreconditions> checkBookingPreconditions(Set<ExpertSessionTimeSlot> expertSessionTimeSlots) {
        ApiClient api = this.context.getApiClient();
        // Sends the selected time slots in one request and casts the response to booking
        // preconditions.
        Observable<BookingPreconditions> result = api.observe(ExpertRequests.fetchBookingPreconditions(expertSessionTimeSlots).build()).map((Func1) BookingPreconditionsExtractor.INSTANCE);
        return result;
    }

    @Override
    public final Observable<List<Availability>> loadBookedAvailability(Expert expert, Instant from, Instant to) {
        SessionSettings sessionSettings = expert.sessionSettings;
        TimeZone timeZone = expert.timeZone;
        Observable<List<Availability>> result;
        // Slots are generated locally from the expert's weekly rules, with no request. A missing
        // time zone, missing settings or an empty rule list gives an empty list.
        if (timeZone != null && sessionSettings != null && !sessionSettings.generalAvailability.isEmpty()) {
            ZoneId timeZoneId = DateTimeUtils.toZoneId(timeZone);
            // The mapper runs on the computation scheduler and expands the rules between from and
            // to in the expert's zone.
            result = Observable.just(sessionSettings.generalAvailability).subscribeOn(Schedulers.computation()).map((Func1) new AvailabilitySlotsMapper(timeZoneId, from, to));
        } else {
            result = Observable.just(CollectionsKt.<Availability>emptyList());
        }
        return result;
    }

    @Override
    public final Observable<String> getExpertToken() {
        User user = this.context.getUserService().getUser();
        if (user != null) {
            final Expert expert = user.expert;
            if (expert != null) {
                // The authorization URL request is built on subscription with a fixed return URI.
                // The extractor in the map step emits the response as a string.
                Observable<String> result = Observable.just(expert).flatMap((Func1) (new Func1() {
                    @Override
                    public final Object call(Object ignored) {
                        ApiClient api = context.getApiClient();
                        Uri returnUri = Uri.parse("https://stripe.app.example/");
                        return api.observe(ExpertRequests.fetchStripeAuthorizationUrl(expert, returnUri).build());
                    }
                })).map((Func1) StripeUrlExtractor.INSTANCE);
                return result;
            }
        }
        Observable<String> error = Observable.error((Throwable) (new IllegalStateException("user is not an expert")));
        return error;
    }

    @Override
    public final Observable<Expert> updateSession(final Expert expert, Instant start) {
        ApiClient api = context.getApiClient();
        ApiRequest request = ExpertRequests.deleteAvailabilities(expert, start).build();
        // Sends deleteAvailabilities for the given start instant and emits the passed expert once
        // it succeeds.
        Observable<Expert> result = api.observe(request).map((Func1) new Func1() {
            @Override
            public final Object call(Object ignored) {
                return expert;
            }
        });
        return result;
    }
}
