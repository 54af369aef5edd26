/*
 * Draws the post targeting row as a custom ViewGroup with a ripple background, an indeterminate
 * progress bar, a title with an optional subtitle on the left, and a label on the right. The
 * loading flag is simply whether the progress bar is visible. onMeasure and onLayout branch on it,
 * so either only the bar or only the texts take space. Every text setter calls requestLayout
 * because label width and vertical placement depend on the measured texts. Clicks pushed into
 * privacyClickedSubject reach subscribers of privacyClicked.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import kotlin.text.StringsKt;

import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class PostTargetingView extends ViewGroup {
	/**
	 * Field initializers run after super(context), so getResources is already available here. This
	 * margin is used on both sides and between the title and the label.
	 */
	private final int keyline = this.getResources()
			.getDimensionPixelSize(TextResources.Dimens.material_keyline_2);
	private final AppCompatTextView labelView;
	private final AppCompatTextView subtitleView;
	private final AppCompatTextView titleView;
	private final ProgressBar progressBar;
	private final View background;
	final PublishSubject<PostTargetingItem> privacyClickedSubject;
	private final Observable<PostTargetingItem> privacyClicked;

	public PostTargetingView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		View backgroundView = new View(context);
		backgroundView.setBackground(ContextKt.getThemeDrawable(context, TextResources.Attrs.selectableItemBackground));
		this.addView(backgroundView);
		this.background = backgroundView;
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		this.addView((View) bar);
		this.progressBar = bar;
		AppCompatTextView title = new AppCompatTextView(context);
		title.setIncludeFontPadding(false);
		title.setMaxLines(1);
		title.setTextColor(ContextKt.getColorRes(context, TextResources.Colors.text));
		// Text sizes are given in raw pixels (unit 0) because the dimension is already resolved to
		// pixels.
		title.setTextSize(0, title.getResources().getDimensionPixelSize(TextResources.Dimens.material_text_subhead));
		// The texts start hidden while the progress bar starts visible, so the view shows the
		// loading state until setLoading(false) is called.
		title.setVisibility(View.GONE);
		this.addView((View) title);
		this.titleView = title;
		AppCompatTextView subtitle = new AppCompatTextView(context);
		subtitle.setIncludeFontPadding(false);
		subtitle.setGravity(Gravity.END);
		subtitle.setEllipsize(TextUtils.TruncateAt.END);
		subtitle.setMaxLines(1);
		subtitle.setTextColor(ContextKt.getColorRes(context, TextResources.Colors.textHint));
		subtitle.setTextSize(0, subtitle.getResources().getDimensionPixelSize(TextResources.Dimens.material_text_caption));
		subtitle.setVisibility(View.GONE);
		this.addView((View) subtitle);
		this.subtitleView = subtitle;
		AppCompatTextView label = new AppCompatTextView(context);
		label.setIncludeFontPadding(false);
		label.setGravity(Gravity.END);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setMaxLines(1);
		label.setTextColor(ContextKt.getColorRes(context, TextResources.Colors.textSecondary));
		label.setHintTextColor(ContextKt.getColorRes(context, TextResources.Colors.textHint));
		label.setTextSize(0, label.getResources().getDimensionPixelSize(TextResources.Dimens.material_text_subhead));
		label.setVisibility(View.GONE);
		this.addView((View) label);
		this.labelView = label;
		PublishSubject<PostTargetingItem> subject = PublishSubject.create();
		Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
		this.privacyClickedSubject = subject;
		// Slow subscribers lose clicks instead of buffering them.
		Observable<PostTargetingItem> clicked = this.privacyClickedSubject.onBackpressureDrop();
		Intrinsics.checkExpressionValueIsNotNull(clicked, "privacyClickedSubject.onBackpressureDrop()");
		this.privacyClicked = clicked;
		this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
	}

	public final CharSequence getLabel() {
		return labelView.getText();
	}

	public final void setLabel(CharSequence value) {
		labelView.setText(value);
		this.requestLayout();
	}

	public final CharSequence getLabelHint() {
		return labelView.getHint();
	}

	public final void setLabelHint(CharSequence value) {
		labelView.setHint(value);
		this.requestLayout();
	}

	public final boolean getLoading() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * The progress bar and the three texts are always toggled together, keeping getLoading and the
	 * measure and layout branches in agreement.
	 */
	public final void setLoading(boolean value) {
		progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
		labelView.setVisibility(value ? View.GONE : View.VISIBLE);
		subtitleView.setVisibility(value ? View.GONE : View.VISIBLE);
		titleView.setVisibility(value ? View.GONE : View.VISIBLE);
		this.requestLayout();
	}

	public final Observable<PostTargetingItem> getPrivacyClicked() {
		return this.privacyClicked;
	}

	public final CharSequence getSubtitle() {
		return subtitleView.getText();
	}

	public final void setSubtitle(CharSequence value) {
		subtitleView.setText(value);
		this.requestLayout();
	}

	public final CharSequence getTitle() {
		CharSequence text = titleView.getText();
		Intrinsics.checkExpressionValueIsNotNull(text, "titleTextView.text");
		return text;
	}

	public final void setTitle(CharSequence value) {
		// Unlike the other setters, the title rejects null.
		Intrinsics.checkParameterIsNotNull(value, "value");
		titleView.setText(value);
		this.requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The background fills the whole view so the ripple covers the entire row.
		this.background
				.layout(0, 0, this.background.getMeasuredWidth(), this.background.getMeasuredHeight());
		if(this.getLoading()) {
			// Centres the bar vertically at the left keyline; for example, a height of 200 and a
			// bar of 150 give top = 25.
			int top = (this.getMeasuredHeight() - this.progressBar.getMeasuredHeight()) / 2;
			this.progressBar.layout(this.keyline, top, this.keyline + this.progressBar.getMeasuredWidth(),
					top + this.progressBar.getMeasuredHeight());
		} else {
			boolean left = false;
			// A non-blank subtitle switches to a stacked title-and-subtitle layout; otherwise the
			// title alone is centred.
			if(!StringsKt.isBlank((CharSequence) subtitleView.getText())) {
				left = true;
			}

			int top;
			if(left) {
				// The two lines are centred as one block; for example, a height of 100 with a
				// title of 40 and a subtitle of 20 gives the title 20–60 and the subtitle 60–80.
				top = titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight();
				top = (this.getMeasuredHeight() - top) / 2;
				titleView.layout(this.keyline, top, this.keyline + titleView.getMeasuredWidth(),
						top + titleView.getMeasuredHeight());
				top = titleView.getBottom();
				subtitleView
						.layout(this.keyline, top, this.keyline + subtitleView.getMeasuredWidth(),
								top + subtitleView.getMeasuredHeight());
			} else {
				top = (this.getMeasuredHeight() - titleView.getMeasuredHeight()) / 2;
				titleView.layout(this.keyline, top, this.keyline + titleView.getMeasuredWidth(),
						top + titleView.getMeasuredHeight());
			}

			// The label is right-aligned one keyline in from the right edge and vertically centred
			// on its own.
			int left1 = this.getMeasuredWidth() - labelView.getMeasuredWidth() - this.keyline;
			top = (this.getMeasuredHeight() - labelView.getMeasuredHeight()) / 2;
			labelView.layout(left1, top, left1 + labelView.getMeasuredWidth(),
					top + labelView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec sizes are used, regardless of mode, so the parent must supply real width
		// and height values.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.background.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		if(this.getLoading()) {
			// The progress bar is a square at 75% of the row height; for example, 200 px gives 150
			// × 150.
			int mh = (int) (height * 0.75);
			this.progressBar.measure(MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY));
		} else {
			titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			subtitleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The label gets what remains after the title and three keylines (left margin, gap and
			// right margin), so on overflow the label is ellipsized, not the title.
			labelView.measure(
					MeasureSpec.makeMeasureSpec(width - titleView.getMeasuredWidth() - this.keyline * 3,
							MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}

		this.setMeasuredDimension(width, height);
	}
}
