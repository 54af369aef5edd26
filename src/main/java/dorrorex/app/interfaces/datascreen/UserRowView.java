/*
 * Fixed-height user list row built in code: a circular avatar at the start, up to three stacked
 * text lines, and a follow button at the end with a wider invisible tap area. onMeasure gives the
 * row the full available width and the keyline-4 dimension as its height. onLayout then positions
 * the children from those measured sizes, so it relies on measure having run first. Whether the
 * name and subtitle lines are visible changes both the text block's height and how the lines
 * stack.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.interfaces.Resources2;
import dorrorex.app.o.extensions.ContextKt;

public final class UserRowView extends ViewGroup {
    final AppCompatTextView titleView;
    final AppCompatTextView nameView;
    final AppCompatTextView subtitleView;
    final FollowButton followingButton;
    final UserImageView avatarView;
    /**
     * Avatar edge in pixels, used as both the measured width and the measured height.
     */
    final int avatarSize;
    /**
     * Row height, read from the same dimension as startInset.
     */
    private final int rowHeight;
    private final int padding;
    private final int avatarInset;
    private final int startInset;
    /**
     * Full-size view carrying the selectable item background behind all content.
     */
    private final View background;
    /**
     * Invisible view spanning the full row height at the end of the row, sized to the follow
     * button plus padding on both sides.
     */
    private final View followingClickArea;

    public UserRowView(Context context) {
        super(context);
        this.followingClickArea = new View(context);
        this.padding = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
        this.followingButton = new FollowButton(context, (byte) 0);
        this.background = new View(context);
        this.background.setBackground(ContextKt.getThemeDrawable(context, Resources2.Attrs.selectableItemBackground));
        AppCompatTextView appCompatTextView = new AppCompatTextView(context);
        // Only the name line has font padding turned off.
        appCompatTextView.setIncludeFontPadding(false);
        appCompatTextView.setMaxLines(1);
        appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
        appCompatTextView.setTextColor(ContextKt.getColorRes(context, Resources2.Colors.textSecondary));
        appCompatTextView.setTextSize(0, (float) appCompatTextView.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body2));
        this.nameView = appCompatTextView;
        appCompatTextView = new AppCompatTextView(context);
        appCompatTextView.setMaxLines(1);
        appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
        appCompatTextView.setTextColor(ContextKt.getColorRes(context, Resources2.Colors.textSecondary));
        appCompatTextView.setTextSize(0, (float) appCompatTextView.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body2));
        this.subtitleView = appCompatTextView;
        this.startInset = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_4);
        this.avatarSize = getResources().getDimensionPixelSize(Resources2.Dimens.material_avatar_image_size);
        this.avatarInset = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_2);
        this.avatarView = new UserImageView(context, null, 2, null);
        appCompatTextView = new AppCompatTextView(context);
        appCompatTextView.setMaxLines(1);
        appCompatTextView.setEllipsize(TextUtils.TruncateAt.END);
        appCompatTextView.setTextColor(ContextKt.getColorRes(context, Resources2.Colors.text));
        appCompatTextView.setTextSize(0, (float) appCompatTextView.getResources().getDimensionPixelSize(Resources2.Dimens.material_text_body1));
        this.titleView = appCompatTextView;
        this.rowHeight = getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_4);
        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
        // Children are added in drawing order, so the background is drawn below everything and the
        // click area, added last, lies on top of the follow button.
        addView(this.background);
        addView(this.nameView);
        addView(this.subtitleView);
        addView(this.avatarView);
        addView(this.titleView);
        addView(this.followingButton);
        addView(this.followingClickArea);
    }

    /**
     * The wider tap target at the row's end, not the button itself.
     */
    public final View getFollowingButtonClickView() {
        return this.followingClickArea;
    }

    public final FollowButton getFollowingButton() {
        return this.followingButton;
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        this.background.layout(0, 0, this.background.getMeasuredWidth(), this.background.getMeasuredHeight());
        // The avatar sits keyline 2 from the start edge and is centered vertically.
        i = (getMeasuredHeight() - this.avatarView.getMeasuredHeight()) / 2;
        this.avatarView.layout(this.avatarInset, i, this.avatarInset + this.avatarView.getMeasuredWidth(), this.avatarView.getMeasuredHeight() + i);
        i = getMeasuredWidth() - this.followingClickArea.getMeasuredWidth();
        this.followingClickArea.layout(i, 0, this.followingClickArea.getMeasuredWidth() + i, this.followingClickArea.getMeasuredHeight());
        i = (getMeasuredHeight() - this.followingButton.getMeasuredHeight()) / 2;
        // The button keeps one padding from the end edge, so it sits centered inside the click
        // area, which is the button width plus two paddings wide.
        i2 = (getMeasuredWidth() - this.followingButton.getMeasuredWidth()) - this.padding;
        this.followingButton.layout(i2, i, this.followingButton.getMeasuredWidth() + i2, this.followingButton.getMeasuredHeight() + i);
        // Height of the stacked text block, centered vertically below.
        i2 = this.titleView.getMeasuredHeight();
        // Hidden name or subtitle lines do not count toward the block height.
        if (this.nameView.getVisibility() == View.VISIBLE) {
            i2 += this.nameView.getMeasuredHeight();
        }
        if (this.subtitleView.getVisibility() == View.VISIBLE) {
            i2 += this.subtitleView.getMeasuredHeight();
        }
        // Example: a 216 px row with a 60 px title, a 40 px name and the subtitle hidden gives a
        // 100 px block and a top of (216 - 100) / 2 = 58.
        i2 = (getMeasuredHeight() - i2) / 2;
        this.titleView.layout(this.startInset, i2, this.startInset + this.titleView.getMeasuredWidth(), this.titleView.getMeasuredHeight() + i2);
        if (this.nameView.getVisibility() == View.VISIBLE) {
            int bottom = this.titleView.getBottom();
            this.nameView.layout(this.startInset, bottom, this.startInset + this.nameView.getMeasuredWidth(), this.nameView.getMeasuredHeight() + bottom);
        }
        // The subtitle goes below the name when the name is shown, and otherwise directly below
        // the title.
        if (this.subtitleView.getVisibility() == View.VISIBLE) {
            int bottom;
            if (this.nameView.getVisibility() == View.VISIBLE) {
                bottom = this.nameView.getBottom();
            } else {
                bottom = this.titleView.getBottom();
            }
            this.subtitleView.layout(this.startInset, bottom, this.startInset + this.subtitleView.getMeasuredWidth(), this.subtitleView.getMeasuredHeight() + bottom);
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // Only the size of the width spec is used, whatever its mode, and the height is always
        // rowHeight.
        i = MeasureSpec.getSize(i);
        i2 = this.rowHeight;
        this.background.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(i2, MeasureSpec.EXACTLY));
        this.avatarView.measure(MeasureSpec.makeMeasureSpec(this.avatarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.avatarSize, MeasureSpec.EXACTLY));
        // The follow button is measured first, since both the click area and the text width limit
        // depend on its width.
        this.followingButton.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.followingClickArea.measure(MeasureSpec.makeMeasureSpec(this.followingButton.getMeasuredWidth() + (this.padding * 2), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(i2, MeasureSpec.EXACTLY));
        // Text width limit: a 1080 px row with a 216 px inset, 48 px padding and a 200 px button
        // gives 1080 - 216 - 48 - 200 - 48 = 568 px, and longer text ellipsizes at the end.
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(i - this.startInset - this.padding - this.followingButton.getMeasuredWidth() - this.padding, MeasureSpec.AT_MOST);
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(0, 0);
        this.titleView.measure(makeMeasureSpec, makeMeasureSpec2);
        this.nameView.measure(makeMeasureSpec, makeMeasureSpec2);
        this.subtitleView.measure(makeMeasureSpec, makeMeasureSpec2);
        setMeasuredDimension(i, i2);
    }
}
