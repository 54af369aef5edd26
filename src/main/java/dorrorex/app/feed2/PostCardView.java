/*
 * Builds one feed post card in code and lays it out by hand. The constructor creates, styles and
 * adds each child in a fixed draw order, widens touch areas, and keeps the Glide manager and the
 * tap callbacks that this package's click listeners invoke. onMeasure works down the card and
 * fills one Rect per child: a header with avatar, footer text, optional timestamp, tag and action
 * button; a 3:2 media block with icons over its right side; then optional sections and a separator
 * whose bottom becomes the card height. onLayout only applies those rects, so it needs a measure
 * pass to run first.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.ExtendedTouchImageView;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.presentation.R;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.media2.MediaContainer;
import dorrorex.app.ui.HalfOpenIntRange;
import dorrorex.app.ui.RangesKt;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Visual representation of a post.
 */
public final class PostCardView extends TouchAreaViewGroup {
    /**
     * Each Rect is a child's frame in this view's coordinates. onMeasure fills it and onLayout
     * reads it. The rects are reused across passes, so an optional child's rect keeps old values
     * while that child is GONE. That is why onLayout checks visibility before using one.
     */
    private final Rect avatarBounds = new Rect();
    private final Rect bodyBounds = new Rect();
    private final Rect separatorBounds = new Rect();
    private final Rect commentBounds = new Rect();
    private final Rect linkBounds = new Rect();
    private final Rect captionBounds = new Rect();
    private final Rect likeBounds = new Rect();
    private final Rect dividerBounds = new Rect();
    private final Rect subtitleBounds = new Rect();
    private final Rect mediaBounds = new Rect();
    private final Rect moreBounds = new Rect();
    private final Rect actionBounds = new Rect();
    private final Rect shareBounds = new Rect();
    private final Rect timestampBounds = new Rect();
    private final Rect tagBounds = new Rect();
    private final Rect footerBounds = new Rect();

    @NonNull
    final AvatarView avatar;

    @NonNull
    final StyledTextView bodyText;

    @NonNull
    private final View separator;

    @NonNull
    final LoadingIconView commentIcon;

    @NonNull
    final LinkPreviewView linkPreview;

    @NonNull
    final StyledTextView deletedOverlay;

    @NonNull
    final StyledTextView captionText;

    @NonNull
    final LoadingIconView likeIcon;

    @NonNull
    final View dividerView;

    @NonNull
    final StyledTextView subtitleText;

    /**
     * Image and share listeners read getCurrentImageIndex from this container, and the card's
     * video getter and setter delegate to it.
     */
    @NonNull
    MediaContainer media;

    /**
     * MoreClickListener passes this button as the View argument of moreTapped.
     */
    @NonNull
    final ExtendedTouchImageView moreButton;

    @NonNull
    final InterstateButton actionButton;

    @NonNull
    final LoadingIconView shareIcon;

    @NonNull
    final StyledTextView timestampText;

    @NonNull
    final ImageWidgetView tagView;

    @NonNull
    final StyledTextView footerText;

    /**
     * Receives the post id and a View; MoreClickListener supplies moreButton as that view.
     */
    @NonNull
    final Function2<Id, View, Unit> moreTapped;

