/*
 * Bridges the app to the Facebook SDK: it reads the current access token, links it to the
 * signed-in user through the API, and turns the app's tracking events into Facebook app events.
 * release() sets the app id, initializes the SDK and registers a lifecycle listener plus a
 * subscription to tracking events. Custom events go through logEvent, which adds pool, tracking
 * version, expert and login flags and a "Custom - " prefix; logContribution and logAuthEvent wrap
 * it. Registration also sends one standard event directly. The AppEventsLogger is built lazily and
 * cached in a field.
 */
package dorrorex.app.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import kotlin.text.StringsKt;

import eu.callevo.fleet.layout.LifecycleApplication;
import eu.callevo.fleet.layout.LifecycleState;

import dorrorex.app.api.requests.UserRequests;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportLabels;
import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.FacebookManager;
import dorrorex.app.platform.Navigator;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.platform.UserService;
import dorrorex.app.api2.ApiClient;
import dorrorex.app.o.extensions.StringKt;
import dorrorex.app.platform.TaggedTree;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public final class StandardFacebookManager implements FacebookManager {
    /**
     * Serves as the Context for SDK initialization and for the events logger, and as the source of
     * lifecycle callbacks.
     */
    private final LifecycleApplication application;
    final AppComponent context;
    /**
     * Created lazily by getEventsLogger and left null while creation fails.
     */
    private AppEventsLogger appEventsLogger;
    final Timber.Tree log;

    // Links the current user with the Facebook access token; logs out of Facebook when that fails.
    @Override
    public final Observable<User> linkFacebookAccount() {
        Observable<User> account = context.getDataService().fetchUser(false)
                .flatMap((Func1) new Func1() {
                    @Override
                    public final Object call(Object o) {
                        User user = (User) o;
                        ApiClient apiClient = context.getApiClient();
                        String token = getAccessToken();
                        // Throwing inside flatMap makes RxJava deliver the missing token as
                        // onError, which reaches the doOnError step below.
                        if (token == null) {
                            throw new NullPointerException();
                        }
                        return apiClient.observe(UserRequests.linkFacebookAccount(user, token).build());
                    }
                })
                .map((Func1) UserExtractor.INSTANCE)
                .doOnError((Action1) new Action1() {
                    @Override
                    public final void call(Object o) {
                        // Runs for errors from fetching the user, the missing token, the API call,
                        // or UserExtractor finding no user; the error still propagates to the
                        // subscriber after the Facebook logout.
                        LoginManager.getInstance().logOut();
                    }
                });
        return account;
    }

    @Override
    public final String getAccessToken() {
        String token;
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // Gives null when there is no current token or its string is null; otherwise the string
        // goes through StringKt.emptyToNull.
        return currentAccessToken != null
                ? (token = currentAccessToken.getToken()) != null
                    ? StringKt.emptyToNull(token)
                    : null
                : null;
    }

    final AppEventsLogger getEventsLogger() {
        AppEventsLogger logger;
        // A cached logger is reused; otherwise creation is retried on every call, because a
        // failure leaves the field null.
        if (this.appEventsLogger != null) {
            logger = this.appEventsLogger;
        } else {
            try {
                this.appEventsLogger = AppEventsLogger.newLogger(
                        (Context) this.application);
            } catch (Exception e) {
                // After a failure the method returns null, and callers check for null and skip the
                // event.
                this.log.e((Throwable) e, "could not initialize facebook app events logger");
            }

            logger = this.appEventsLogger;
        }

        return logger;
    }

    @Override
    public final boolean isPublishPermission(String permission) {
        // Treats any permission whose name starts with "publish" or "manage", plus three
        // fixed names, as known; everything else returns false.
        return permission.startsWith("publish")
                || permission.startsWith("manage")
                || "ads_management".equals(permission)
                || "create_event".equals(permission)
                || "rsvp_event".equals(permission);
    }

    @Override
    public final void logOut() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public final void release() {
        // The app id from the app configuration is set before sdkInitialize so the SDK starts with
        // it.
        FacebookSdk.setApplicationId(this.context.getAppConfiguration().facebookAppId);
        FacebookSdk.sdkInitialize((Context) this.application);
        this.application.addListener(new LifecycleApplication.LifecycleListener() {
            @Override
            public final void onStateChanged(LifecycleApplication app) {
                // Each time the state changes to RESUMED, App Opened and Ping are logged, so every
                // resume counts as an open.
                if (LifecycleState.RESUMED.equals(app.getState())) {
                    StandardFacebookManager.this.logEvent("App Opened", (Bundle) null);
                    StandardFacebookManager.this.logEvent("Ping", (Bundle) null);
                }

            }
        });
        // Forwards the app's tracking events to Facebook app events.
        RetryKt.observeOnMain((Observable) this.context.getRefreshEvents()).subscribe((Action1) (new Action1<Object>() {
            @Override
            public final void call(Object it) {
                // Events are matched by type in this order and unmatched types are ignored;
                // sport-bearing events report the sport label, or "Unknown" when the sport is
                // null.
                String source;
                if (it instanceof TrackingEvents.ExpertViewed) {
                    Sport sport = ((TrackingEvents.ExpertViewed) it).sport;
                    Bundle bundle = new Bundle();
                    bundle.putString("Sport", sport != null ? SportLabels.label(sport) : "Unknown");
                    logContribution("Expert booked", bundle);
                } else if (it instanceof TrackingEvents.CommentEvent) {
                    String label;
                    Bundle bundle = new Bundle();
                    Post post = ((TrackingEvents.CommentEvent) it).comment.post;
                    Sport sport;
                    // A missing post and a post without a sport both give "Unknown".
                    if (post != null && (sport = post.sport) != null) {
                        label = SportLabels.label(sport);
                    } else {
                        label = "Unknown";
                    }

                    bundle.putString("Sport", label);
                    logContribution("Post commented", bundle);
                } else if (it instanceof TrackingEvents.ExpertReviewEvent) {
                    logContribution("Expert reviewed", (Bundle) null);
                } else if (it instanceof TrackingEvents.PostTargetingEvent) {
                    boolean groups = false;
                    boolean profile = false;
                    boolean pages = false;
                    Post post = ((TrackingEvents.PostTargetingEvent) it).post;
                    PostTargetingItem targetingItem = ((TrackingEvents.PostTargetingEvent) it).targetingItem;
                    // A null targeting item leaves all three flags false, so the share is reported
                    // as "no".
                    groups = targetingItem != null ? targetingItem.hasEffectivelySelectedItem("groups") : groups;
                    profile = targetingItem != null ? targetingItem.hasEffectivelySelectedItem("profile") : profile;
                    pages = targetingItem != null ? targetingItem.hasEffectivelySelectedItem("pages") : pages;
                    Bundle bundle = new Bundle();
                    Sport sport = post.sport;
                    bundle.putString("Sport", sport != null ? SportLabels.label(sport) : "Unknown");
                    // Any one of profile, groups or pages selected gives "yes"; for example only
                    // groups selected gives "yes", none gives "no".
                    bundle.putString("Shared on Facebook", !profile && !groups && !pages ? "no" : "yes");
                    logContribution("Post created", bundle);
                } else if (it instanceof TrackingEvents.SpotEvent) {
                    logContribution("Place created", (Bundle) null);
                } else if (it instanceof TrackingEvents.UserLoginEvent) {
                    logContribution("User followed", (Bundle) null);
                } else if (it instanceof TrackingEvents.PostEvent) {
                    Bundle bundle = new Bundle();
                    Post post = ((TrackingEvents.PostEvent) it).post;
                    Sport sport = post.sport;
                    bundle.putString("Sport", sport != null ? SportLabels.label(sport) : "Unknown");
                    logContribution("Post liked", bundle);
                } else if (it instanceof TrackingEvents.UserAuthEvent) {
                    // A user with a non-null account is attributed to Facebook, otherwise to
                    // Email.
                    source = ((TrackingEvents.UserAuthEvent) it).user.account != null ? "Facebook" : "Email";
                    logAuthEvent("Login", source);
                    log.d("logged login with " + source);
                } else if (it instanceof TrackingEvents.UserProfileEvent) {
                    User user = ((TrackingEvents.UserProfileEvent) it).user;
                    Navigator navigator = context.getAccountService();
                    UserService accountService = context.getUserService();
                    source = user.account != null ? "Facebook" : "Email";
                    // Registration is reported twice: as custom Authentication and Registration
                    // events plus a Ping via logAuthEvent, and below as the standard
                    // fb_mobile_complete_registration event.
                    logAuthEvent("Registration", source);
                    AppEventsLogger logger = getEventsLogger();
                    // The standard event is built here because logEvent would prefix its name with
                    // "Custom - "; the same common attributes are added by hand, and it is dropped
                    // when no logger exists.
                    if (logger != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Authentication Method", source);
                        bundle.putString("Pool", navigator.getNavigator().name());
                        bundle.putInt("User is logged in", accountService.getUser() != null ? 1 : 0);
                        User currentUser = accountService.getUser();
                        // The expert flag is 1 only when a current user exists and its expert
                        // field is non-null.
                        bundle.putInt("User is Expert", (currentUser != null ? currentUser.expert : null) != null ? 1 : 0);
                        bundle.putInt("Tracking Version", 3);
                        logger.logEvent("fb_mobile_complete_registration", bundle);
                    }

                    log.d("logged new registration with " + source);
                } else if (it instanceof TrackingEvents.VoidEvent) {
                    logEvent("Installation", (Bundle) null);
                } else if (it instanceof TrackingEvents.SportEvent) {
                    Sport sport = ((TrackingEvents.SportEvent) it).sport;
                    Bundle sportBundle = new Bundle();
                    sportBundle.putString("Sport", sport != null ? SportLabels.label(sport) : "Unknown");
                    logContribution("Expert created", sportBundle);
                }
            }
        }));
    }

    /**
     * Both named events share one bundle holding the method, so the second logEvent call puts the
     * common keys into it again; a Ping without attributes follows.
     */
    final void logAuthEvent(String event, String method) {
        Bundle bundle = new Bundle();
        bundle.putString("Authentication Method", method);
        logEvent("Authentication", bundle);
        logEvent(event, bundle);
        logEvent("Ping", (Bundle) null);
    }

    final void logContribution(String method, Bundle attributes) {
        // A caller's bundle is changed in place: Action is added here, then logEvent adds the
        // common keys to the same object.
        Bundle bundle = attributes != null ? attributes : new Bundle();
        bundle.putString("Action", method);
        logEvent("Contribution", bundle);
    }

    /**
     * Example: logEvent("Ping", null) sends "Custom - Ping" with Pool, Tracking Version 3, User is
     * Expert and User is logged in.
     */
    final void logEvent(String event, Bundle attributes) {
        Navigator navigator = context.getAccountService();
        UserService accountService = context.getUserService();
        Bundle bundle = attributes != null ? attributes : new Bundle();
        bundle.putString("Pool", navigator.getNavigator().name());
        bundle.putInt("Tracking Version", 3);
        User user = accountService.getUser();
        // User is Expert is 1 only for a logged-in user whose expert field is non-null; a
        // logged-out user gives 0 for both flags.
        bundle.putInt("User is Expert", (user != null ? user.expert : null) != null ? 1 : 0);
        bundle.putInt("User is logged in", accountService.getUser() != null ? 1 : 0);
        AppEventsLogger logger = getEventsLogger();
        // Without a logger the event is dropped silently.
        if (logger != null) {
            logger.logEvent("Custom - " + event, bundle);
        }
    }

    public StandardFacebookManager(LifecycleApplication application, AppComponent context) {
        this.application = application;
        this.context = context;
        // Log messages from this manager carry the class name as their tag.
        this.log = new TaggedTree("StandardFacebookManager");
    }
}
