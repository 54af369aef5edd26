/*
 * Builds and holds the app's shared services as one object graph behind InterfaceComponent. The
 * constructor creates each collaborator once, in a fixed order, and hands most of them this
 * component so they can reach one another through its getters. Each getter then returns the stored
 * instance, so every caller shares the same JSON context, configuration, HTTP client, preferences
 * and resources. The only state that changes after construction is the tab host, set through
 * setTabHost.
 */
package dorrorex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.layout.LifecycleApplication;

import okhttp3.OkHttpClient;

import dorrorex.app.analytics.GoogleAnalyticsConfiguration;
import dorrorex.app.analytics.StandardTrackingManager;
import dorrorex.app.api.ApiClient;
import dorrorex.app.api.EntityRepository;
import dorrorex.app.parser.BankDetailsParser;
import dorrorex.app.parser.CommentParser;
import dorrorex.app.parser.DeductionParser;
import dorrorex.app.parser.ExpertBookingParser;
import dorrorex.app.parser.ExpertParser;
import dorrorex.app.parser.ExpertReviewParser;
import dorrorex.app.parser.ExpertSessionParser;
import dorrorex.app.parser.ExpertSessionTimeSlotParser;
import dorrorex.app.parser.ExpertSharingRequestParser;
import dorrorex.app.parser.ImageParser;
import dorrorex.app.parser.ImageRenditionParser;
import dorrorex.app.parser.MoneyParser;
import dorrorex.app.parser.NotificationHighlightParser;
import dorrorex.app.parser.NotificationParser;
import dorrorex.app.parser.PostParser;
import dorrorex.app.parser.SimpleImageParser;
import dorrorex.app.parser.SpotParser;
import dorrorex.app.parser.UserParser;
import dorrorex.app.parser.VideoParser;
import dorrorex.app.appInterface.StandardAppInterface;
import dorrorex.app.appManager.StandardAppManager;
import dorrorex.app.cardpayment.StandardExpertManager;
import dorrorex.app.expertInterface.ExpertNavigatorImpl;
import dorrorex.app.facebook.StandardFacebookManager;
import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.interfaces.ExpertNavigator;
import dorrorex.app.interfaces.InterfaceComponent;
import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.interfaces.ItemSource;
import dorrorex.app.interfaces.LinkNavigator;
import dorrorex.app.interfaces.Navigator;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.interfaces.ItemFileHandler;
import dorrorex.app.interfaces.UriOpener;
import dorrorex.app.location.StandardLocationManager;
import dorrorex.app.media.PlaybackNavigator;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.model.datastructures.Deduction;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.SimpleImage;
import dorrorex.app.model.entities.Notification;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.ids.IdType;
import dorrorex.app.notificationManager.StandardNotificationManager;
import dorrorex.app.notifications.NotificationsTab;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.AppConfiguration;
import dorrorex.app.platform.DataService;
import dorrorex.app.platform.FacebookManager;
import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.platform.ExpertService;
import dorrorex.app.platform.LocationProvider;
import dorrorex.app.platform.MediaUploader;
import dorrorex.app.platform.SessionStore;
import dorrorex.app.platform.ShareService;
import dorrorex.app.platform.SharingService;
import dorrorex.app.platform.UserService;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.post.StandardPostInteractor;
import dorrorex.app.post.comments.PostRepository;
import dorrorex.app.repository.ModelRepository;
import dorrorex.app.resources.StandardVideoManager;
import dorrorex.app.session.StandardSessionManager;
import dorrorex.app.sharingInterface.StandardSharingManager;
import dorrorex.app.user.UserRepository;
import dorrorex.app.userInterface.UserNavigation;
import dorrorex.app.welcomeInterface.WelcomeLauncher;