    /**
     * Stores the Glide manager and ten callbacks, then creates and styles all seventeen children.
     * It sets the touch extensions and adds the children in the order that decides what draws on
     * top.
     */
    public PostCardView(
            @NonNull Context context,
            @NonNull RequestManager glide,
            @NonNull Function1<? super Id, Unit> authorTapped,
            @NonNull Function1<? super Id, Unit> commentTapped,
            @NonNull Function1<? super Id, Unit> followTapped,
            @NonNull Function2<? super Id, ? super Integer, Unit> imageTapped,
            @NonNull Function1<? super WidgetIntent, Unit> intentTriggered,
            @NonNull Function1<? super Id, Unit> likeTapped,
            @NonNull Function1<? super Uri, Unit> linkTapped,
            @NonNull Function2<? super Id, ? super View, Unit> moreTapped,
            @NonNull Function2<? super Id, ? super Integer, Unit> shareTapped,
            @NonNull Function1<? super Id, Unit> videoTapped
    ) {
        super(context);

        this.glide = glide;
        // These casts only drop the wildcard bounds so each callback is stored with its exact
        // parameter types. They are unchecked generic casts and do nothing at run time.
        this.authorTapped = (Function1<Id, Unit>) authorTapped;
        this.commentTapped = (Function1<Id, Unit>) commentTapped;
        this.followTapped = (Function1<Id, Unit>) followTapped;
        this.imageTapped = (Function2<Id, Integer, Unit>) imageTapped;
        this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
        this.likeTapped = (Function1<Id, Unit>) likeTapped;
        this.linkTapped = (Function1<Uri, Unit>) linkTapped;
        this.moreTapped = (Function2<Id, View, Unit>) moreTapped;
        this.shareTapped = (Function2<Id, Integer, Unit>) shareTapped;
        this.videoTapped = (Function1<Id, Unit>) videoTapped;

        avatar = new AvatarView(context, (byte) 0);

        bodyText = new StyledTextView(context, (byte) 0);
        // Integer.MAX_VALUE removes the line cap, so measureHeightForWidth in onMeasure returns
        // the height of the full text.
        bodyText.setMaxLines(Integer.MAX_VALUE);
        // LinkMovementMethod makes links inside the text respond to taps.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        bodyText.setStyle(StyledTextView.TextStyle.BODY_1);
        bodyText.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));

        separator = new View(context);
        separator.setBackgroundColor(ContextKt.getColorRes(context, R.color.sand));

        commentIcon = new LoadingIconView(context);
        commentIcon.setIcon(R.drawable.ic_comment_asphalt_24, R.color.asphalt);

        linkPreview = new LinkPreviewView(context, glide);

        // Overlay for a deleted post. It shows the deleted string centered over a snow background
        // at 90% alpha, so the card beneath shows through faintly. It is added last and sized to
        // the whole card.
        deletedOverlay = new StyledTextView(context, (byte) 0);
        deletedOverlay.setGravity(Gravity.CENTER);
        deletedOverlay.setStyle(StyledTextView.TextStyle.BODY_2);
        deletedOverlay.setText(deletedOverlay.getResources().getString(R.string.deleted));
        deletedOverlay.setBackgroundColor(ColorUtils.withAlpha(
                ContextKt.getColorRes(context, R.color.snow),
                0.9f));
        deletedOverlay.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));

        captionText = new StyledTextView(context, (byte) 0);
        captionText.setMaxLines(Integer.MAX_VALUE);
        captionText.setMovementMethod(LinkMovementMethod.getInstance());
        captionText.setStyle(StyledTextView.TextStyle.BODY_1);
        captionText.setTextColor(ContextKt.getColorRes(context, R.color.stone));

        likeIcon = new LoadingIconView(context);

        dividerView = new View(context);
        dividerView.setBackgroundColor(ContextKt.getColorRes(context, R.color.sand));

        subtitleText = new StyledTextView(context, (byte) 0);
        subtitleText.setMaxLines(Integer.MAX_VALUE);
        subtitleText.setMovementMethod(LinkMovementMethod.getInstance());
        subtitleText.setStyle(StyledTextView.TextStyle.BODY_1);
        subtitleText.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));

        media = new MediaContainer(context, glide);

        moreButton = new ExtendedTouchImageView(context);
        // The theme's borderless selectable background gives the more button a press ripple with
        // no fixed border.
        moreButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackgroundBorderless));
        moreButton.setColorFilter(ContextKt.getColorRes(context, R.color.sand));
        moreButton.setImageResource(R.drawable.ic_more_horiz_stone_24);

        actionButton = new InterstateButton(context);

        shareIcon = new LoadingIconView(context);
        shareIcon.setIcon(R.drawable.ic_share_asphalt_24, R.color.asphalt);

        timestampText = new StyledTextView(context, (byte) 0);
        timestampText.setGravity(Gravity.CENTER_VERTICAL);
        timestampText.setStyle(StyledTextView.TextStyle.BODY_2);
        timestampText.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));

        tagView = new ImageWidgetView(context, (byte) 0);
        footerText = new StyledTextView(context, (byte) 0);
        footerText.setGravity(Gravity.CENTER_VERTICAL);
        footerText.setStyle(StyledTextView.TextStyle.MINI_TEXT_2);
        footerText.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));

        // Spacing units used for the touch extensions below and, read again, for the whole layout
        // in onMeasure and onLayout.
        @Px final int gridInc = getResources().getDimensionPixelSize(R.dimen.grid_increment);
        @Px final int smallGridInc = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
        // Lets children draw outside their own frames instead of being cut at their edges.
        setClipChildren(false);
        setBackgroundColor(ContextKt.getColorRes(context, R.color.snow));
        // The avatar, the text views and the action button get a uniform 2*gridInc extension. The
        // three icons get four separate values and the more button two, so their hit areas grow by
        // different amounts.
        ExtendedTouchAreaKt.setExtendedTouchArea(avatar, 2 * gridInc);
        ExtendedTouchAreaKt.setExtendedTouchArea(bodyText, 2 * gridInc);
        ExtendedTouchAreaKt.applyExtendedTouchArea(commentIcon, smallGridInc, gridInc, smallGridInc, gridInc);
        ExtendedTouchAreaKt.setExtendedTouchArea(captionText, 2 * gridInc);
        ExtendedTouchAreaKt.applyExtendedTouchArea(likeIcon, gridInc, gridInc, smallGridInc, gridInc);
        ExtendedTouchAreaKt.setExtendedTouchArea(subtitleText, 2 * gridInc);
        ExtendedTouchAreaKt.setExtendedTouchAreaSymmetric(moreButton, 2 * gridInc, gridInc);
        ExtendedTouchAreaKt.setExtendedTouchArea(actionButton, 2 * gridInc);
        ExtendedTouchAreaKt.applyExtendedTouchArea(shareIcon, smallGridInc, gridInc, gridInc, gridInc);

        // Children draw in the order they are added. Media comes first so the like, comment and
        // share icons that sit over its right side draw above it. deletedOverlay comes last so it
        // covers everything.
        addView(media);
        addView(commentIcon);
        addView(likeIcon);
        addView(shareIcon);
        addView(avatar);
        addView(bodyText);
        addView(separator);
        addView(linkPreview);
        addView(captionText);
        addView(subtitleText);
        addView(dividerView);
        addView(moreButton);
        addView(actionButton);
        addView(timestampText);
        addView(tagView);
        addView(footerText);
        addView(deletedOverlay);
    }

    final RequestManager glide;

    final Function1<Id, Unit> authorTapped;
    final Function1<Id, Unit> commentTapped;
    final Function1<Id, Unit> followTapped;
    final Function2<Id, Integer, Unit> imageTapped;
    final Function1<WidgetIntent, Unit> intentTriggered;
    final Function1<Id, Unit> likeTapped;
    final Function1<Uri, Unit> linkTapped;
    final Function2<Id, Integer, Unit> shareTapped;
    final Function1<Id, Unit> videoTapped;

    public final boolean getCanPlayVideo() {
        return media.getCanPlayVideo();
    }

    /**
     * While the card is disabled, each touch is reported as handled without reaching any child, so
     * none of the click listeners fire. An enabled card dispatches touches normally.
     */
    @Override public final boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public final void setLoopingVideo(boolean loopingVideo) {
        media.setLoopingVideo(loopingVideo);
    }

    /**
     * Only places children into the rects from the last onMeasure. The l, t, r and b arguments are
     * unused; only the overlay reads the current size, through getWidth and getHeight.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int gridInc = getResources().getDimensionPixelSize(R.dimen.grid_increment);

        ViewKt.layoutInFrame(avatar, avatarBounds);
        // Widens the avatar's hit area to the right, up to gridInc past the footer text's right
        // edge, so the header strip beside the avatar also counts as an avatar tap. For example,
        // gridInc 8, avatar right 56 and footer right 200 give 8 + 144 = 152 px.
        avatar.setExtendedTouchAreaRight(gridInc + (footerBounds.right - avatarBounds.right));
        ViewKt.layoutInFrame(separator, separatorBounds);
        ViewKt.layoutInFrame(commentIcon, commentBounds);
        ViewKt.layoutInFrame(captionText, captionBounds);
        ViewKt.layoutInFrame(likeIcon, likeBounds);
        ViewKt.layoutInFrame(media, mediaBounds);
        ViewKt.layoutInFrame(moreButton, moreBounds);
        ViewKt.layoutInFrame(shareIcon, shareBounds);
        ViewKt.layoutInFrame(footerText, footerBounds);

        // Optional children are laid out only when not GONE, because onMeasure leaves their rects
        // untouched in that case and the values may be stale.
        if (bodyText.getVisibility() != GONE) {
            ViewKt.layoutInFrame(bodyText, bodyBounds);
        }

        if (linkPreview.getVisibility() != GONE) {
            ViewKt.layoutInFrame(linkPreview, linkBounds);
        }

        // The overlay ignores any rect and covers the whole card, from 0,0 to the current width
        // and height.
        if (deletedOverlay.getVisibility() != GONE) {
            deletedOverlay.layout(0, 0, getWidth(), getHeight());
        }

        if (subtitleText.getVisibility() != GONE) {
            ViewKt.layoutInFrame(subtitleText, subtitleBounds);
        }

        if (dividerView.getVisibility() != GONE) {
            ViewKt.layoutInFrame(dividerView, dividerBounds);
        }

        if (actionButton.getVisibility() != GONE) {
            ViewKt.layoutInFrame(actionButton, actionBounds);
        }

        if (timestampText.getVisibility() != GONE) {
            ViewKt.layoutInFrame(timestampText, timestampBounds);
        }

        if (tagView.getVisibility() != GONE) {
            ViewKt.layoutInFrame(tagView, tagBounds);
        }
    }

    /**
     * Uses only the width from the spec and ignores heightMeasureSpec. The height is the running y
     * after all sections are stacked, which ends at the separator's bottom.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int gridInc = getResources().getDimensionPixelSize(R.dimen.grid_increment);
        final int smallGridInc = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int footerRight;
        // The action button is pinned at the top right, and the footer row must end 2*gridInc
        // before it. For example, width 400, gridInc 8 and a button 80 wide give actionBounds
        // 312..392 and footerRight 296. With no button, footerRight is 384.
        if (actionButton.getVisibility() != GONE) {
            ViewKt.measureUnbounded(actionButton);
            actionBounds.top = 2 * gridInc;
            actionBounds.right = width - gridInc;
            RectKt.setWidthFromRight(actionBounds, actionButton.getMeasuredWidth());
            RectKt.setBottomFromHeight(actionBounds, actionButton.getMeasuredHeight());
            footerRight = actionBounds.left - 2 * gridInc;
        } else {
            footerRight = width - 2 * gridInc;
        }
        // The avatar sits at (2*gridInc, 2*gridInc) at its natural size, and header text starts
        // gridInc to its right. For example, 16 + 40 + 8 = 64.
        ViewKt.measureUnbounded(avatar);
        avatarBounds.left = 2 * gridInc;
        avatarBounds.top = 2 * gridInc;
        RectKt.setWidthFromLeft(avatarBounds, avatar.getMeasuredWidth());
        RectKt.setBottomFromHeight(avatarBounds, avatar.getMeasuredHeight());
        final int headerLeft = avatarBounds.right + gridInc;
        int footerTextRight;
        // A visible tag first takes the end of the footer row, and the footer text gets the width
        // left before it minus smallGridInc. The tag's final position is set below, once the text
        // width is known.
        if (tagView.getVisibility() != GONE) {
            ViewKt.measureUnbounded(tagView);
            tagBounds.right = footerRight;
            RectKt.setWidthFromRight(tagBounds, tagView.getMeasuredWidth());
            RectKt.setBottomFromHeight(tagBounds, tagView.getMeasuredHeight());
            footerTextRight = tagBounds.left - smallGridInc;
        } else {
            footerTextRight = footerRight;
        }
        footerBounds.left = headerLeft;
        // The footer text is capped at the room before the tag, or before footerRight, and its row
        // is always 2*gridInc tall.
        RectKt.setWidthFromLeft(footerBounds, ViewKt.measureWidthAtMost(footerText, footerTextRight - footerBounds.left));
        RectKt.setBottomFromHeight(footerBounds, (2 * gridInc));
        // With a timestamp, the footer and the timestamp form two stacked 2*gridInc rows starting
        // at the avatar's top. Without one, the single footer row is centered on the avatar.
        if (timestampText.getVisibility() != GONE) {
            RectKt.setTop(footerBounds, 2 * gridInc);
            timestampBounds.left = headerLeft;
            timestampBounds.top = footerBounds.bottom;
            RectKt.setBottomFromHeight(timestampBounds, (2 * gridInc));
            RectKt.setWidthFromLeft(
                    timestampBounds,
                    ViewKt.measureWidthAtMost(timestampText, footerRight - timestampBounds.left));
            ViewKt.measureExactly(timestampText, timestampBounds);
        } else {
            RectKt.setCenterY(footerBounds, RectKt.getCenterY(avatarBounds));
        }
        // The tag is then moved to sit smallGridInc after the footer text's actual right edge and
        // is centered on that row. A short footer therefore pulls the tag left of footerRight.
        if (tagView.getVisibility() != GONE) {
            RectKt.setCenterY(tagBounds, RectKt.getCenterY(footerBounds));
            RectKt.setLeft(tagBounds, footerBounds.right + smallGridInc);
        }

        // Media spans the width minus gridInc on each side and starts 2*gridInc below the avatar.
        final int mediaWidth = width - gridInc - gridInc;
        final int topMediaTop = (2 * gridInc) + avatarBounds.bottom;
        // Gives a 3:2 shape. For example, mediaWidth 384 gives round(384 / 3 * 2) = 256.
        final int mediaHeight = Math.round(mediaWidth / 3f * 2f);
        // The like, comment and share icons stack down over the media's right side, gridInc apart.
        // Each is right-aligned at mediaWidth, which is gridInc inside the media's right edge at
        // gridInc + mediaWidth. With 32 px icons and a media top of 72, they occupy 80..112,
        // 120..152 and 160..192.
        ViewKt.measureUnbounded(likeIcon);
        likeBounds.right = mediaWidth;
        likeBounds.top = topMediaTop + gridInc;
        RectKt.setWidthFromRight(likeBounds, likeIcon.getMeasuredWidth());
        RectKt.setBottomFromHeight(likeBounds, likeIcon.getMeasuredHeight());
        final int commentTop = likeBounds.bottom + gridInc;
        ViewKt.measureUnbounded(commentIcon);
        commentBounds.right = mediaWidth;
        commentBounds.top = commentTop;
        RectKt.setWidthFromRight(commentBounds, commentIcon.getMeasuredWidth());
        RectKt.setBottomFromHeight(commentBounds, commentIcon.getMeasuredHeight());
        final int shareTop = commentBounds.bottom + gridInc;
        ViewKt.measureUnbounded(shareIcon);
        shareBounds.right = mediaWidth;
        shareBounds.top = shareTop;
        RectKt.setWidthFromRight(shareBounds, shareIcon.getMeasuredWidth());
        RectKt.setBottomFromHeight(shareBounds, shareIcon.getMeasuredHeight());
        final int rightBarBottom = shareBounds.bottom;
        mediaBounds.left = gridInc;
        mediaBounds.top = topMediaTop;
        RectKt.setWidthFromLeft(mediaBounds, mediaWidth);
        RectKt.setBottomFromHeight(mediaBounds, mediaHeight);
        ViewKt.measureExactly(media, mediaBounds);

        // y tracks the bottom of the last placed section. Each optional section below moves it
        // only when that section is visible.
        int y = mediaBounds.bottom;
        if (linkPreview.getVisibility() != GONE) {
            linkBounds.left = gridInc;
            linkBounds.top = y + gridInc;
            // The width is mediaWidth minus the left inset, so the preview ends at mediaWidth,
            // gridInc short of the media's right edge.
            RectKt.setWidthFromLeft(linkBounds, mediaWidth - linkBounds.left);
            RectKt.setBottomFromHeight(
                    linkBounds,
                    ViewKt.measureHeightForWidth(linkPreview, linkBounds.width()));
            y = linkBounds.bottom;
        }

        // Leaves a 2*gridInc gap after the media or link preview. The body then gets the same
        // margin above and below.
        y += 2 * gridInc;
        final int bodyMargin = 2 * gridInc;
        if (bodyText.getVisibility() != GONE) {
            bodyBounds.left = bodyMargin;
            bodyBounds.top = y;
            RectKt.setWidthFromLeft(bodyBounds, mediaWidth - bodyBounds.left);
            RectKt.setBottomFromHeight(
                    bodyBounds,
                    ViewKt.measureHeightForWidth(bodyText, bodyBounds.width()));
            y = bodyBounds.bottom + bodyMargin;
        }

        // The more button is measured first so the caption can leave room for the button's width
        // plus bodyMargin on the right. For example, mediaWidth 384, a 24 px button and margin 16
        // give captionRight 344 and a caption at most 328 wide.
        ViewKt.measureUnbounded(moreButton);
        RectKt.setWidthFromLeft(moreBounds, moreButton.getMeasuredWidth());
        RectKt.setBottomFromHeight(moreBounds, moreButton.getMeasuredHeight());
        final int captionRight = mediaWidth - (moreBounds.width() + bodyMargin);
        captionBounds.left = bodyMargin;
        captionBounds.top = y;
        // We must measure the captionText before creating the boundaries, because we don't constrain its height.
        captionText.measure(View.MeasureSpec.makeMeasureSpec(captionRight - captionBounds.left, View.MeasureSpec.AT_MOST), 0);
        RectKt.setWidthFromLeft(captionBounds, captionText.getMeasuredWidth());
        RectKt.setBottomFromHeight(captionBounds, captionText.getMeasuredHeight());
        // The more button follows the caption's measured right edge by bodyMargin and is centered
        // on it vertically, so it moves left with short captions.
        RectKt.setLeft(moreBounds, captionBounds.right + bodyMargin);
        RectKt.setCenterY(moreBounds, RectKt.getCenterY(captionBounds));
        // The caption is always measured and always advances y by its height plus bodyMargin,
        // whether or not any other section is shown.
        y = captionBounds.bottom + bodyMargin;

        // This equals mediaWidth, since both are the width minus 2*gridInc.
        final int subtitleRight = width - bodyMargin;
        if (dividerView.getVisibility() != GONE) {
            dividerBounds.left = bodyMargin;
            dividerBounds.top = y;
            // A short rule 3*gridInc wide and 1dp tall.
            RectKt.setWidthFromLeft(dividerBounds, 3 * gridInc);
            RectKt.setBottomFromHeight(dividerBounds, ContextKt.dpToPx(getContext(), 1f));
            ViewKt.measureExactly(dividerView, dividerBounds);
            y = dividerBounds.bottom + bodyMargin;
        }

        if (subtitleText.getVisibility() != GONE) {
            subtitleBounds.left = bodyMargin;
            subtitleBounds.top = y;
            RectKt.setWidthFromLeft(subtitleBounds, subtitleRight - subtitleBounds.left);
            RectKt.setBottomFromHeight(subtitleBounds, ViewKt.measureHeightForWidth(subtitleText, subtitleBounds.width()));
            y = subtitleBounds.bottom + bodyMargin;
        }

        // The separator is always placed, full width, with its left at 0 because that rect's left
        // is never set. Its bottom becomes the card's measured height.
        separatorBounds.top = y;
        RectKt.setWidthFromLeft(separatorBounds, width);
        RectKt.setBottomFromHeight(separatorBounds, ContextKt.dpToPx(getContext(), 1f));
        ViewKt.measureExactly(separator, separatorBounds);

        final int leftBarBottom = separatorBounds.bottom;
        y = leftBarBottom;

        // The overlay is measured to the full card size, which matches the full-bounds layout it
        // gets in onLayout.
        if (deletedOverlay.getVisibility() != GONE) {
            ViewKt.measureExactly(deletedOverlay, width, y);
        }

        setMeasuredDimension(width, y);
    }

    /**
     * Returns the media's vertical span in window coordinates as [top, top + height). For example,
     * top 300 and height 256 give 300 up to 556. Before layout the height is 0, so the span is
     * empty.
     */
    @NonNull public final HalfOpenIntRange getVerticalMediaLocationInWindow() {
        final int[] location = new int[] { 0, 0 };
        media.getLocationInWindow(location);
        final int top = location[1];

        return RangesKt.intRange(top, top + media.getHeight());
    }

    /**
     * A fixed-size round button holding a progress spinner and an icon, both added. setIcon shows
     * the icon and sets the spinner GONE.
     */
    static final class LoadingIconView extends TouchAreaViewGroup {
        final ProgressBar progressBar;
        private final Rect bounds = new Rect();

        final ImageView iconView;

        public LoadingIconView(@NonNull final Context context) {
            super(context);

            progressBar = new ProgressBar(context);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextKt.getColorRes(context, R.color.asphalt),
                    PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminate(true);

            iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.CENTER);

            // The same oval drawable serves as both the ripple content and its mask. The button
            // therefore shows a snow-colored circle, and the 20% asphalt ripple is clipped to it.
            final ShapeDrawable rippleMask = new ShapeDrawable(new OvalShape());
            rippleMask.getPaint().setColor(ContextKt.getColorRes(context, R.color.snow));
            setBackground(
                    new RippleDrawable(
                            ColorStateList.valueOf(
                                    ColorUtils.withAlpha(
                                            ContextKt.getColorRes(context, R.color.asphalt),
                                            0.2f)),
                            rippleMask,
                            rippleMask));

            addView(progressBar);
            addView(iconView);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            // The spinner uses its centered rect, while the icon fills the whole view and
            // ScaleType.CENTER centers the image.
            ViewKt.layoutInFrame(progressBar, bounds);
            iconView.layout(0, 0, r - l, b - t);
        }

        /**
         * Ignores both specs. The view is always a 4*gridInc square with a 2*gridInc spinner
         * centered in it. For example, gridInc 8 gives 32x32 with the spinner at 8..24 on both
         * axes.
         */
        @Override
        protected final void onMeasure(int widthSpec, int heightSpec) {
            final int gridInc = getResources().getDimensionPixelSize(R.dimen.grid_increment);
            final int size = 4 * gridInc;

            final int loadingSize = 2 * gridInc;
            RectKt.setWidthFromLeft(bounds, loadingSize);
            RectKt.setBottomFromHeight(bounds, loadingSize);
            RectKt.setCenterX(bounds, size / 2);
            RectKt.setCenterY(bounds, size / 2);
            ViewKt.measureExactly(progressBar, bounds);
            ViewKt.measureExactly(iconView, size, size);

            setMeasuredDimension(size, size);
        }

        public final void setIcon(@DrawableRes int res, @ColorRes int color) {
            iconView.setVisibility(VISIBLE);
            iconView.setColorFilter(ContextKt.getColorRes(getContext(), color));
            iconView.setImageResource(res);

            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Draws a pill-shaped header, made of an optional tag image and a title, plus an optional body
     * text. The body sits beside the pill when it fits and goes below it otherwise.
     */
    static final class LinkPreviewView extends ViewGroup {
        final ImageWidgetView tagView;
        final StyledTextView titleText;
        final StyledTextView bodyText;
        private final Rect tagBounds = new Rect();
        private final Rect titleBounds = new Rect();
        private final Rect bodyBounds = new Rect();

        final GradientDrawable background;
        private final View backgroundView;
        private final Rect backgroundBounds = new Rect();

        final RequestManager glide;

        public LinkPreviewView(Context context, @NonNull RequestManager glide) {
            super(context);

            this.glide = glide;

            tagView = new ImageWidgetView(context, (byte) 0);

            background = new GradientDrawable();
            backgroundView = new View(context);
            backgroundView.setBackground(background);

            titleText = new StyledTextView(context, (byte) 0);
            titleText.setStyle(StyledTextView.TextStyle.BODY_2);
            titleText.setTextColor(ContextKt.getColorRes(context, R.color.snow));

            bodyText = new StyledTextView(context, (byte) 0);
            bodyText.setMaxLines(Integer.MAX_VALUE);
            bodyText.setStyle(StyledTextView.TextStyle.BODY_1);
            bodyText.setTextColor(ContextKt.getColorRes(context, R.color.stone));

            setClipChildren(false);
            addView(backgroundView);
            addView(tagView);
            addView(titleText);
            addView(bodyText);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            ViewKt.layoutInFrame(backgroundView, backgroundBounds);
            ViewKt.layoutInFrame(titleText, titleBounds);
            if (tagView.getVisibility() != GONE) {
                ViewKt.layoutInFrame(tagView, tagBounds);
            }
            if (bodyText.getVisibility() != GONE) {
                ViewKt.layoutInFrame(bodyText, bodyBounds);
            }
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int gridInc = getResources().getDimensionPixelSize(R.dimen.grid_increment);
            final int smallGridInc = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
            final int width = MeasureSpec.getSize(widthMeasureSpec);

            backgroundBounds.left = 0;
            backgroundBounds.top = 0;
            // The pill's height is fixed at 6*smallGridInc. Its width is set only after the title
            // is measured.
            RectKt.setBottomFromHeight(backgroundBounds, 6 * smallGridInc);

            // The vertical center of the background is used to center the tag and the title.

            // If the tag view is visible, it comes first.
            int titleTextLeft;
            if (tagView.getVisibility() != GONE) {
                ViewKt.measureUnbounded(tagView);
                tagBounds.left = 0 + smallGridInc;
                RectKt.setWidthFromLeft(tagBounds, tagView.getMeasuredWidth());
                RectKt.setBottomFromHeight(tagBounds, tagView.getMeasuredHeight());
                RectKt.setCenterY(tagBounds, RectKt.getCenterY(backgroundBounds));

                titleTextLeft = tagBounds.right + smallGridInc;
            } else {
                // Without a tag, the title is inset 2*smallGridInc from the pill's left.
                titleTextLeft = 0 + 2 * smallGridInc;
            }

            // We then move to the title text.
            titleBounds.left = titleTextLeft;
            titleText.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            width - titleBounds.left,
                            View.MeasureSpec.AT_MOST),
                    0);
            RectKt.setWidthFromLeft(titleBounds, titleText.getMeasuredWidth());
            RectKt.setBottomFromHeight(titleBounds, titleText.getMeasuredHeight());
            RectKt.setCenterY(titleBounds, RectKt.getCenterY(backgroundBounds));
            // x is the pill's right edge: the title's right plus 2*smallGridInc of padding. For
            // example, smallGridInc 4, no tag and a 100 px title give the title 8..108 and x =
            // 116.
            int x = 2 * smallGridInc + titleBounds.right;

            // The background should end after the text.
            backgroundBounds.left = 0;
            RectKt.setWidthFromLeft(backgroundBounds, x - backgroundBounds.left);
            // Now that we know where the background will end, we can measure it.
            ViewKt.measureExactly(backgroundView, backgroundBounds);
            // A corner radius of half the height makes the ends fully round; a 24 px tall pill
            // gets 12.
            background.setCornerRadius(backgroundBounds.height() / 2f);

            // The background bottom is the initial y location; now we'll align the bodyText, if there is one.
            int y = backgroundBounds.bottom;
            if (bodyText.getVisibility() != GONE) {
                // bodyLeft is where the body would start beside the pill, 2*gridInc after it. The
                // body is still measured against the full width from gridInc, so it has room if it
                // goes below.
                final int bodyLeft = x +(2 * gridInc);
                bodyBounds.left = gridInc;
                bodyText.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                width - bodyBounds.left,
                                View.MeasureSpec.AT_MOST),
                        0);
                RectKt.setWidthFromLeft(bodyBounds, bodyText.getMeasuredWidth());
                RectKt.setBottomFromHeight(bodyBounds, bodyText.getMeasuredHeight());

                // The body sits next to the title when it fits, otherwise below the background.
                final boolean wrap = bodyBounds.width() <= width - bodyLeft;
                // wrap is true when the body fits beside the pill. For example, width 300, x 116
                // and gridInc 8 give bodyLeft 132 and 168 px of room. A 150 px body goes beside,
                // at 132..282. A 200 px body drops to top 24 + 8 = 32 at left gridInc.
                if (wrap) {
                    RectKt.setLeft(bodyBounds, bodyLeft);
                    RectKt.setCenterY(bodyBounds, RectKt.getCenterY(titleBounds));
                } else {
                    y += gridInc;
                    RectKt.setTop(bodyBounds, y);
                }
                // When the body sits beside the pill, y stays at the pill's bottom. Only the below
                // case extends the measured height, to the body's bottom plus smallGridInc.
                if (!wrap) {
                    y = bodyBounds.bottom + smallGridInc;
                }
            }

            setMeasuredDimension(width, y);
        }
    }
}
