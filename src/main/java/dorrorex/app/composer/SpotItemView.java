/*
 * Draws one selectable row for a post targeting item by measuring and placing five child views by
 * hand instead of using a stock layout. The constructor creates the children and reads spacing
 * from dimension resources. onMeasure sizes the children and must run before onLayout, which
 * positions each child from those measured sizes. bindItem fills the row from a PostTargetingItem
 * and a Glide RequestManager. It also sets whether the subtitle and edit button are visible, which
 * both measure and layout read to decide what to size and place.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.o.extensions.ContextKt;

/**
 * A list row for a post targeting item: checkbox, icon, title, subtitle and an edit button.
 */
public final class SpotItemView extends ViewGroup {

    private final AppCompatCheckBox checkBox;
    private final AppCompatImageView imageView;
    private final AppCompatButton editButton;
    private final AppCompatTextView titleView;
    private final AppCompatTextView subtitleView;
    private final int trailingMargin;
    /**
     * Used as the gap before the checkbox and again between checkbox and icon; onMeasure also adds
     * it above and below the checkbox when computing height.
     */
    private final int keyline = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
    private final int iconSize;
    private final int leftGap;

    public SpotItemView(Context context) {
        super(context);

        this.checkBox = new AppCompatCheckBox(context);
        {
            AppCompatCheckBox checkBox = this.checkBox;
            // The checkbox only shows the selection written by bindItem and takes neither clicks
            // nor focus itself.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);
            addView((View) checkBox);
        }

        this.leftGap = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);
        // Fixed icon edge length: onMeasure forces the image view to exactly this square, and
        // bindItem asks Glide for a bitmap of the same size.
        this.iconSize = getResources().getDimensionPixelSize(R.dimen.icon);

        this.imageView = new AppCompatImageView(context);
        addView((View) this.imageView);

