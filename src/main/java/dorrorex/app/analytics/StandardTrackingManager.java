/*
 * Sends screen views, user actions, contributions and campaign link hits to every configured
 * Google Analytics tracker, tagging each hit with the installation's A/B pool and, when known, the
 * sport. release() must run first: it loads or randomly assigns the pool and subscribes to the
 * app's refresh events, which it maps to contribution hits or link tracking. Screens get a
 * DefaultScreenTracker from getPreferences or getSettings, which keeps a screen name and
 * visibility and calls back into the static helpers here. All paths end in a per-tracker loop that
 * sets the screen name, builds a hit and sends it.
 */
package dorrorex.app.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;

import dorrorex.app.model.Sport;
import dorrorex.app.model.SportLabels;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.Navigator;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.TaggedTree;
import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.ui.Option;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class StandardTrackingManager implements Navigator {
    private AnalyticsTracker helper;
    /**
     * The pool is chosen in release() and stays null before that, so any hit sent earlier fails
     * when name() is called on it.
     */
    private Option pool;
    private final timber.log.Timber.Tree logger;
    private final AppComponent context;
    private final TrackerPool trackers;
    /**
     * Keeps per-screen state between the screen's lifecycle calls. A view is sent only once the
     * screen is both named and marked visible, and actions arriving otherwise are dropped with a
     * warning.
     */
    private static final class DefaultScreenTracker implements PreferenceStore {
        private final StandardTrackingManager trackingManager;
        private final timber.log.Timber.Tree logger;
        private String screenName;
        private boolean visible;
        private Sport sport;

        public DefaultScreenTracker(StandardTrackingManager trackingManager) {
            this.trackingManager = trackingManager;
            this.logger = new TaggedTree("DefaultScreenTracker");
            this.screenName = "";
        }

        @Override
        public final String getPreference() {
            return this.screenName;
        }

        @Override
        public final void setPreference(String screenName) {
            this.screenName = screenName;
        }

        /**
         * Marks the screen visible and sends its view. A second call without remove() in between
         * only logs a warning, so one visible period produces at most one view.
         */
        @Override
        public final void clear() {
            if (this.visible) {
                this.logger.w("Cannot track view of screen " + this.screenName + " which is already visible.");
                return;
            }
            this.visible = true;
            sendScreenView();
        }

        /**
         * Sends an Action event with an empty label, and it needs both a name and visibility. The
         * empty-name check comes first, so an unnamed hidden screen warns only about the name.
         */
        @Override
        public final void trackScreen(String action) {
            if (this.screenName.length() == 0) {
                this.logger.w("Screen name not set when tracking action " + action + ".");
            } else if (!this.visible) {
                this.logger.w("Cannot track action " + action + " for screen " + this.screenName + " which is not visible.");
            } else {
                StandardTrackingManager.trackAction(this.trackingManager, action, "", this.screenName, this.sport);
            }
        }

        private final void sendScreenView() {
            if (this.visible && this.screenName.length() != 0) {
                StandardTrackingManager.trackScreenView(this.trackingManager, this.screenName, this.sport);
            }
        }

        /**
         * When the name or the sport changed, renames the screen, clears the sport and resends the
         * view if the screen is visible. Repeating the same name with no sport does nothing, so no
         * duplicate view goes out.
         */
        @Override
        public final void putPreference(String name) {
            if (!kotlin.jvm.internal.Intrinsics.areEqual(name, this.screenName) || !kotlin.jvm.internal.Intrinsics.areEqual(null, this.sport)) {
                setPreference(name);
                this.sport = null;
                sendScreenView();
            }
        }

        /**
         * Only hides the screen and keeps the name, so a later clear() sends a view for the same
         * name again.
         */
        @Override
        public final void remove() {
            this.visible = false;
        }
    }

    public StandardTrackingManager(AppComponent context, List<GoogleAnalyticsConfiguration> googleAnalyticsConfigurations) {
        this.context = context;
        this.trackers = new TrackerPool(this.context.getAppContext(), googleAnalyticsConfigurations);
        this.logger = new TaggedTree("StandardTrackingManager");
    }

    public static final timber.log.Timber.Tree getLogger(StandardTrackingManager manager) {
        return manager.logger;
    }

    /**
     * Hits are built per tracker because each entry carries its own dimension indices. The sport
     * dimension is left unset when sport is null.
     */
    public static final void trackScreenView(StandardTrackingManager manager, String screenName, Sport sport) {
        TrackerPool trackerPool = manager.trackers;
        Option poolDimension = manager.getNavigator();
        for (TrackerPool.ConfiguredTracker configuredTracker : trackerPool.trackers) {
            configuredTracker.tracker.setScreenName(screenName);
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            builder.setCustomDimension(configuredTracker.poolDimensionIndex, poolDimension.name());
            if (sport != null) {
                builder.setCustomDimension(configuredTracker.sportDimensionIndex, SportLabels.label(sport));
            }
            configuredTracker.tracker.send(builder.build());
        }
    }

    public static final void trackContribution(StandardTrackingManager manager, String action, String screenName, Sport sport) {
        manager.trackContribution(action, screenName, sport);
    }

    public static final void trackAction(StandardTrackingManager manager, String action, String label, String screenName, Sport sport) {
        manager.sendEvent("Action", action, label, screenName, manager.getNavigator(), sport);
    }

    @Override
    public final Option getNavigator() {
        Option option = this.pool;
        return option;
    }

    @Override
    public final PreferenceStore getSettings() {
        return getPreferences("");
    }

    /**
     * The new tracker starts hidden, so naming it here sends nothing. The first view goes out when
     * the screen calls clear().
     */
    @Override
    public final PreferenceStore getPreferences(String name) {
        DefaultScreenTracker tracker;
        tracker = new DefaultScreenTracker(this);
        tracker.putPreference(name);
        return tracker;
    }

    @Override
    public final void release() {
        Option option;
        // Each installation is put into one of two pools once; the choice is kept in the preferences.
        if (this.context.getPreferences().contains("TrackingManager_trackingPool")) {
            // A stored 0 means A, and any other stored value means B.
            this.pool = this.context.getPreferences().getInt("TrackingManager_trackingPool", 0) == 0 ? Option.A : Option.B;
        } else {
            // On first run a fair coin picks the pool. The choice is written back as 0 for A or 1
            // for B so later launches reuse it.
            if (new Random().nextInt(2) == 0) {
                option = Option.A;
            } else {
                option = Option.B;
            }
            this.pool = option;
            this.context.getPreferences().edit().putInt("TrackingManager_trackingPool", kotlin.jvm.internal.Intrinsics.areEqual(option, Option.A) ? 0 : 1).apply();
        }
        this.logger.d("installation is running under " + getNavigator().name() + " testing group");
        this.helper = new AnalyticsTracker(this.context);
        // Each event type maps to a fixed action string. A comment whose post is null is still
        // tracked, but without a sport. Deep links go to openUri, and ScreenOpenedEvent only logs.
        this.context.getRefreshEvents().subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof TrackingEvents.CommentEvent) {
                    StandardTrackingManager standardTrackingManager = StandardTrackingManager.this;
                    StandardTrackingManager.trackContribution(standardTrackingManager, "Post commented", ((TrackingEvents.CommentEvent) event).screenName, ((TrackingEvents.CommentEvent) event).comment.post != null ? ((TrackingEvents.CommentEvent) event).comment.post.sport : null);
                } else if (event instanceof TrackingEvents.PostTargetingEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Post created", ((TrackingEvents.PostTargetingEvent) event).screenName, ((TrackingEvents.PostTargetingEvent) event).post.sport);
                } else if (event instanceof TrackingEvents.SpotEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Spot created", ((TrackingEvents.SpotEvent) event).screenName, ((TrackingEvents.SpotEvent) event).sport);
                } else if (event instanceof TrackingEvents.UserLoginEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "User followed", ((TrackingEvents.UserLoginEvent) event).screenName);
                } else if (event instanceof TrackingEvents.PostEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Post liked", ((TrackingEvents.PostEvent) event).screenName, ((TrackingEvents.PostEvent) event).post.sport);
                } else if (event instanceof TrackingEvents.DeepLinkEvent) {
                    StandardTrackingManager.this.openUri(((TrackingEvents.DeepLinkEvent) event).uri);
                } else if (event instanceof TrackingEvents.SportFilterEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Image shared", ((TrackingEvents.SportFilterEvent) event).filterText, ((TrackingEvents.SportFilterEvent) event).sport);
                } else if (event instanceof TrackingEvents.SportSelectEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Video shared", ((TrackingEvents.SportSelectEvent) event).sportName, ((TrackingEvents.SportSelectEvent) event).sport);
                } else if (event instanceof TrackingEvents.ScreenOpenedEvent) {
                    StandardTrackingManager.getLogger(StandardTrackingManager.this).d("identify needed");
                } else if (event instanceof TrackingEvents.UserScreenEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "User unfollowed", ((TrackingEvents.UserScreenEvent) event).screenName);
                } else if (event instanceof TrackingEvents.PostScreenEvent) {
                    StandardTrackingManager.trackContribution(StandardTrackingManager.this, "Post unliked", ((TrackingEvents.PostScreenEvent) event).screenName, ((TrackingEvents.PostScreenEvent) event).post.sport);
                }
            }
        });
    }

    /**
     * Overload for events that carry no sport, so their hits get no sport dimension.
     */
    static void trackContribution(StandardTrackingManager manager, String action, String screenName) {
        manager.trackContribution(action, screenName, null);
    }

    /**
     * Contribution hits take the same path as actions but use the category Contribution and an
     * empty label.
     */
    private void trackContribution(String action, String screenName, Sport sport) {
        sendEvent("Contribution", action, "", screenName, getNavigator(), sport);
    }

    @Override
    public final void openUri(Uri uri) {
        TrackerPool trackerPool = this.trackers;
        Option navigator = getNavigator();
        // Extracts the campaign parameters from the link. The builder is used only for this
        // parsing, and its map is copied into each event below.
        Map<String, String> params = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.toString()).build();
        // Only links that carry a campaign source ("&cs") are tracked.
        if (params.containsKey("&cs")) {
            for (TrackerPool.ConfiguredTracker configuredTracker : trackerPool.trackers) {
                configuredTracker.tracker.setScreenName("Link");
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                // Copies every parsed campaign parameter onto the event before the pool dimension
                // is added. The screen name for these hits is fixed to Link.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
                builder.setCustomDimension(configuredTracker.poolDimensionIndex, navigator.name());
                configuredTracker.tracker.send(builder.build());
            }
        }
    }

    /**
     * Common sender for Action and Contribution events. For each tracker it first sets the screen
     * name so the hit is attributed to it, then builds the category, action and label, the pool
     * dimension at that tracker's index, and the sport only when non-null. With two
     * configurations, one call sends two hits, one per property.
     */
    private final void sendEvent(String category, String action, String label, String screenName, Option poolDimension, Sport sport) {
        TrackerPool trackerPool = this.trackers;
        for (TrackerPool.ConfiguredTracker configuredTracker : trackerPool.trackers) {
            configuredTracker.tracker.setScreenName(screenName);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
            builder.setCustomDimension(configuredTracker.poolDimensionIndex, poolDimension.name());
            if (sport != null) {
                builder.setCustomDimension(configuredTracker.sportDimensionIndex, SportLabels.label(sport));
            }
            configuredTracker.tracker.send(builder.build());
        }
    }
}
