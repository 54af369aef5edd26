package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import java.util.Iterator;

import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.entities.Report;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.PostWidget;
import dorrorex.app.profile.R;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.MediaContainer;
import dorrorex.app.profile.media.WidgetIconKt;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.ui.HalfOpenIntRange;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds a PostWidget onto a recycled PostCardView and picks which visible card loops its video.
 */
public final class PostWidgetRenderer implements WidgetRenderer.RecyclableRenderer {

    private final ScreenHost host;

    /**
     * Singleton factory; the static block runs the private constructor once, which fills INSTANCE
     * and widgetClass.
     */
    public static final class Factory implements WidgetRenderer.RendererFactory<PostWidget> {
        public static Factory INSTANCE = null;

        private static Class<PostWidget> widgetClass = null;

        static {
            new Factory();
        }

        @Override
        public final Class<PostWidget> getWidgetClass() {
            return widgetClass;
        }

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (WidgetRenderer) (new PostWidgetRenderer(context));
        }

        /**
         * INSTANCE and widgetClass stay null until the static initializer has run this
         * constructor.
         */
        private Factory() {
            INSTANCE = this;
            widgetClass = PostWidget.class;
        }
    }

    @Override
    public final void bind(View view, Labeled model) {
        // MediaPlayer.setDataSource declares a checked exception; it is rethrown unchanged.
        try {
            PostCardView card = (PostCardView) view;
            PostWidget widget = (PostWidget) model;
            Intrinsics.checkParameterIsNotNull(card, "view");
            Intrinsics.checkParameterIsNotNull(widget, "widget");
            // If the post is not in the repository, bind returns without touching the card, so the
            // view keeps whatever it showed before.
            Report post = (Report) this.host.getRepository().find(widget.postId);
            if (post != null) {
                PostWidget.PromotedAction promotedAction = widget.promotedAction;
                boolean favorite;
                boolean following;
                // Follow state and the activity indicator are only read for a Follow action; every
                // other action treats both as false.
                if (promotedAction instanceof PostWidget.PromotedAction.Follow) {
                    User user = (User) this.host.getRepository().find(((PostWidget.PromotedAction.Follow) promotedAction).userId);
                    following = user != null ? user.isFollowing() : false;
                    favorite = this.host.getItemActionHandler().isFavorite(((PostWidget.PromotedAction.Follow) promotedAction).userId);
                } else {
                    following = false;
                    favorite = false;
                }
                boolean pending = this.host.getPendingPosts().isPending(widget.postId);
                boolean likePending = this.host.getDialogs().isLikePending(widget.postId);
                boolean liked = post.verified;
                WidgetString caption = post.caption;
                Intrinsics.checkParameterIsNotNull(widget, "widget");
                // A post still pending is disabled and later covered by the overlay.
                card.setEnabled(!pending);
                int dimensionPixelSize = card.getResources().getDimensionPixelSize(R.dimen.grid_increment);
                // The avatar is requested at four grid increments, e.g. an 8 px increment gives 32
                // px.
                card.avatarView.setImage(widget.avatar, card.glide, eu.callevo.fleet.e.m.a(dimensionPixelSize * 4));
                card.avatarView.setOnClickListener((View.OnClickListener) new AvatarClickListener(card, widget));
                WidgetString title = widget.title;
                if (title != null) {
                    StyledTextView titleView = card.titleView;
                    Context titleContext = card.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(titleContext, "context");
                    titleView.setText((CharSequence) RichTextKt.toCharSequence(title, titleContext, card.titleView.getStyle(), card.linkHandler));
                    // Each optional view is shown or hidden on every bind because recycled cards
                    // keep the visibility of their previous post.
                    card.titleView.setVisibility(0);
                } else {
                    card.titleView.setVisibility(8);
                }
                card.headerView.setOnClickListener((View.OnClickListener) new HeaderClickListener(card, widget));
                PostWidget.Conditions conditions = widget.conditions;
                if (conditions != null) {
                    card.conditionsView.setVisibility(0);
                    PostCardView.ConditionsView conditionsView = card.conditionsView;
                    Intrinsics.checkParameterIsNotNull(conditions, "conditions");
                    GradientDrawable badgeBackground = conditionsView.badgeBackground;
                    PaletteColor conditionsColor = conditions.color;
                    Context conditionsContext = conditionsView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(conditionsContext, "context");
                    badgeBackground.setColor(ElementColorKt.resolve(conditionsColor, conditionsContext));
                    conditionsView.titleView.setText((CharSequence) conditions.title);
                    WidgetIcon conditionsIcon = conditions.icon;
                    if (conditionsIcon != null) {
                        conditionsView.iconView.setVisibility(0);
                        WidgetIconKt.loadIcon(conditionsView.iconView, conditionsIcon, conditionsView.glide);
                    } else {
                        conditionsView.iconView.setVisibility(8);
                    }
                    String subtitle = conditions.subtitle;
                    if (subtitle != null) {
                        conditionsView.subtitleView.setText((CharSequence) subtitle);
                        conditionsView.subtitleView.setVisibility(0);
                    } else {
                        conditionsView.subtitleView.setVisibility(8);
                    }
                    // The badge's size can change with icon and subtitle, so its layout is
                    // requested again.
                    conditionsView.requestLayout();
                } else {
                    card.conditionsView.setVisibility(8);
                }
                card.pendingOverlay.setVisibility(pending ? 0 : 8);
                StyledTextView bodyView = card.bodyView;
                WidgetString body = widget.body;
                Context bodyContext = card.getContext();
                Intrinsics.checkExpressionValueIsNotNull(bodyContext, "context");
                bodyView.setText((CharSequence) RichTextKt.toCharSequence(body, bodyContext, card.bodyView.getStyle(), card.linkHandler));
                // While a like is pending the click listener is removed so a second like or unlike
                // cannot be sent.
                if (likePending) {
                    card.likeButton.setEnabled(false);
                    card.likeButton.setOnClickListener(null);
                    PostCardView.LikeButton likeButton = card.likeButton;
                    likeButton.progressView.setVisibility(0);
                    likeButton.iconView.setVisibility(8);
                } else {
                    card.likeButton.setEnabled(true);
                    card.likeButton.setOnClickListener((View.OnClickListener) new LikeClickListener(card, widget));
                    if (liked) {
                        card.likeButton.setIcon(R.drawable.ic_favorite_asphalt_24, R.color.clementine);
                    } else {
                        card.likeButton.setIcon(R.drawable.ic_favorite_border_asphalt_24, R.color.asphalt);
                    }
                }
                // The caption comes from the stored post, not from the widget.
                card.captionContainer.setVisibility(caption != null ? 0 : 8);
                if (caption != null) {
                    StyledTextView captionView = card.captionView;
                    Context captionContext = card.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(captionContext, "context");
                    captionView.setText((CharSequence) RichTextKt.toCharSequence(caption, captionContext, card.captionView.getStyle(), card.linkHandler));
                    card.captionView.setVisibility(0);
                } else {
                    card.captionView.setVisibility(8);
                }
                MediaContainer mediaContainer = card.media;
                PostWidget.Media media = widget.media;
                PaletteColor backgroundColor = widget.backgroundColor;
                Intrinsics.checkParameterIsNotNull(backgroundColor, "backgroundColor");
                Context mediaContext = mediaContainer.getContext();
                Intrinsics.checkExpressionValueIsNotNull(mediaContext, "context");
                int color = ElementColorKt.resolve(backgroundColor, mediaContext);
                mediaContainer.setBackgroundColor(color);
                if (media instanceof PostWidget.Media.Images) {
                    mediaContainer.imagesView.setUrls(((PostWidget.Media.Images) media).urls);
                    mediaContainer.imagesView.setVisibility(0);
                    mediaContainer.videoPlayer.setVisibility(8);
                    // Stopping the player and clearing looping keeps a recycled card from playing
                    // its former video behind images.
                    mediaContainer.videoPlayer.stop();
                    mediaContainer.setLoopingVideo(false);
                } else if (media instanceof PostWidget.Media.Video) {
                    mediaContainer.videoPlayer.setVisibility(0);
                    MediaContainer.VideoPlayer videoPlayer = mediaContainer.videoPlayer;
                    Uri uri = ((PostWidget.Media.Video) media).uri;
                    // The player is reset only when the URI changes, so rebinding the same video
                    // keeps its playback.
                    if (!Intrinsics.areEqual(uri, videoPlayer.uri)) {
                        videoPlayer.uri = uri;
                        videoPlayer.placeholder.setVisible(true, false);
                        videoPlayer.mediaPlayer.reset();
                        if (uri != null) {
                            videoPlayer.mediaPlayer.setDataSource(uri.toString());
                            videoPlayer.mediaPlayer.prepareAsync();
                            // A null URI leaves the player idle after reset instead of preparing.
                            videoPlayer.state = MediaContainer.VideoPlayer.State.preparing;
                        } else {
                            videoPlayer.state = MediaContainer.VideoPlayer.State.idle;
                        }
                        videoPlayer.updatePlayback();
                    }
                    // The placeholder takes the same resolved background colour as the container.
                    mediaContainer.videoPlayer.placeholder.setColor(color);
                    mediaContainer.imagesView.setVisibility(8);
                } else if (Intrinsics.areEqual((Object) media, (Object) null)) {
                    mediaContainer.imagesView.setVisibility(8);
                    mediaContainer.videoPlayer.setVisibility(8);
                    mediaContainer.videoPlayer.stop();
                    mediaContainer.setLoopingVideo(false);
                }
                PostWidget.Media clickedMedia = widget.media;
                if (clickedMedia instanceof PostWidget.Media.Images) {
                    card.media.setOnClickListener((View.OnClickListener) new ImagesClickListener(card, widget));
                } else if (clickedMedia instanceof PostWidget.Media.Video) {
                    card.media.setOnClickListener((View.OnClickListener) new VideoClickListener(card, widget));
                } else if (Intrinsics.areEqual((Object) clickedMedia, (Object) null)) {
                    card.media.setOnClickListener(null);
                }
                card.commentsButton.setOnClickListener((View.OnClickListener) new CommentsClickListener(card, widget));
                PostWidget.PromotedAction action = widget.promotedAction;
                if (action instanceof PostWidget.PromotedAction.Follow) {
                    card.promotedButton.setText(following ? (CharSequence) ((PostWidget.PromotedAction.Follow) action).unfollowTitle
                            : (CharSequence) ((PostWidget.PromotedAction.Follow) action).followTitle);
                    card.promotedButton.setVisibility(0);
                    card.promotedButton.setAppearance(InterstateButton.Size.small, following ? InterstateButton.Style.outline : InterstateButton.Style.solid,
                            ContextKt.getColorCompat(card.getContext(), following ? R.color.asphalt : R.color.clementine));
                    // While a follow is in progress the button shows progress and accepts no
                    // clicks.
                    if (favorite) {
                        card.promotedButton.setShowsActivityIndicator(true);
                        card.promotedButton.setOnClickListener(null);
                    } else {
                        card.promotedButton.setShowsActivityIndicator(false);
                        card.promotedButton.setOnClickListener((View.OnClickListener) new FollowClickListener(card, action));
                    }
                } else if (action instanceof PostWidget.PromotedAction.Simple) {
                    card.promotedButton.setShowsActivityIndicator(false);
                    card.promotedButton.setText((CharSequence) ((PostWidget.PromotedAction.Simple) action).title);
                    card.promotedButton.setVisibility(0);
                    card.promotedButton.setAppearance(InterstateButton.Size.small, InterstateButton.Style.solid,
                            ContextKt.getColorCompat(card.getContext(), R.color.clementine));
                    card.promotedButton.setOnClickListener((View.OnClickListener) new PromotedActionClickListener(card, action));
                } else {
                    card.promotedButton.setVisibility(8);
                }
                card.menuButton.setOnClickListener((View.OnClickListener) new MenuClickListener(card, widget));
                String byline = widget.byline;
                if (byline != null) {
                    card.bylineView.setText((CharSequence) byline);
                    card.bylineView.setVisibility(0);
                } else {
                    card.bylineView.setVisibility(8);
                }
                WidgetIcon badge = widget.badge;
                if (badge != null) {
                    card.badgeView.setVisibility(0);
                    WidgetIconKt.loadIcon(card.badgeView, badge, card.glide);
                } else {
                    card.badgeView.setVisibility(8);
                }
                card.footerView.setText((CharSequence) widget.footer);
                // One layout pass after all children are set.
                card.requestLayout();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onRecycle(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Recycling and attaching both change which cards are visible, so the looping card is
        // chosen again.
        this.updateLoopingVideo();
    }

    @Override
    public final void attachHost(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.updateLoopingVideo();
    }

    // Loops the video of the topmost visible card whose media centre lies in the visible range,
    // unless a visible card is already looping.
    private final void updateLoopingVideo() {
        PostCardView bestCard = null;
        Iterator<WidgetRenderer.RenderedItem> items = this.host.getVisibleItems().iterator();

        while (items.hasNext()) {
            View itemView = items.next().view;
            PostCardView card = itemView instanceof PostCardView ? (PostCardView) itemView : null;
            if (card != null) {
                boolean onScreen = false;
                if (card.getCanPlayVideo()) {
                    HalfOpenIntRange location = card.getVerticalMediaLocationInWindow();
                    // Midpoint of the half-open range, e.g. start 100 and end 301 give 200.
                    int mediaMedian = (location.endExclusive - location.start) / 2 + location.start;
                    onScreen = this.host.getVisibleRange().contains(mediaMedian);
                }

                if (!onScreen) {
                    card.setLoopingVideo(false);
                } else if (card.media.looping) {
                    // An already looping on-screen card wins; returning early leaves later cards
                    // in their current state.
                    return;
                } else if (bestCard != null) {
                    // Smaller top means higher in the list, so the topmost candidate wins.
                    if (card.getTop() < bestCard.getTop()) {
                        bestCard = card;
                    }
                } else {
                    bestCard = card;
                }
            }
        }

        if (bestCard != null) {
            bestCard.setLoopingVideo(true);
        }
    }

    /**
     * Throws any Throwable as unchecked by erasing the generic type; the return type only lets
     * callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PostWidgetRenderer(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.host = context;
    }

    /**
     * Lets the callback classes in this package reach the private host.
     */
    public static final ScreenHost access$getHost$p(PostWidgetRenderer renderer) {
        return renderer.host;
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        // Each card gets its own callbacks bound to this renderer and its host.
        return (View)(new PostCardView(viewContext, this.host.getGlide(), (Function1)(new ToggleLikeCallback(this)), (Function1)(new ShareCallback(this)), (Function1)(new FollowUserCallback(this)), (Function2)(new VoteCallback(this)), (Function1)(new HandleIntentRef(this.host)), (Function1)(new LikePostCallback(this)), (Function1)(new OpenUrlRef(this.host)), (Function2)(new PostMenuOpener(this)), (Function2)(new CommentCallback(this)), (Function1)(new SaveCallback(this))));
    }
}