        this.titleView = new AppCompatTextView(context);
        {
            AppCompatTextView titleView = this.titleView;
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(ContextKt.getColorRes(context, R.color.text));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.material_text_subhead));
            titleView.setMaxLines(1);
            addView(titleView);
        }

        this.subtitleView = new AppCompatTextView(context);
        {
            AppCompatTextView subtitleView = this.subtitleView;
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setTextColor(ContextKt.getColorRes(context, R.color.textSecondary));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.material_text_body1));
            addView(subtitleView);
        }

        this.trailingMargin = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);

        this.editButton = new AppCompatButton(ContextKt.wrapWithTheme(context, R.style.Widget_AppCompat_Button_Borderless_Colored));
        {
            AppCompatButton editButton = this.editButton;
            // The theme's selectable item background replaces the one from the wrapped style,
            // giving the button the theme's touch feedback.
            editButton.setBackground(ContextKt.getThemeDrawable(context, R.attr.selectableItemBackground));
            editButton.setText(R.string.btn_edit);
            addView((View) editButton);
        }
        // onMeasure compares this floor against the content height, so the row is never shorter
        // than it.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.material_keyline_3));
    }

    @NonNull
    public AppCompatButton getEditButton() {
        return editButton;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The checkbox sits one keyline from the start and is vertically centered.
        {
            int l2 = keyline;
            // Integer division centres the child vertically: a 72 px row and a 24 px checkbox give
            // a top of 24.
            int t2 = (getMeasuredHeight() - checkBox.getMeasuredHeight()) / 2;
            checkBox.layout(l2,
                            t2,
                            l2 + checkBox.getMeasuredWidth(),
                            t2 + checkBox.getMeasuredHeight());
        }

        // The imageView follows the checkbox after another keyline.
        {
            // Depends on the checkbox having just been laid out above, so its right edge is
            // current.
            int l = checkBox.getRight() + keyline;
            int t = (getMeasuredHeight() - imageView.getMeasuredHeight()) / 2;
            imageView.layout(l,
                             t,
                             l + imageView.getMeasuredWidth(),
                             t + imageView.getMeasuredHeight());
        }

        if (subtitleView.getVisibility() ==  View.VISIBLE) {
            {
                // We place our title and subtitle left-aligned, vertically centered as a pair,
                // starting after the image + the leftGap.
                int l = imageView.getRight() + leftGap;
                // Title and subtitle are centred as one block. With a 72 px row, a 24 px title and
                // a 20 px subtitle, the top is 14 and the subtitle starts at the title's bottom,
                // 38.
                int t = (getMeasuredHeight() - (titleView.getMeasuredHeight() +
                        subtitleView.getMeasuredHeight())) / 2;
                titleView.layout(l,
                                 t,
                                 l + titleView.getMeasuredWidth(),
                                 t + titleView.getMeasuredHeight()
                );
                // Following the title we place the subtitle. We adhere to the same left,
                // but vertically layout directly under the title.
                {
                    int l2 = l;
                    int t2 = titleView.getBottom();
                    subtitleView.layout(l2,
                                        t2,
                                        l2 + subtitleView.getMeasuredWidth(),
                                        t2 + subtitleView.getMeasuredHeight());
                }
            }
        }else {
            // Without a subtitle the title alone is vertically centered,
            // starting after the image + the leftGap.
            int l = imageView.getRight() + leftGap;
            int t = (getMeasuredHeight() - titleView.getMeasuredHeight()) / 2;
            titleView.layout(l,
                    t,
                    l + titleView.getMeasuredWidth(),
                    t + titleView.getMeasuredHeight()
            );
        }

        // A gone button is skipped here, just as it is in onMeasure.
        if(editButton.getVisibility() == View.VISIBLE) {
            int r2 = getMeasuredWidth() - trailingMargin;
            int l = r2 - editButton.getMeasuredWidth();
            int t = (getMeasuredHeight() - editButton.getMeasuredHeight()) / 2;
            editButton.layout(l,
                    t,
                    l + editButton.getMeasuredWidth(),
                    t + editButton.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Only the size of the width spec is used, whatever its mode, and it becomes the row's
        // measured width.
        int w = MeasureSpec.getSize(wSpec);

        if(editButton.getVisibility() == View.VISIBLE) {
            // Unspecified specs let the button, checkbox and text heights follow their own
            // content; only the icon is forced to iconSize.
            editButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                               MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        checkBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        imageView.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY),
                          MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY));

        // This mirrors the horizontal offsets used in onLayout. The trailingMargin is
        // subtracted only with a visible button, and the result can be negative on very narrow widths.
        int textWidth = w
                - keyline
                - checkBox.getMeasuredWidth()
                - keyline
                - imageView.getMeasuredWidth()
                - leftGap;
        // With width 400, keyline 16, checkbox 32, icon 40 and leftGap 24, the text gets 272. A
        // visible 80 px button with a 16 px trailingMargin cuts that to 176.
        if(editButton.getVisibility() == View.VISIBLE) {
            textWidth -= editButton.getMeasuredWidth() + trailingMargin;
        }
        // AT_MOST lets short text stay narrower than textWidth while longer text is cut at it. The
        // title is held to one line with an ending ellipsis; the subtitle has no line limit.
        titleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        subtitleView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                             MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int minimumHeight = getMinimumHeight();
        // Content height is the tallest of four values: the checkbox with a keyline above and
        // below, the icon with leftGap above and below, the title plus a visible subtitle, and the
        // button. For example, keyline 16 with a 32 px checkbox gives 64.
        Integer contentHeight = ArraysKt.maxOrNull(new int[] {
                keyline * 2 + checkBox.getMeasuredHeight(),
                (leftGap * 2) + imageView.getMeasuredHeight(),
                titleView.getMeasuredHeight() + (subtitleView.getVisibility() ==  View.VISIBLE ? subtitleView.getMeasuredHeight():0),
                editButton.getMeasuredHeight()});
        if (contentHeight == null) {
            Intrinsics.throwNpe();
        }
        // The final height is the larger of the content height and the minimum height set in the
        // constructor.
        Integer h = ArraysKt.maxOrNull(new int[] { minimumHeight, contentHeight });
        if (h == null) {
            Intrinsics.throwNpe();
        }

        setMeasuredDimension(w, h);
    }

    /**
     * Static binder that takes the row as an explicit argument. Each branch writes the image,
     * tint, checkbox, title, button and subtitle, so binding the same row again replaces what a
     * previous bind set.
     */
    public static void bindItem(SpotItemView self, @NonNull PostTargetingItem postTargetingItem, @NonNull RequestManager requestManager) {
        // Image settings come from the item returned by getItemForImage, while title, selection
        // and subtitle come from postTargetingItem itself.
        PostTargetingItem item = postTargetingItem.getItemForImage();
        // Template images are tinted with the accent colour; otherwise any tint from an earlier
        // bind is removed.
        if(item.getImageIsTemplate()) {
            self.imageView.setColorFilter(ContextKt.getColorRes(self.getContext(), R.color.accent));
        }else {
            self.imageView.clearColorFilter();
        }

        // Glide decodes the URL as a center-cropped bitmap, iconSize square, matching the exact
        // size the image view is measured at.
        BitmapRequestBuilder<String, Bitmap> ibuilder = requestManager
                .load(item.getImageUrl())
                .asBitmap()
                .override(self.iconSize, self.iconSize)
                .centerCrop();

        if(item.getImageShouldBeCircle()) {
            ibuilder.transform(new CropCircleTransformation(self.getContext()));
        }

        ibuilder.into(self.imageView);

        self.checkBox.setChecked(postTargetingItem.isSelected());

        self.titleView.setText(postTargetingItem.getTitle());

        self.subtitleView.setVisibility(TextUtils.isEmpty(self.subtitleView.getText())
                ? View.GONE
                : View.VISIBLE);

        String subtitle;
        // The edit button appears only when the item has a subsection, no missing scopes and at
        // least one selected id. In that case the subtitle describes the subsection selection
        // instead of the plain subtitle.
        if(postTargetingItem.getSubsection() != null
                && postTargetingItem.getMissingFacebookScopes().isEmpty()
                && !postTargetingItem.getSelectedItemIdsIncludingSubsections().isEmpty()) {
            self.editButton.setVisibility(View.VISIBLE);
            subtitle = postTargetingItem.getSubtitleForSubsectionSelection();
        }else {
            self.editButton.setVisibility(View.GONE);
            subtitle = postTargetingItem.getSubtitle();
        }

        self.subtitleView.setText(subtitle);
        // Visibility is decided from the new subtitle after it is set, so an empty or null
        // subtitle hides the view and onLayout centres the title alone.
        self.subtitleView.setVisibility(TextUtils.isEmpty(subtitle)
                ? View.GONE
                : View.VISIBLE);
    }
}
