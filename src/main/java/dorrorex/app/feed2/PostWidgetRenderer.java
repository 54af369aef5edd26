/*
 * Binds post cards in a feed. createView builds a PostCardView wired with one callback object per
 * user action. bind fills a card from a PostWidget plus live state read from the host: the post,
 * follow and like pending flags, and deletion. onRecycle and attachHost both choose which visible
 * card's video loops. The renderer holds only the host, and the callback classes in this package
 * reach it through access$getHost$p. bind resets views as well as filling them, for example hiding
 * the footer when the title is null, so a recycled card shows the new post.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import java.util.Iterator;

import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.entities.Post;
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
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.media2.MediaContainer;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.ui.HalfOpenIntRange;
import eu.callevo.fleet.layout.RectKt;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PostWidgetRenderer implements WidgetRenderer.RecyclableRenderer {

    /**
     * Set once in the constructor; it supplies the repository, services, settings and visible
     * items used below and by the callback classes.
     */
    private final ScreenHost host;

    /**
     * Singleton that reports PostWidget as the widget type this renderer handles and creates one
     * renderer per host.
     */
    public static final class Factory implements WidgetRenderer.RendererFactory<PostWidget> {
        public static Factory INSTANCE = null;

        private static Class<PostWidget> widgetClass = null;

        static {
            // Order matters. Static initializers run top to bottom, so INSTANCE and widgetClass
            // are first set to null, and this block then creates the Factory whose constructor
            // fills both. Moving the block above those declarations would let their null
            // initializers overwrite the values.
            new Factory();
        }

        @Override
        public final Class<PostWidget> getWidgetClass() {
            return widgetClass;
        }

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Each call returns a new renderer bound to the given host.
            return (WidgetRenderer) (new PostWidgetRenderer(context));
        }

        private Factory() {
            INSTANCE = this;
            widgetClass = PostWidget.class;
        }
    }

    @Override
    public final void bind(View view, Labeled model) {
        // MediaPlayer.setDataSource declares a checked exception; it is rethrown unchanged.
        try {
            // view must be a PostCardView and model a PostWidget; otherwise these casts throw
            // ClassCastException before any null check.
            PostCardView card = (PostCardView) view;
            PostWidget widget = (PostWidget) model;
            Intrinsics.checkParameterIsNotNull(card, "view");
            Intrinsics.checkParameterIsNotNull(widget, "widget");
            // If the post is not in the repository, nothing below runs and the card keeps what it
            // showed before.
            Post post = (Post) this.host.getRepository().findEntity(widget.postId, false);
            if (post != null) {
                PostWidget.PromotedAction promotedAction = widget.promotedAction;
                boolean favorite;
                boolean following;
                // Follow state is looked up only for a Follow promoted action; for any other
                // action both flags stay false.
                if (promotedAction instanceof PostWidget.PromotedAction.Follow) {
                    User user = (User) this.host.getRepository().findEntity(((PostWidget.PromotedAction.Follow) promotedAction).userId, false);
                    // A user missing from the repository counts as not followed.
                    following = user != null ? user.isFollowing() : false;
                    // favorite holds whether a follow or unfollow for this user is still pending;
                    // it later swaps the action button to an activity indicator.
                    favorite = this.host.getItemActionHandler().isFollowOperationPendingForUser(((PostWidget.PromotedAction.Follow) promotedAction).userId);
                } else {
                    following = false;
                    favorite = false;
                }
                // pending is true when the sharing service reports the post as deleted; it
                // disables the card and shows the deleted overlay.
                boolean pending = this.host.getSharingService().isPostDeleted(widget.postId);
                // While a like operation is pending, the like button shows a progress bar and
                // takes no taps.
                boolean likePending = this.host.getDialogs().isLikeOperationPending(widget.postId);
                boolean liked = post.liked;
                WidgetString caption = post.formattedLikes;
                Intrinsics.checkParameterIsNotNull(widget, "widget");
                card.setEnabled(!pending);
                // The avatar is bound at a square of four grid increments; for example, a 12 px
                // increment gives a 48 px square.
                int dimensionPixelSize = card.getResources().getDimensionPixelSize(R.dimen.grid_increment);
                card.avatar.bind(widget.avatar, card.glide, RectKt.square(dimensionPixelSize * 4));
                // Click listeners are replaced on each bind so they refer to the current card and
                // widget, not to ones left over from recycling.
                card.avatar.setOnClickListener((View.OnClickListener) new AuthorClickListener(card, widget));
                String title = widget.title;
                // The title is set as plain text, without rich-text styling; a null title hides
                // the footer.
                if (title != null) {
                    StyledTextView titleView = card.footerText;
                    Context titleContext = card.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(titleContext, "context");
                    titleView.setText((CharSequence) title);
                    card.footerText.setVisibility(View.VISIBLE);
                } else {
                    card.footerText.setVisibility(View.GONE);
                }
                card.footerText.setOnClickListener((View.OnClickListener) new AuthorClickListener(card, widget));
                PostWidget.Conditions conditions = widget.conditions;
                // Non-null conditions show the link preview, tinted with their palette colour,
                // with an optional icon and secondary text, each hidden when null.
                if (conditions != null) {
                    card.linkPreview.setVisibility(View.VISIBLE);
                    PostCardView.LinkPreviewView conditionsView = card.linkPreview;
                    Intrinsics.checkParameterIsNotNull(conditions, "conditions");
                    GradientDrawable badgeBackground = conditionsView.background;
                    PaletteColor conditionsColor = conditions.backgroundColor;
                    Context conditionsContext = conditionsView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(conditionsContext, "context");
                    badgeBackground.setColor(ElementColorKt.elementColor(conditionsColor, conditionsContext));
                    conditionsView.titleText.setText((CharSequence) conditions.primaryText);
                    WidgetIcon conditionsIcon = conditions.icon;
                    if (conditionsIcon != null) {
                        conditionsView.tagView.setVisibility(View.VISIBLE);
                        ImageWidgetView.bindDefault(conditionsView.tagView, conditionsIcon, conditionsView.glide);
                    } else {
                        conditionsView.tagView.setVisibility(View.GONE);
                    }
                    String subtitle = conditions.secondaryText;
                    if (subtitle != null) {
                        conditionsView.bodyText.setText((CharSequence) subtitle);
                        conditionsView.bodyText.setVisibility(View.VISIBLE);
                    } else {
                        conditionsView.bodyText.setVisibility(View.GONE);
                    }
                    // The preview's children may have changed text and visibility, so layout is
                    // requested on it.
                    conditionsView.requestLayout();
                } else {
                    card.linkPreview.setVisibility(View.GONE);
                }
                card.deletedOverlay.setVisibility(pending ? View.VISIBLE : View.GONE);
                StyledTextView bodyView = card.bodyText;
                WidgetString body = widget.body;
                Context bodyContext = card.getContext();
                Intrinsics.checkExpressionValueIsNotNull(bodyContext, "context");
                // A null body clears the text. Otherwise the body is built as styled text whose
                // link taps go to the card's linkTapped callback.
                bodyView.setText(body == null ? null : (CharSequence) RichTextKt.buildStyledText(body, bodyContext, card.bodyText.getStyle(), card.linkTapped));
                // The button is disabled and its listener removed, and the progress bar replaces
                // the icon.
                if (likePending) {
                    card.likeIcon.setEnabled(false);
                    card.likeIcon.setOnClickListener(null);
                    PostCardView.LoadingIconView likeButton = card.likeIcon;
                    likeButton.progressBar.setVisibility(View.VISIBLE);
                    likeButton.iconView.setVisibility(View.GONE);
                } else {
                    card.likeIcon.setEnabled(true);
                    card.likeIcon.setOnClickListener((View.OnClickListener) new LikeClickListener(card, widget));
                    // liked comes from the repository post, not the widget, so the icon follows
                    // the post's current state.
                    if (liked) {
                        card.likeIcon.setIcon(R.drawable.ic_favorite_asphalt_24, R.color.clementine);
                    } else {
                        card.likeIcon.setIcon(R.drawable.ic_favorite_border_asphalt_24, R.color.asphalt);
                    }
                }
                // The divider and the caption built from post.formattedLikes are shown together
                // and hidden together.
                card.dividerView.setVisibility(caption != null ? View.VISIBLE : View.GONE);
                if (caption != null) {
                    StyledTextView captionView = card.captionText;
                    Context captionContext = card.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(captionContext, "context");
                    captionView.setText((CharSequence) RichTextKt.buildStyledText(caption, captionContext, card.captionText.getStyle(), card.linkTapped));
                    card.captionText.setVisibility(View.VISIBLE);
                } else {
                    card.captionText.setVisibility(View.GONE);
                }
                MediaContainer mediaContainer = card.media;
                PostWidget.Media media = widget.media;
                PaletteColor backgroundColor = widget.mediaBackgroundColor;
                // The media background colour must be non-null; it is resolved once, then applied
                // to the container and, for video, to the video view.
                Intrinsics.checkParameterIsNotNull(backgroundColor, "backgroundColor");
                Context mediaContext = mediaContainer.getContext();
                Intrinsics.checkExpressionValueIsNotNull(mediaContext, "context");
                int color = ElementColorKt.elementColor(backgroundColor, mediaContext);
                mediaContainer.setBackgroundColor(color);
                // Images: the slideshow is shown, the video is hidden with its loop reset, and the
                // container is marked not looping.
                if (media instanceof PostWidget.Media.Images) {
                    mediaContainer.slideshow.setUrls(((PostWidget.Media.Images) media).urls);
                    mediaContainer.slideshow.setVisibility(View.VISIBLE);
                    mediaContainer.videoView.setVisibility(View.GONE);
                    mediaContainer.videoView.resetLoop();
                    mediaContainer.setLoopingVideo(false);
                } else if (media instanceof PostWidget.Media.Video) {
                    mediaContainer.videoView.setVisibility(View.VISIBLE);
                    MediaContainer.VideoView2 videoPlayer = mediaContainer.videoView;
                    Uri uri = ((PostWidget.Media.Video) media).url;
                    // The player is reset only when the URI changed, so binding the same URL twice
                    // skips the reset and the prepare the second time.
                    if (!Intrinsics.areEqual(uri, videoPlayer.videoUri)) {
                        videoPlayer.videoUri = uri;
                        videoPlayer.backgroundDrawable.setVisible(true, false);
                        // MediaPlayer accepts a data source only in its idle state, which reset()
                        // returns it to.
                        videoPlayer.player.reset();
                        if (uri != null) {
                            videoPlayer.player.setDataSource(uri.toString());
                            // prepareAsync returns at once, so the state records preparing; a null
                            // URI instead leaves the state idle.
                            videoPlayer.player.prepareAsync();
                            videoPlayer.state = MediaContainer.VideoView2.PlayerState.preparing;
                        } else {
                            videoPlayer.state = MediaContainer.VideoView2.PlayerState.idle;
                        }
                        // applyPlayback runs after the state is updated, in either case.
                        videoPlayer.applyPlayback();
                    }
                    mediaContainer.videoView.setVideoBackgroundColor(color);
                    mediaContainer.slideshow.setVisibility(View.GONE);
                } else if (Intrinsics.areEqual((Object) media, (Object) null)) {
                    mediaContainer.slideshow.setVisibility(View.GONE);
                    mediaContainer.videoView.setVisibility(View.GONE);
                    mediaContainer.videoView.resetLoop();
                    mediaContainer.setLoopingVideo(false);
                }
                // The media click listener is chosen from widget.media separately, using the same
                // three cases; a null media removes it.
                PostWidget.Media clickedMedia = widget.media;
                if (clickedMedia instanceof PostWidget.Media.Images) {
                    card.media.setOnClickListener((View.OnClickListener) new ImageClickListener(card, widget));
                } else if (clickedMedia instanceof PostWidget.Media.Video) {
                    card.media.setOnClickListener((View.OnClickListener) new VideoClickListener(card, widget));
                } else if (Intrinsics.areEqual((Object) clickedMedia, (Object) null)) {
                    card.media.setOnClickListener(null);
                }
                card.commentIcon.setOnClickListener((View.OnClickListener) new CommentClickListener(card, widget));
                card.shareIcon.setOnClickListener((View.OnClickListener) new ShareClickListener(card, widget));
                PostWidget.PromotedAction action = widget.promotedAction;
                // For Follow, the text, fill and colour follow the current state: outline and
                // asphalt with the unfollow title, or solid and clementine with the follow title.
                if (action instanceof PostWidget.PromotedAction.Follow) {
                    card.actionButton.setText(following ? (CharSequence) ((PostWidget.PromotedAction.Follow) action).unfollowTitle
                            : (CharSequence) ((PostWidget.PromotedAction.Follow) action).followTitle);
                    card.actionButton.setVisibility(View.VISIBLE);
                    card.actionButton.applyStyle(InterstateButton.Size.small, following ? InterstateButton.Fill.outline : InterstateButton.Fill.solid,
                            ContextKt.getColorRes(card.getContext(), following ? R.color.asphalt : R.color.clementine));
                    // While the follow operation is pending, the button shows an activity
                    // indicator and has no listener, so taps do nothing.
                    if (favorite) {
                        card.actionButton.setShowsActivityIndicator(true);
                        card.actionButton.setOnClickListener(null);
                    } else {
                        card.actionButton.setShowsActivityIndicator(false);
                        card.actionButton.setOnClickListener((View.OnClickListener) new FollowClickListener(card, action));
                    }
                } else if (action instanceof PostWidget.PromotedAction.Simple) {
                    // The indicator is cleared here in case a recycled card last showed a pending
                    // follow.
                    card.actionButton.setShowsActivityIndicator(false);
                    card.actionButton.setText((CharSequence) ((PostWidget.PromotedAction.Simple) action).title);
                    card.actionButton.setVisibility(View.VISIBLE);
                    card.actionButton.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.solid,
                            ContextKt.getColorRes(card.getContext(), R.color.clementine));
                    card.actionButton.setOnClickListener((View.OnClickListener) new IntentClickListener(card, action));
                } else {
                    // With no promoted action the button is hidden, and its listener and style are
                    // left as they were.
                    card.actionButton.setVisibility(View.GONE);
                }
                card.moreButton.setOnClickListener((View.OnClickListener) new MoreClickListener(card, widget));
                String byline = widget.subtitle;
                if (byline != null) {
                    card.timestampText.setText((CharSequence) byline);
                    card.timestampText.setVisibility(View.VISIBLE);
                } else {
                    card.timestampText.setVisibility(View.GONE);
                }
                WidgetIcon badge = widget.titleIcon;
                if (badge != null) {
                    card.tagView.setVisibility(View.VISIBLE);
                    ImageWidgetView.bindDefault(card.tagView, badge, card.glide);
                } else {
                    card.tagView.setVisibility(View.GONE);
                }
                // The subtitle is rebuilt on each bind from widget.details, with the same link
                // callback as the body and the caption.
                card.subtitleText.setText((CharSequence) RichTextKt.buildStyledText(widget.details, card.getContext(), card.subtitleText.getStyle(), card.linkTapped));
                // Layout is requested once every child's text and visibility are set.
                card.requestLayout();
            }
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable without wrapping, so callers see the same
            // exception type, checked or not.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onRecycle(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Both recycling and attaching re-run the looping-video choice over the host's current
        // visible items.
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
        // Walks the host's visible items in iteration order; views that are not PostCardView are
        // skipped.
        Iterator<WidgetRenderer.VisibleItem> items = this.host.getVisibleItems().iterator();

        while (items.hasNext()) {
            View itemView = items.next().view;
            PostCardView card = itemView instanceof PostCardView ? (PostCardView) itemView : null;
            if (card != null) {
                boolean onScreen = false;
                // Cards that cannot play video count as off screen and have looping switched off
                // below.
                if (card.getCanPlayVideo()) {
                    HalfOpenIntRange location = card.getVerticalMediaLocationInWindow();
                    // Midpoint of the media's vertical span in window coordinates. For example,
                    // start 100 and endExclusive 300 give (300 − 100) / 2 + 100 = 200. Adding half
                    // the length to start avoids summing the two bounds, which could overflow when
                    // both are large.
                    int mediaMedian = (location.endExclusive - location.start) / 2 + location.start;
                    // The host's settings object decides whether that midpoint counts as visible.
                    onScreen = this.host.getSettings().contains(mediaMedian);
                }

                if (!onScreen) {
                    // Cards failing the check have looping turned off.
                    card.setLoopingVideo(false);
                } else if (card.media.looping) {
                    // A qualifying card that is already looping ends the search at once, so no
                    // other video is started and later cards are not visited.
                    return;
                } else if (bestCard != null) {
                    // Among qualifying cards the smallest getTop() wins; on a tie, the card met
                    // first stays.
                    if (card.getTop() < bestCard.getTop()) {
                        bestCard = card;
                    }
                } else {
                    bestCard = card;
                }
            }
        }

        // If no card qualifies, no video is started.
        if (bestCard != null) {
            bestCard.setLoopingVideo(true);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable leave without a throws clause, because T is
     * inferred as an unchecked type at the call site. The RuntimeException return type lets
     * callers write throw rethrow(...), so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PostWidgetRenderer(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.host = context;
    }

    /**
     * Static accessor for the private host. The callback classes in this package reach the host
     * only through it, so it must stay accessible to them.
     */
    public static final ScreenHost access$getHost$p(PostWidgetRenderer renderer) {
        return renderer.host;
    }

    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        // The callback objects are passed by position, so their order must match the PostCardView
        // constructor's parameters. HandleIntentRef and OpenUrlRef are bound to the host directly;
        // the other eight hold this renderer.
        return (View)(new PostCardView(viewContext, this.host.getGlide(), (Function1)(new ToggleLikeCallback(this)), (Function1)(new ShareCallback(this)), (Function1)(new FollowUserCallback(this)), (Function2)(new VoteCallback(this)), (Function1)(new HandleIntentRef(this.host)), (Function1)(new LikePostCallback(this)), (Function1)(new OpenUrlRef(this.host)), (Function2)(new PostMenuOpener(this)), (Function2)(new CommentCallback(this)), (Function1)(new SaveCallback(this))));
    }
}
