/*
 * Keeps the signed-in session for the app: the access token, referral coupon, referrer, unit
 * system and cached user all live in the app's SharedPreferences under "SessionManager_" keys. The
 * login, registration and Facebook methods each post a form to the API; on success their callbacks
 * save the token, hand the user to setUser and emit refresh events before calling the caller's
 * completion. getUser rebuilds the user from saved JSON the first time it is asked and subscribes
 * to later updates of that entity, which flow back through setUser and are saved again. logOut
 * clears the cached user, the entity registry, the session store and almost every stored
 * preference.
 */
package dorrorex.app.session;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import eu.callevo.fleet.json.JsonException;
import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.json.JsonParser;
import eu.callevo.fleet.json.JsonSerializer;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.parser.UserParser;
import dorrorex.app.responses.LoginResponse;
import dorrorex.app.responses.RegistrationResponse;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.platform.UserService;
import dorrorex.app.api2.ApiResponse;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.platform.TaggedTree;
import dorrorex.app.units.UnitFormatter;
import dorrorex.app.units.UnitSystem;

import rx.Subscription;
import rx.functions.Action1;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Mutable state is the cached user, the unit system and at most one live entity subscription;
 * everything else is read from preferences on each call.
 */
public final class StandardSessionManager implements UserService {
    public static final Companion Companion = new Companion();
    public final AppComponent context;
    public final timber.log.Timber.Tree log;
    private final JsonParserContext parserContext;
    /**
     * Set only by getUser, which cancels any earlier subscription first; logOut cancels it but
     * leaves the field pointing at the cancelled subscription.
     */
    private Subscription userSubscription;
    /**
     * Null means not yet loaded or logged out; while it is null, every getUser call tries to
     * rebuild it from the saved JSON.
     */
    private User user;
    /**
     * Never null after construction, because the constructor falls back to IMPERIAL and
     * setUnitSystem rejects null.
     */
    private UnitSystem unitSystem;