import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DorroRexComponent implements InterfaceComponent {
    /**
     * The only field that is not final; it stays null until setTabHost is called.
     */
    private TabNavigator callback;
    /**
     * Built from the value-type parsers, and the same instance is passed to the API client, the
     * entity repository and the session manager, so they all parse with one set of rules.
     */
    private final JsonParserContext jsonSerializer;
    private final ApiClient apiClient;
    private final AppConfiguration appConfig;
    private final LifecycleApplication application;
    final StandardAppInterface appInterface;
    final StandardAppManager appManager;
    final ModelRepository dataStore;
    private final EntityRepository entityMapper;
    private final PublishSubject<Object> subject;
    private final AppComponent.DeepLinkSource subscriptionFactory;
    private final RequestManager sdkInstance;
    private final OkHttpClient httpClient;
    private final NotificationsTab eventBus;
    private final Resources resources;
    final ExpertNavigatorImpl expertInterface;
    final StandardExpertManager cacheInterface;
    final StandardFacebookManager dataInterface;
    final StandardLocationManager sessionManager;
    final PlaybackNavigator geoHelper;
    final StandardVideoManager imageInterface;
    final StandardNotificationManager notificationManager;
    final StandardPostInteractor accountInterface;
    final PostRepository settingsInterface;
    final SharedPreferences preferences;
    final StandardSessionManager bookingInterface;
    final StandardSharingManager sharingInterface;
    final StandardTrackingManager placeInterface;
    final UserNavigation userInterface;
    final UserRepository videoInterface;
    final WelcomeLauncher welcomeInterface;

    @Override
    public final dorrorex.app.api2.ApiClient getApiClient() {
        return this.apiClient;
    }

    @Override
    public final AppConfiguration getAppConfiguration() {
        return this.appConfig;
    }

    @Override
    public final EntityLoader getEntityLoader() {
        return this.dataStore;
    }

    @Override
    public final ExpertService getExpertService() {
        return this.cacheInterface;
    }

    @Override
    public final FacebookManager getFacebookManager() {
        return this.dataInterface;
    }

    @Override
    public final Navigator getNavigator() {
        return this.eventBus;
    }

    @Override
    public final UserService getUserService() {
        return this.bookingInterface;
    }

    @Override
    public final DataService getDataService() {
        return this.videoInterface;
    }

    @Override
    public final LinkNavigator getLinkNavigator() {
        return this.appInterface;
    }

    @Override
    public final ShareService getShareService() {
        return this.appManager;
    }

    /**
     * Returns null before the first setTabHost call.
     */
    @Override
    public final TabNavigator getTabHost() {
        return callback;
    }

    @Override
    public final void setTabHost(TabNavigator callback) {
        // Replaces any earlier tab host; passing null clears it again.
        this.callback = callback;
    }

    @Override
    public final EntityRegistry getEntityRegistry() {
        return this.entityMapper;
    }

    /**
     * Returns the same subject on every call; as a PublishSubject it delivers only events emitted
     * after a subscriber joins, so nothing is replayed to late subscribers.
     */
    @Override
    public final PublishSubject<Object> getRefreshEvents() {
        return this.subject;
    }

    @Override
    public final AppComponent.DeepLinkSource getDeepLinkSource() {
        return this.subscriptionFactory;
    }

    @Override
    public final ExpertNavigator getExpertNavigator() {
        return this.expertInterface;
    }

    @Override
    public final LocationProvider getLocationProvider() {
        return this.sessionManager;
    }

    @Override
    public final ItemSource getItemSource() {
        return this.geoHelper;
    }

    @Override
    public final MediaUploader getMediaUploader() {
        return this.imageInterface;
    }

    @Override
    public final SessionStore getSessionStore() {
        return this.notificationManager;
    }

    @Override
    public final Dialogs getDialogs() {
        return this.accountInterface;
    }

    @Override
    public final SharingService getSharingService() {
        return this.settingsInterface;
    }

    @Override
    public final ItemFileHandler getSharingNavigator() {
        return this.sharingInterface;
    }

    @Override
    public final dorrorex.app.platform.Navigator getAccountService() {
        return this.placeInterface;
    }

    @Override
    public final ItemActionHandler getItemActionHandler() {
        return this.userInterface;
    }

    @Override
    public final UriOpener getUriOpener() {
        return this.welcomeInterface;
    }

    @Override
    public final Context getAppContext() {
        return this.application;
    }

    @Override
    public final RequestManager getRequestManager() {
        return this.sdkInstance;
    }

    @Override
    public final OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    @Override
    public final Looper getLooper() {
        // Always the main thread's looper; the check below is a Kotlin non-null assertion that
        // throws NullPointerException if the platform returned null.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            Intrinsics.throwNpe();
        }

        return mainLooper;
    }

    @Override
    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public final Resources getResources() {
        return this.resources;
    }

    /**
     * Collaborators receive this while later fields are still unassigned, so one built here must
     * not read, inside its own constructor, a getter whose field is set further down: it would get
     * null. For example, ApiClient is created before appConfig, httpClient and preferences exist.
     */
    public DorroRexComponent(LifecycleApplication application) {
        super();
        // Parsers for value types, keyed by class; each key appears once, so no pair overwrites
        // another (in mapOf a later duplicate key would win).
        Map valueParsers = MapsKt.mapOf(TuplesKt.to(BankDetails.class, new BankDetailsParser()), TuplesKt.to(Deduction.class, new DeductionParser()), TuplesKt.to(ExpertSharingRequest.class, new ExpertSharingRequestParser()), TuplesKt.to(Image.Rendition.class, new ImageRenditionParser()), TuplesKt.to(Money.class, new MoneyParser()), TuplesKt.to(Notification.Highlight.class, new NotificationHighlightParser()), TuplesKt.to(SimpleImage.class, new SimpleImageParser()));
        this.jsonSerializer = new JsonParserContext((Context)application, valueParsers);
        Uri apiBaseUri = Uri.parse(StageConfiguration.getApiBaseURL());
        this.apiClient = new ApiClient(this, apiBaseUri, this.jsonSerializer);
        // Uses the application argument directly, since this.application is assigned only on the
        // next line.
        this.appConfig = new ConfigFactory(application).invoke();
        this.application = application;
        this.appInterface = new StandardAppInterface(this);
        this.appManager = new StandardAppManager(this);
        this.dataStore = new ModelRepository(this);
        // Entity parsers keyed by id type; PLACE ids are parsed by SpotParser. Together with the
        // shared JSON context they form the entity repository below.
        Map entityParsers = MapsKt.mapOf(TuplesKt.to(IdType.COMMENT, new CommentParser()), TuplesKt.to(IdType.EXPERT, new ExpertParser()), TuplesKt.to(IdType.EXPERT_BOOKING, new ExpertBookingParser()), TuplesKt.to(IdType.EXPERT_REVIEW, new ExpertReviewParser()), TuplesKt.to(IdType.EXPERT_SESSION, new ExpertSessionParser()), TuplesKt.to(IdType.EXPERT_SESSION_TIMESLOT, new ExpertSessionTimeSlotParser()), TuplesKt.to(IdType.IMAGE, new ImageParser()), TuplesKt.to(IdType.NOTIFICATION, new NotificationParser()), TuplesKt.to(IdType.POST, new PostParser()), TuplesKt.to(IdType.PLACE, new SpotParser()), TuplesKt.to(IdType.USER, new UserParser()), TuplesKt.to(IdType.VIDEO, new VideoParser()));
        this.entityMapper = new EntityRepository(entityParsers, this.jsonSerializer);
        // Created empty; emitters and subscribers share it through getRefreshEvents.
        this.subject = PublishSubject.create();
        // Needs no component reference; it keeps its own subject for opened push notifications.
        this.subscriptionFactory = new SubscriptionHolder();
        this.expertInterface = new ExpertNavigatorImpl(this);
        this.cacheInterface = new StandardExpertManager(this);
        this.dataInterface = new StandardFacebookManager(application, this);
        // Glide called with the application context gives a request manager tied to the
        // application's lifecycle rather than an activity's; a null result throws
        // NullPointerException.
        RequestManager requestManager = Glide.with((Context)this.application);
        if (requestManager == null) {
            Intrinsics.throwNpe();
        }

        this.sdkInstance = requestManager;
        // One client is built and shared; every interceptor and timeout has to be added before
        // build, because the built client keeps them fixed.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write timeouts, in seconds.
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        // Network inspection is only wired in on the test stage.
        if (BuildSettings.isTestStage()) {
            // Added as a network interceptor, so it sees each request as sent on the wire, after
            // the application interceptor below has rewritten the User-Agent.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // Application interceptor: OkHttp runs it before any network interceptor, and it replaces
        // the User-Agent header on every request made through this client.
        builder.addInterceptor(UserAgentInterceptor.INSTANCE);
        this.httpClient = builder.build();
        this.sessionManager = new StandardLocationManager(this);
        this.geoHelper = new PlaybackNavigator();
        this.imageInterface = new StandardVideoManager(this);
        // Created only after the HTTP client, Glide manager and location, playback and video
        // collaborators exist, so its constructor can already read them through the getters.
        this.eventBus = new NotificationsTab(this);
        // Push tags follow the build setting and are fixed for the lifetime of this component.
        this.notificationManager = new StandardNotificationManager(this, BuildSettings.isPushEnabled());
        this.accountInterface = new StandardPostInteractor(this);
        this.settingsInterface = new PostRepository(this);
        // Mode 0 is Context.MODE_PRIVATE. All components read and write the single "dorroRex.prefs"
        // file.
        SharedPreferences sharedPreferences = application.getSharedPreferences("dorroRex.prefs", 0);
        // Same non-null assertion as for the looper: a null result stops construction with
        // NullPointerException.
        if (sharedPreferences == null) {
            Intrinsics.throwNpe();
        }

        this.preferences = sharedPreferences;
        Resources appResources = application.getResources();
        if (appResources == null) {
            Intrinsics.throwNpe();
        }

        this.resources = appResources;
        // Gets the shared JSON context directly in addition to the component.
        this.bookingInterface = new StandardSessionManager(this, this.jsonSerializer);
        this.sharingInterface = new StandardSharingManager(this);
        // Each tracking ID becomes one GoogleAnalyticsConfiguration, in iteration order; two IDs
        // give a list of two configurations, and no IDs give an empty list.
        Iterable<String> trackingIds = StageConfiguration.getAnalyticsTrackingIds();
        // collectionSizeOrDefault sizes the list exactly when the IDs come as a Collection, and
        // otherwise starts at capacity 10.
        Collection<GoogleAnalyticsConfiguration> configurations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trackingIds, 10));
        Iterator<String> iterator = trackingIds.iterator();

        while(iterator.hasNext()) {
            String trackingId = iterator.next();
            GoogleAnalyticsConfiguration configuration = new GoogleAnalyticsConfiguration(trackingId);
            configurations.add(configuration);
        }

        // The cast holds because configurations was created as an ArrayList.
        this.placeInterface = new StandardTrackingManager(this, (List<GoogleAnalyticsConfiguration>)configurations);
        this.userInterface = new UserNavigation(this);
        this.videoInterface = new UserRepository(this);
        // Built without the component, so it cannot depend on any other collaborator here.
        this.welcomeInterface = new WelcomeLauncher();
    }
}
