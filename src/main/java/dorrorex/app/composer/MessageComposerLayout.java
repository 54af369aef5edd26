/*
 * Lays out a message input beside an optional square attachment button and turns user edits and
 * button taps into Rx streams. bind pushes a CreatePostData into both children: it writes the
 * message only while the input lacks focus, and the text watcher emits only while the input has
 * focus, so text set by bind never echoes back through getMessageChanged. onMeasure sizes the
 * button first, because the input's width is whatever remains beside it. onLayout then pins the
 * input to the top-left keyline and centres the button vertically near the right edge. Touches in
 * zones registered on additionalHitzones are intercepted by the layout and handled by that same
 * object, which is also its touch listener.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import dorrorex.app.model.datastructures.CreatePostData;
import dorrorex.app.model.datastructures.MediaItem;
import dorrorex.app.ui.ExtendedTouchDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static eu.callevo.fleet.android.ScreenMetrics.dpToPx;
import static dorrorex.app.o.extensions.ContextKt.getColorRes;
import static dorrorex.app.o.extensions.StringKt.emptyToNull;

public final class MessageComposerLayout extends ViewGroup {

    /**
     * Last data passed to bind; it starts as an empty CreatePostData, so it is not null before the
     * first bind.
     */
    CreatePostData postData = new CreatePostData();

    final AppCompatEditText messageInput;

    /**
     * Backs messageChanged; as a PublishSubject it gives each subscriber only edits made after it
     * subscribed, with no replay of the current text.
     */
    private final rx.subjects.PublishSubject<String> messageSubject;
    private final rx.Observable<String> messageChanged;

    final AttachmentButtonLayout mediaButton;
    /**
     * Taps on the attachment button, each carrying the sorted list of selected media from the
     * latest bind.
     */
    private final rx.Observable<List<MediaItem>> mediaClicked;
    private final int mediaMargin;

    /**
     * Serves both as this layout's touch listener and as the hit test in onInterceptTouchEvent, so
     * the two uses share one set of zones.
     */
    private final ExtendedTouchDelegate additionalHitzones = new ExtendedTouchDelegate();
    private final RectF textRect = new RectF();

    private final int keyline;
    private final float subheadSize;

    public MessageComposerLayout(Context context) {
        super(context);

        // The keyline is both the input's left and top inset and, through mediaMargin, the spacing
        // on each side of the attachment button.
        this.keyline = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

        this.subheadSize = this.getResources().getDimensionPixelSize(R.dimen.material_text_subhead);
        final AppCompatEditText message = new AppCompatEditText(context);
        message.setBackground(null);
        message.setGravity(Gravity.TOP);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.subheadSize);
        message.setTextColor(getColorRes(context, R.color.text));
        message.setHint(R.string.hint_addMessage);
        message.setHintTextColor(getColorRes(context, R.color.textHint));
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emits only for edits made while the input has focus, which keeps bind's setText
                // (done only without focus) from reaching subscribers; null text emits null, and
                // any other text goes through emptyToNull first.
                if (message.hasFocus()) {
                    MessageComposerLayout.this.messageSubject.onNext(s != null ? emptyToNull(s.toString()) : null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.addView(message);
        this.messageInput = message;

        // The watcher reads messageSubject only when text changes, which cannot happen before this
        // assignment, so creating the subject after registering the listener does not reach a null
        // field.
        this.messageSubject = rx.subjects.PublishSubject.create();
        this.messageChanged = messageSubject;

        final AttachmentButtonLayout media = new AttachmentButtonLayout(context);
        this.addView(media);
        this.mediaButton = media;
        this.mediaClicked = mediaButton.mediaClicks;
        // The button uses the keyline as its margin on both sides in onMeasure and on the right in
        // onLayout.
        mediaMargin = keyline;

        this.setOnTouchListener(additionalHitzones);

        this.setBackgroundColor(getColorRes(context, android.R.color.white));
    }

    public final ExtendedTouchDelegate getAdditionalHitzones() {
        return additionalHitzones;
    }

    public final rx.Observable<String> getMessageChanged() {
        return this.messageChanged;
    }

    public final rx.Observable<List<MediaItem>> getMediaClicked() {
        return this.mediaClicked;
    }

    /**
     * Shows the message of the post, unless the input is being edited, and a thumbnail of the
     * selected images or video with their count; a tap on it emits the selected media.
     */
    public final void bind(CreatePostData createPostData, RequestManager requestManager) {
        this.postData = createPostData;
        // Skipping setText while the input has focus keeps the user's cursor and in-progress text
        // from being replaced by the bound value.
        if (!messageInput.hasFocus()) {
            messageInput.setText(createPostData.getMessage());
        }

        final List<MediaItem> selected = new ArrayList<MediaItem>(createPostData.getSelectedImages());
        // Videos are used only when no image is selected, so a mix shows just the images; two
        // images and one video give a count of 2.
        if (selected.isEmpty()) {
            selected.addAll(createPostData.getSelectedVideos());
        }
        // After sorting with SelectionIndexComparator, the first element supplies the thumbnail.
        Collections.sort(selected, SelectionIndexComparator.INSTANCE);
        mediaButton.postData = createPostData;
        mediaButton.attachment = selected.isEmpty() ? null : selected.get(0);
        // With nothing selected the button is GONE, which onMeasure and onLayout read to give the
        // input the full width.
        if (mediaButton.attachment == null) {
            mediaButton.setVisibility(View.GONE);
        } else {
            // The thumbnail view is created once and reused; inserting it at index 0 puts it
            // before the badge, which was added first, so the badge draws on top of it.
            if (mediaButton.thumbnailView == null) {
                ImageView thumbnail = new ImageView(getContext());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaButton.addView(thumbnail, 0);
                mediaButton.thumbnailView = thumbnail;
            }
            requestManager.load(mediaButton.attachment.getUri()).centerCrop().into((ImageView) mediaButton.thumbnailView);
            // The badge text is always the count but shows only above one: three images show 3,
            // while a single video hides the badge.
            mediaButton.badge.setText(String.valueOf(selected.size()));
            mediaButton.badge.setVisibility(selected.size() > 1 ? View.VISIBLE : View.GONE);
            // The listener captures this bind's list, so each later bind replaces it with the new
            // selection.
            mediaButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaButton.mediaSubject.onNext(selected);
                }
            });
            mediaButton.setVisibility(View.VISIBLE);
        }
        // Visibility and the badge can change the button's measured size and, with it, the input
        // width derived from it.
        requestLayout();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a registered zone contains the event, the layout takes the gesture, so later events
        // reach its own touch listener, additionalHitzones, instead of the children.
        if (additionalHitzones.hitTest(ev)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The input is placed at its measured size with its top-left corner at (keyline, keyline).
        messageInput.layout(keyline, keyline, keyline + messageInput.getMeasuredWidth(), keyline + messageInput.getMeasuredHeight());

        final int textLeft = keyline;
        final int textTop = keyline;
        final int textRight = 0;
        final int textBottom = this.getMeasuredHeight() - messageInput.getBottom();
        textRect.set(textLeft, textTop, textRight, textBottom);

        additionalHitzones.addHitZone(textRect, messageInput);

        if (mediaButton.getVisibility() == View.VISIBLE) {
            // The button sits mediaMargin in from the right edge and is centred vertically; a
            // width of 1000, a button of 140 and a margin of 16 give a left edge of 844.
            int buttonLeft = this.getMeasuredWidth() - mediaButton.getMeasuredWidth() - mediaMargin;
            int buttonTop = (this.getMeasuredHeight() - mediaButton.getMeasuredHeight()) / 2;
            mediaButton.layout(buttonLeft, buttonTop, buttonLeft + mediaButton.getMeasuredWidth(), buttonTop + mediaButton.getMeasuredHeight());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int callerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int callerHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The button is measured first and unconstrained, because the input's width depends on it;
        // UNSPECIFIED sends AttachmentButtonLayout to its self-sizing branch.
        if (mediaButton.getVisibility() == View.VISIBLE) {
            mediaButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // With width 1000, keyline 16 and a button of 140, the input gets 1000 - 16 - 16 - 140 -
        // 16 = 812 px; without the button it gets 1000 - 32 = 968.
        int textWidth = mediaButton.getVisibility() == View.VISIBLE ? (callerWidth - keyline - mediaMargin - mediaButton.getMeasuredWidth() - mediaMargin) : (callerWidth - (2 * keyline));
        int textHeight = callerHeight - keyline;

        // The width is exact and the height AT_MOST, so the input grows with its content up to the
        // space below the top keyline.
        messageInput.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.AT_MOST));

        // The layout takes the full size from both specs, whatever their modes.
        this.setMeasuredDimension(callerWidth, callerHeight);
    }

    /**
     * Square button that shows a thumbnail of the first selected item, with a count badge centred
     * on the thumbnail's bottom-right corner; MessageComposerLayout.bind fills in its fields and
     * click listener.
     */
    static final class AttachmentButtonLayout extends ViewGroup {
        CreatePostData postData;
        MediaItem attachment;

        /**
         * Receives the selected list from the click listener set in bind and is exposed as
         * mediaClicks.
         */
        final rx.subjects.PublishSubject<List<MediaItem>> mediaSubject;
        final rx.Observable<List<MediaItem>> mediaClicks;

        final int iconSize;

        final BadgeView badge;

        /**
         * Null until bind first has an attachment; bind creates it before making the button
         * visible, so a visible button has a thumbnail.
         */
        View thumbnailView;
        private final int horizontalPadding;

        public AttachmentButtonLayout(Context context) {
            super(context);

            this.postData = new CreatePostData();

            BadgeView badge = new BadgeView(context);
            badge.setBadgeBackgroundColor(getColorRes(context, R.color.accent));
            badge.setVisibility(View.GONE);
            this.addView(badge);
            this.badge = badge;

            this.mediaSubject = rx.subjects.PublishSubject.create();
            this.mediaClicks = this.mediaSubject;

            // One dp of padding on each side of the 64 dp thumbnail.
            this.horizontalPadding = dpToPx(this.getResources(), 1f);
            this.iconSize = dpToPx(this.getResources(), 64f);
        }

        @Override
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {
            // The thumbnail is centred in the button, and the badge is centred on the thumbnail's
            // bottom-right corner, so it overhangs by half its own size.
            if (thumbnailView != null) {
                int thumbnailLeft = (this.getMeasuredWidth() - thumbnailView.getMeasuredWidth()) / 2;
                int thumbnailTop = (this.getMeasuredHeight() - thumbnailView.getMeasuredHeight()) / 2;
                thumbnailView.layout(thumbnailLeft, thumbnailTop, thumbnailLeft + thumbnailView.getMeasuredWidth(), thumbnailTop + thumbnailView.getMeasuredHeight());

                if (badge.getVisibility() == View.VISIBLE) {
                    int badgeLeft = thumbnailView.getRight() - (badge.getMeasuredWidth() / 2);
                    int badgeTop = thumbnailView.getBottom() - (badge.getMeasuredHeight() / 2);
                    badge.layout(badgeLeft, badgeTop, badgeLeft + badge.getMeasuredWidth(), badgeTop + badge.getMeasuredHeight());
                }
            }
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View thumbnailView = this.thumbnailView;

            // Under an exact width the button takes the given size and passes both specs unchanged
            // to its children.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                if (thumbnailView != null) {
                    thumbnailView.measure(widthMeasureSpec, heightMeasureSpec);
                }

                badge.measure(widthMeasureSpec, heightMeasureSpec);
            } else if (thumbnailView != null) {
                // Otherwise the button is a square sized from the thumbnail: a 64 px icon plus 2
                // px of padding gives 66, and a visible 20 px badge makes it 86.
                if (badge.getVisibility() == View.VISIBLE) {
                    badge.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }

                thumbnailView.measure(MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.iconSize, MeasureSpec.EXACTLY));
                int size = thumbnailView.getMeasuredWidth() + (2 * horizontalPadding);

                if (badge.getVisibility() == View.VISIBLE) {
                    size += badge.getMeasuredWidth();
                }

                this.setMeasuredDimension(size, size);
            }
        }

        @Override
        public final void setPressed(boolean pressed) {
            super.setPressed(pressed);
            // Dims to half opacity while pressed as touch feedback.
            this.setAlpha(pressed ? 0.5f : 1f);
        }
    }
}