    /**
     * The user is not loaded here; only the unit system is resolved, from the default locale or
     * the stored label.
     */
    public StandardSessionManager(AppComponent context, JsonParserContext parserContext) {
        super();

        this.context = context;
        this.parserContext = parserContext;
        this.log = new TaggedTree("StandardSessionManager");

        // We're lazily loading user.
        // Portuguese locales always use metric; otherwise the stored unit system, defaulting to imperial
        if (Locale.getDefault().toString().startsWith("pt_")) {
            // Locale.toString() yields e.g. "pt_BR" or "pt_PT", which match; a bare "pt" locale
            // has no underscore and takes the stored-preference branch. For matching locales a
            // stored label is ignored at start-up even if setUnitSystem saved IMPERIAL earlier.
            this.unitSystem = UnitSystem.METRIC;
        } else {
            // The label read here is the one setUnitSystem writes through UnitFormatter.toLabel.
            String unit = this.context.getPreferences().getString("SessionManager_unitLocale", null);
            if (unit != null) {
                UnitSystem parsed = UnitFormatter.INSTANCE.parse(unit);
                // A label that UnitFormatter cannot parse is treated like a missing one and gives
                // IMPERIAL.
                unitSystem = parsed != null ? parsed : UnitSystem.IMPERIAL;
            } else {
                unitSystem = UnitSystem.IMPERIAL;
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public String getToken() {
        // Returns null when no token has been stored or after logOut has removed it.
        return this.context.getPreferences().getString("SessionManager_accessToken", null);
    }

    @Override
    public void setToken(String token) {
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // per the SharedPreferences contract, a null token removes the key.
        this.context.getPreferences().edit().putString("SessionManager_accessToken", token).apply();
    }

    /**
     * Sent as "referringCoupon" by Facebook login and by both registration calls; null when none
     * was set.
     */
    private String getCoupon() {
        return this.context.getPreferences().getString("SessionManager_coupon", null);
    }

    @Override
    public void setCoupon(String coupon) {
        this.context.getPreferences().edit().putString("SessionManager_coupon", coupon).apply();
    }

    /**
     * A token that is stored but rejected by StringsKt.isBlank counts as logged out, the same as a missing
     * one.
     */
    @Override
    public boolean isLoggedIn() {
        // A token of only whitespace, such as "  ", is rejected by isBlank and counts as logged
        // out.
        CharSequence token = getToken();
        return token != null && !StringsKt.isBlank(token);
    }

    @Override
    public void signInWithEmail(String emailAddress, String password, Function1<? super Result<User>, Unit> completion) {
        // Each check throws at once on a null argument, before any request is built.
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(completion, "completion");

        // Email login sends only the address and password and parses the body with the
        // LoginResponse parser.
        StandardApiCall.Builder builder = StandardApiCall.FACTORY.post("app/login")
                .putParameter("emailAddress", emailAddress)
                .putParameter("password", password);
        builder.setAuthenticated(true);
        StandardApiCall.Builder request = builder.withObjectFactory(LoginResponse.getParser());
        // The completion is copied into a final local so the local callback class can capture it;
        // the field below takes that captured value and the constructor argument is not stored.
        final Function1<? super Result<User>, Unit> completion1 = completion;

        final
        class LoginCallback extends Lambda<Unit> implements Function1<ApiResponse<LoginResponse>, Unit> {
            final Function1<? super Result<User>, Unit> completion = completion1;

            LoginCallback(Function1 callback) {
                // The 1 passed to Lambda is the arity of invoke.
                super(1);
            }

            @Override
            public Unit invoke(ApiResponse<LoginResponse> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // A failure forwards the API exception unchanged and leaves token, user and events
                // untouched.
                if (result instanceof ApiResponse.ApiFailure) {
                    completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) result).exception));
                } else if (result instanceof ApiResponse.ApiSuccess) {
                    LoginResponse response = ((ApiResponse.ApiSuccess<LoginResponse>) result).response;
                    // A success without a body throws a NullPointerException out of the callback,
                    // so the completion is not called in that case.
                    if (response == null) {
                        Intrinsics.throwNpe();
                    }
                    User user = response.user;

                    // The token is saved before setUser, so by the time setUser emits its
                    // UserEvent and the UserAuthEvent follows, getToken already returns the new
                    // token.
                    StandardSessionManager.this.setToken(response.accessToken);
                    StandardSessionManager.this.setUser(response.user);
                    StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserAuthEvent(user));
                    // The completion runs last, after the session state and events are in place.
                    completion.invoke(new Result.Success<>(user));
                }
                return Unit.INSTANCE;
            }
        }

        // The callback is invoked by the API client with either an ApiFailure or an ApiSuccess;
        // any other subtype is ignored and completion is never called.
        this.context.getApiClient().execute(request.build(), new LoginCallback(completion));
    }

    @Override
    public void logInWithFacebook(String accessToken, Function1<? super Result<User>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        Intrinsics.checkParameterIsNotNull(completion, "completion");

        // Facebook login goes to the same endpoint as email login but also sends the stored coupon
        // and referrer and parses a RegistrationResponse; its isNew flag is ignored here and an
        // auth event is always emitted.
        StandardApiCall.Builder builder = StandardApiCall.FACTORY.post("app/login")
                .putParameter("facebookToken", accessToken)
                .putParameter("referringCoupon", getCoupon())
                .putParameter("referringUser", getReferrer());
        builder.setAuthenticated(true);
        StandardApiCall.Builder request = builder.withObjectFactory(RegistrationResponse.getParser());
        final Function1<? super Result<User>, Unit> completion1 = completion;

        final
        class FacebookLoginCallback extends Lambda<Unit> implements Function1<ApiResponse<RegistrationResponse>, Unit> {
            final Function1<? super Result<User>, Unit> completion = completion1;

            FacebookLoginCallback(Function1 callback) {
                super(1);
            }

            @Override
            public Unit invoke(ApiResponse<RegistrationResponse> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                if (result instanceof ApiResponse.ApiFailure) {
                    completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) result).exception));
                } else if (result instanceof ApiResponse.ApiSuccess) {
                    RegistrationResponse response = ((ApiResponse.ApiSuccess<RegistrationResponse>) result).response;
                    if (response == null) {
                        Intrinsics.throwNpe();
                    }
                    User user = response.user;

                    StandardSessionManager.this.setToken(response.accessToken);
                    StandardSessionManager.this.setUser(response.user);
                    StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserAuthEvent(user));
                    completion.invoke(new Result.Success<>(user));
                }
                return Unit.INSTANCE;
            }
        }

        this.context.getApiClient().execute(request.build(), new FacebookLoginCallback(completion));
    }

    @Override
    public void requestPasswordReset(String emailAddress, Function1<? super Result<Unit>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        Intrinsics.checkParameterIsNotNull(completion, "completion");

        // A password reset posts to the login endpoint with the reset flag; no object factory is
        // set because only success or failure matters.
        StandardApiCall.Builder builder = StandardApiCall.FACTORY.post("app/login")
                .putParameter("emailAddress", emailAddress)
                .putParameter("requestPasswordReset", true);
        builder.setAuthenticated(true);
        final Function1<? super Result<Unit>, Unit> completion1 = completion;

        final
        class PasswordResetCallback extends Lambda<Unit> implements Function1<ApiResponse<Void>, Unit> {
            final Function1<? super Result<Unit>, Unit> completion = completion1;

            PasswordResetCallback(Function1 callback) {
                super(1);
            }

            @Override
            public Unit invoke(ApiResponse<Void> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                if (result instanceof ApiResponse.ApiFailure) {
                    completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) result).exception));
                } else if (result instanceof ApiResponse.ApiSuccess) {
                    // Success reports Unit only; the token and user are not changed by a reset.
                    completion.invoke(new Result.Success<>(Unit.INSTANCE));
                }
                return Unit.INSTANCE;
            }
        }

        this.context.getApiClient().execute(builder.build(), new PasswordResetCallback(completion));
    }

    @Override
    public void signUp(String emailAddress, String name, String password, Function1<? super Result<SignUpResult>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(completion, "completion");

        // Registration sends the stored coupon and referrer with the new account's address,
        // password and name.
        StandardApiCall.Builder builder = StandardApiCall.FACTORY.post("app/registration")
                .putParameter("referringCoupon", getCoupon())
                .putParameter("emailAddress", emailAddress)
                .putParameter("password", password)
                .putParameter("name", name)
                .putParameter("referringUser", getReferrer());
        builder.setAuthenticated(true);
        StandardApiCall.Builder request = builder.withObjectFactory(RegistrationResponse.getParser());
        final Function1<? super Result<SignUpResult>, Unit> completion1 = completion;

        final
        class RegisterCallback extends Lambda<Unit> implements Function1<ApiResponse<RegistrationResponse>, Unit> {
            final Function1<? super Result<SignUpResult>, Unit> completion = completion1;

            RegisterCallback(Function1 callback) {
                super(1);
            }

            @Override
            public Unit invoke(ApiResponse<RegistrationResponse> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                if (result instanceof ApiResponse.ApiFailure) {
                    completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) result).exception));
                } else if (result instanceof ApiResponse.ApiSuccess) {
                    RegistrationResponse response = ((ApiResponse.ApiSuccess<RegistrationResponse>) result).response;
                    if (response == null) {
                        Intrinsics.throwNpe();
                    }
                    User user = response.user;

                    StandardSessionManager.this.setToken(response.accessToken);
                    StandardSessionManager.this.setUser(response.user);
                    // A newly created account emits a UserProfileEvent; an existing account that
                    // the server matched emits a UserAuthEvent, as a login would.
                    if (response.isNew) {
                        StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserProfileEvent(user));
                    } else {
                        StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserAuthEvent(user));
                    }
                    // The caller gets the isNew flag together with the user so it can tell a new
                    // account from an existing one.
                    completion.invoke(new Result.Success<>(new UserService.SignUpResult(response.isNew, user)));
                }
                return Unit.INSTANCE;
            }
        }

        this.context.getApiClient().execute(request.build(), new RegisterCallback(completion));
    }

    @Override
    public void signUpWithFacebook(String accessToken, Function1<? super Result<UserService.SignUpResult>, Unit> completion) {
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        Intrinsics.checkParameterIsNotNull(completion, "completion");

        // Same flow as signUp, but the Facebook token replaces the address, name and password
        // fields.
        StandardApiCall.Builder builder = StandardApiCall.FACTORY.post("app/registration")
                .putParameter("facebookToken", accessToken)
                .putParameter("referringCoupon", getCoupon())
                .putParameter("referringUser", getReferrer());
        builder.setAuthenticated(true);
        StandardApiCall.Builder request = builder.withObjectFactory(RegistrationResponse.getParser());
        final Function1<? super Result<UserService.SignUpResult>, Unit> completion1 = completion;

        final
        class FacebookRegisterCallback extends Lambda<Unit> implements Function1<ApiResponse<RegistrationResponse>, Unit> {
            final Function1<? super Result<UserService.SignUpResult>, Unit> completion = completion1;

            FacebookRegisterCallback(Function1 callback) {
                super(1);
            }

            @Override
            public Unit invoke(ApiResponse<RegistrationResponse> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                if (result instanceof ApiResponse.ApiFailure) {
                    completion.invoke(new Result.Failure<>(((ApiResponse.ApiFailure) result).exception));
                } else if (result instanceof ApiResponse.ApiSuccess) {
                    RegistrationResponse response = ((ApiResponse.ApiSuccess<RegistrationResponse>) result).response;
                    if (response == null) {
                        Intrinsics.throwNpe();
                    }
                    User user = response.user;

                    StandardSessionManager.this.setToken(response.accessToken);
                    StandardSessionManager.this.setUser(response.user);
                    if (response.isNew) {
                        StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserProfileEvent(user));
                    } else {
                        StandardSessionManager.this.context.getRefreshEvents().onNext(new TrackingEvents.UserAuthEvent(user));
                    }
                    completion.invoke(new Result.Success<>(new UserService.SignUpResult(response.isNew, user)));
                }
                return Unit.INSTANCE;
            }
        }

        this.context.getApiClient().execute(request.build(), new FacebookRegisterCallback(completion));
    }

    /**
     * Read when building the Facebook and registration requests; null when setReferrer was never
     * called.
     */
    private String getReferrer() {
        return this.context.getPreferences().getString("SessionManager_referrer", null);
    }

    @Override
    public void setReferrer(String referrer) {
        this.context.getPreferences().edit().putString("SessionManager_referrer", referrer).apply();
    }

    @Override
    public UnitSystem getUnitSystem() {
        return this.unitSystem;
    }

    @Override
    public void setUnitSystem(UnitSystem value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.unitSystem = value;
        // The label stored here is what the constructor parses on the next start; the in-memory
        // value changes at once.
        this.context.getPreferences().edit().putString("SessionManager_unitLocale", UnitFormatter.INSTANCE.toLabel(value)).apply();
    }

    @Override
    public User getUser() {
        // Each branch below that cannot produce a user leaves this.user null and returns it, so
        // callers must handle a null user.
        if (this.user == null) {
            // Logs when loading left no user
            final
            class UserLoadCheck extends Lambda<Unit> implements Function0<Unit> {
                final StandardSessionManager session;

                UserLoadCheck(StandardSessionManager manager) {
                    super(0);
                    this.session = manager;
                }

                @Override
                public Unit invoke() {
                    if (session.user == null) {
                        session.log.d("attempted user load - is null");
                    }
                    return Unit.INSTANCE;
                }
            }

            final Function0<Unit> loadCheck = new UserLoadCheck(this);

            // A missing key and a stored blank value are logged apart so the two cases can be told
            // apart in logs.
            if (!this.context.getPreferences().contains("SessionManager_user")) {
                this.log.d("no data for user key found");
                loadCheck.invoke();
            } else {
                String json = this.context.getPreferences().getString("SessionManager_user", null);

                // JSON empty
                if (json == null || StringsKt.isBlank(json)) {
                    this.log.d("user json was empty");
                    loadCheck.invoke();
                } else {
                    JsonObject userData = null;
                    try {
                        // A JsonException ends the load early and returns the still-null user
                        // rather than propagating.
                        userData = new JsonParser().parse(json);
                    } catch (JsonException e1) {
                        this.log.e(e1, "could not parse user json: " + json);
                        loadCheck.invoke();
                        return this.user;
                    }

                    // Covers a parser that returns null instead of throwing.
                    if (userData == null) {
                        this.log.w("failed to load user json: " + json);
                        loadCheck.invoke();
                    } else {
                        // If we are missing the user id, we can't do anything else
                        String string = userData.getString("id");
                        // Saved JSON without an "id" field throws a NullPointerException out of
                        // getUser.
                        if (string == null) {
                            Intrinsics.throwNpe();
                        }
                        // If the string does not parse as a serialized Id, the raw string is
                        // wrapped as a USER id so loading can continue.
                        Id id = IdSerializer.INSTANCE.parse(string);
                        if (id == null) {
                            id = new Id(string, IdType.USER);
                        }

                        Entity entity;

                        // Only one registry stream feeds setUser at a time. Updates for this id
                        // are debounced by one second, so a burst of changes within that second
                        // delivers only the last user, and each delivery goes through setUser,
                        // which saves it and emits a UserEvent.
                        if (this.userSubscription != null) {
                            this.userSubscription.unsubscribe();
                        }
                        // New subscription
                        this.userSubscription = RetryKt.observeOnMain(
                                this.context.getEntityRegistry().<User>getEntityAsync(id).debounce(1L, TimeUnit.SECONDS))
                                .subscribe(new Action1<User>() {
                                    @Override
                                    public void call(User v) {
                                        StandardSessionManager.this.setUser(v);
                                    }
                                });

                        // Fill the stored entity from the saved JSON
                        entity = this.context.getEntityRegistry().findEntity(id, true);
                        // A null result throws a NullPointerException; the cast below expects the
                        // registry to hold a User for this id.
                        if (entity == null) {
                            Intrinsics.throwNpe();
                        }
                        User user = (User) entity;
                        // The registry's entity is filled in place from the saved JSON, so the
                        // cached user and the registry share one object.
                        new UserParser().parseUser(user, userData, this.context.getEntityRegistry(), this.parserContext);
                        // setUser is not called for this restore, so loading emits no UserEvent
                        // and does not rewrite the stored JSON.
                        this.user = user;
                        this.registerPushToken(user);
                    }
                }
            }
        }
        return this.user;
    }

    /**
     * Passing null only clears the cache: no event, no save, and the stored JSON stays, so the
     * next getUser rebuilds the old user from it.
     */
    public void setUser(User user) {
        this.user = user;

        if (this.user != null) {
            // Subscribers get the event before the JSON is saved, so a listener that reads
            // preferences at once may still see the previous user.
            this.context.getRefreshEvents().onNext(new TrackingEvents.UserEvent(this.user));

            try {
                JsonObject userData = new JsonObject();
                new UserParser().toJson(this.user, userData);
                this.context.getPreferences().edit().putString("SessionManager_user", new JsonSerializer().serialize(userData)).apply();
            } catch (IllegalArgumentException e) {
                this.log.e(e, "could not update user");
            }

            this.registerPushToken(this.user);
            log.d("user updated");
        }
    }

    @Override
    public boolean isMetric() {
        // Reflects the in-memory unit system, including a change from setUnitSystem made since
        // start-up.
        return this.unitSystem.isMetric();
    }

    @Override
    public void logOut() {
        // The cache is cleared first so a getUser call during the steps below finds no user to
        // return.
        this.user = null;

        // Nuke tracking data and other stuff we may want to clear
        this.context.getEntityRegistry().clear();
        this.context.getSessionStore().reset();

        // Remove all stored preferences except the first start flag and the tracking pool
        Map<String, ?> preferences = this.context.getPreferences().getAll();
        Map<String, Object> savePrefs = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            if ((Intrinsics.areEqual(entry.getKey(), "SessionManager_firstStart") ||
                  Intrinsics.areEqual(entry.getKey(), "TrackingManager_trackingPool"))) {
                continue;
            }
            savePrefs.put(entry.getKey(), entry.getValue());
        }
        SharedPreferences.Editor editor = this.context.getPreferences().edit();
        for (Map.Entry<String, Object> entry : savePrefs.entrySet()) {
            editor.remove(entry.getKey());
        }
        editor.apply();

        // Stops registry updates from reaching setUser, which would otherwise re-save a user after
        // logout.
        if (this.userSubscription != null) {
            this.userSubscription.unsubscribe();
        }
    }

    /**
     * The user must be non-null, since its push token is read directly; a null token is only
     * logged and the session store keeps its previous filter.
     */
    private void registerPushToken(User user) {
        String pushToken = user.pushToken;
        if (pushToken == null) {
            this.log.d("push token of user is empty");
        } else {
            this.context.getSessionStore().setFilter(pushToken);
        }
    }

    /**
     * Holds no members; only the static instance above exists, because its constructor is private.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
