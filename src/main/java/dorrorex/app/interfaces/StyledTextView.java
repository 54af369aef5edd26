/*
 * Single-line, end-ellipsized text view styled by a TextStyle constant. applyStyle turns the
 * style's fonts, sizes, tracking and line height into TextView settings and pixel spacings.
 * onMeasure trims those spacings from the height and picks a vertical offset, which onDraw applies
 * by shifting the canvas. Touch moves and scrolling are swallowed so the text stays put.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dorrorex.app.o.extensions.ContextKt;

import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class StyledTextView
extends eu.callevo.fleet.layout.ExtendedTouchTextView {
	/**
	 * Spacings are pixel values set in applyStyle; verticalOffset is recomputed on each measure
	 * and read by onDraw.
	 */
	private TextStyle  style;
	private int        topSpacing;
	private int        bottomSpacing;
	private int        verticalOffset;

	/**
	 * Applies the default style at once, so the spacings exist before the first measure.
	 */
	public StyledTextView(final Context context) {
		super(context);
		style = TextStyle.CAPTION_1;
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(1);
		applyStyle();
	}

	public StyledTextView(final Context context, final byte marker) {
		this(context);
	}

	public TextStyle getStyle() {
		return style;
	}

	/**
	 * Skips reapplying when the same constant is set again.
	 */
	public void setStyle(final TextStyle value) {
		if (!style.equals(value)) {
			style = value;
			applyStyle();
		}
	}

	/**
	 * The context must be stored before getFont or getEstimatedLineHeight run, because their lazy
	 * values read it on first use and are then cached per constant.
	 */
	private void applyStyle() {
		// The style loads its fonts through this context the first time they are needed.
		style.context = getContext().getApplicationContext();
		// Example: CAPTION_1 removes 2.5 dp at each edge; at 2 px per dp both spacings round to 5
		// px.
		bottomSpacing = Math.round(ContextKt.dpToPxFloat(getContext(),
		                           style.getBottomSpacingToRemove()));
		setLetterSpacing(style.getTracking());
		topSpacing = Math.round(ContextKt.dpToPxFloat(getContext(),
		                        style.getTopSpacingToRemove()));
		setTextSize(style.getTextSize());
		setTypeface(style.getFont());
		// Extra spacing is the style's line height in pixels minus the font's own line spacing, so
		// with multiplier 1 lines sit lineHeight apart.
		setLineSpacing(ContextKt.dpToPxFloat(getContext(), style.getLineHeight()) -
		               style.getEstimatedLineHeight(), 1);
		// Writes twice the larger spacing straight into TextView's private shadow radius, e.g. 10f
		// for 5 px spacings, leaving every other shadow setting as it was.
		try {
			shadowRadiusField.setFloat(this, Math.max(bottomSpacing,
			                                          topSpacing) * 2f);
		} catch (final IllegalAccessException error) {
			throw rethrow(error);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Save and restore keep the offset from leaking into later drawing on this canvas.
		canvas.save();
		canvas.translate(0f, (float)verticalOffset);
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
	                         final int heightMeasureSpec) {
		int        specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int        specMode   = View.MeasureSpec.getMode(heightMeasureSpec);
		final int  calculatedHeight;
		final int  actualHeight;

		// Measure with the removed top and bottom spacing added back,
		// then trim it from the measured height.
		switch (specMode) {
			// Example: AT_MOST 100 px with 5 px spacings becomes AT_MOST 110, letting the text lay
			// out at full size before trimming.
			case View.MeasureSpec.AT_MOST: {
				specHeight += bottomSpacing + topSpacing;
				break;
			}
			// An exact size is loosened to AT_MOST so the superclass measures the natural height;
			// the exact size is restored below as actualHeight.
			case View.MeasureSpec.EXACTLY: {
				specMode = View.MeasureSpec.AT_MOST;
				specHeight += bottomSpacing + topSpacing;
				break;
			}
			default: {
				break;
			}
		}
		super.onMeasure(widthMeasureSpec,
		                View.MeasureSpec.makeMeasureSpec(specHeight,
		                                                 specMode));
		calculatedHeight = getMeasuredHeight();
		switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
			case View.MeasureSpec.EXACTLY: {
				actualHeight = View.MeasureSpec.getSize(heightMeasureSpec);
				break;
			}
			default: {
				// The trimmed height never drops below the minimum height; a natural 42 px with 5
				// px spacings becomes 32 px.
				actualHeight = RangesKt.coerceAtLeast(calculatedHeight -
				                            bottomSpacing - topSpacing,
				                            getMinimumHeight());
				break;
			}
		}
		// 112 masks the vertical gravity bits; centered text moves by half the spacing difference,
		// bottom-aligned text down by the bottom spacing.
		switch (getGravity() & 112) {
			case Gravity.CENTER_VERTICAL: {
				verticalOffset = (bottomSpacing - topSpacing) / 2;
				break;
			}
			case Gravity.BOTTOM: {
				verticalOffset = bottomSpacing;
				break;
			}
			default: {
				// Other gravities shift the text up by the trimmed amount, capped at topSpacing:
				// 42 − 32 = 10, clamped to 5, gives −5.
				verticalOffset = -RangesKt.coerceIn(calculatedHeight - actualHeight,
				                              new IntRange(0, topSpacing));
				break;
			}
		}
		setMeasuredDimension(getMeasuredWidth(), actualHeight);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// ACTION_MOVE is consumed without reaching the superclass; every other action goes to
		// super.onTouchEvent.
		return (event.getAction() == MotionEvent.ACTION_MOVE) ||
		       super.onTouchEvent(event);
	}

	/**
	 * Both scroll calls are no-ops, including those the superclass makes on itself, so the content
	 * never scrolls.
	 */
	@Override
	public void scrollBy(final int x, final int y) {}

	@Override
	public void scrollTo(final int x, final int y) {}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The RuntimeException return type only lets callers write throw rethrow(e); the generic
		// cast is not checked at runtime, so the original exception propagates and the method
		// never returns.
		throw (T) thrown;
	}

	private static final Field shadowRadiusField;

	// Reflective access to TextView's private shadow radius.
	static {
		// If the field cannot be found or opened, class initialization fails with that exception.
		try {
			shadowRadiusField = TextView.class.getDeclaredField("mShadowRadius");
			shadowRadiusField.setAccessible(true);
		} catch (final Throwable error) {
			throw rethrow(error);
		}
	}

	/**
	 * Constructor order: font file, highlight font file, text size, line height, paragraph
	 * spacing, tracking, bottom and top spacing to remove.
	 */
	public enum TextStyle {
		BODY_1("interstate_light.ttf",
		       "interstate_regular.ttf", 14f, 20f, 4f, -1.5e-2f,
		       3f, 3f),
		BODY_2("interstate_regular.ttf",
		       "interstate_regular.ttf", 14f, 20f, 4f, -1.5e-2f,
		       3f, 3f),
		BODY_3("interstate_light.ttf",
		       "interstate_regular.ttf", 14f, 16f, 4f, -1.5e-2f,
		       3f, 3f),
		BODY_4("interstate_regular.ttf",
		       "interstate_regular.ttf", 14f, 16f, 4f, -1.5e-2f,
		       3f, 3f),
		CAPTION_1("interstate_light.ttf",
		          "interstate_regular.ttf", 12f, 16f, 4f,
		          -1.5e-2f, 2.5f, 2.5f),
		CAPTION_2("interstate_light.ttf",
		          "interstate_regular.ttf", 12f, 16f, 4f,
		          -1.5e-2f, 2.5f, 2.5f),
		HEADLINE("interstate_light.ttf",
		         "interstate_regular.ttf", 24f, 28f, 8f,
		         -2e-2f, 5f, 5f),
		MICRO_LABEL("interstate_regular.ttf",
		            "interstate_regular.ttf", 10f, 12f, 4f,
		            -1.5e-2f, 2f, 2.5f),
		MINI_TEXT_1("interstate_light.ttf",
		            "interstate_regular.ttf", 12f, 12f, 4f,
		            -1.5e-2f, 2.5f, 2.5f),
		MINI_TEXT_2("interstate_regular.ttf",
		            "interstate_regular.ttf", 12f, 12f, 4f,
		            -1.5e-2f, 2.5f, 2.5f),
		SUBHEAD("interstate_regular.ttf",
		        "interstate_regular.ttf", 14f, 16f, 4f, -1.5e-2f,
		        3f, 3f),
		TITLE_1("interstate_bold.ttf",
		        "interstate_bold.ttf", 28f, 28f, 16f, -2e-2f,
		        6f, 6f),
		TITLE_2("interstate_bold.ttf",
		        "interstate_bold.ttf", 48f, 48f, 24f, -3e-2f,
		        10f, 10f);

		public static boolean flag;

		private final String fontName;
		private final String highlightFontName;
		private final float textSize;
		private final float lineHeight;
		private final float paragraphSpacing;
		private final float tracking;
		private final float bottomSpacingToRemove;
		private final float topSpacingToRemove;
		/**
		 * Shared by every view using this constant and overwritten by each applyStyle; it must be
		 * set before a lazy value is first read.
		 */
		public Context context;

		TextStyle(final String fontName,
		          final String highlightFontName,
		          final float textSize,
		          final float lineHeight,
		          final float paragraphSpacing,
		          final float tracking,
		          final float bottomSpacingToRemove,
		          final float topSpacingToRemove) {
			this.fontName = fontName;
			this.highlightFontName = highlightFontName;
			this.textSize = textSize;
			this.lineHeight = lineHeight;
			this.paragraphSpacing = paragraphSpacing;
			this.tracking = tracking;
			this.bottomSpacingToRemove = bottomSpacingToRemove;
			this.topSpacingToRemove = topSpacingToRemove;
		}

		public float getTextSize() {
			return this.textSize;
		}

		public float getLineHeight() {
			return lineHeight;
		}

		public float getParagraphSpacing() {
			return this.paragraphSpacing;
		}

		public float getTracking() {
			return tracking;
		}

		public float getBottomSpacingToRemove() {
			return bottomSpacingToRemove;
		}

		public float getTopSpacingToRemove() {
			return topSpacingToRemove;
		}

		public int getEstimatedLineHeight() {
			return (Integer)estimatedLineHeight.getValue();
		}

		/**
		 * Computed once and kept for the constant's lifetime, so a later context or density change
		 * does not update it.
		 */
		private final Lazy estimatedLineHeight = LazyKt.lazy(
			new Function0<Integer>() {
				public Integer invoke() {
					final Paint  paint = new Paint();

					  paint.setTextSize(ContextKt.dpToPxFloat(context, getTextSize()));
					  paint.setTypeface(getFont());
					  // With a null argument this returns just the font's recommended line spacing
					  // in pixels.
					  return paint.getFontMetricsInt((Paint.FontMetricsInt)null);
				}
			}
		);

		public Typeface getFont() {
			return (Typeface)font.getValue();
		}

		private final Lazy font = LazyKt.lazy(
			new Function0<Typeface>() {
				public Typeface invoke() {
					final  Typeface typeface = ContextKt.getTypeface(context, fontName);

					// A font that cannot be loaded fails here instead of falling back to a default
					// typeface.
					if (typeface == null) {
						throw new NullPointerException();
					}
					return typeface;
				}
			});

		public Typeface getHighlightFont() {
			return (Typeface)highlightFont.getValue();
		}

		private final Lazy highlightFont = LazyKt.lazy(
			new Function0<Typeface>() {
				public Typeface invoke() {
					final  Typeface typeface = ContextKt.getTypeface(context,
					                                       highlightFontName);

					if (typeface == null) {
						throw new NullPointerException();
					}
					return typeface;
				}
			});

		public static final Companion Companion;

		public static final class Companion {
			private Companion() {
			}

			public Companion(final byte marker) {
				this();
			}

		}

		static {
			Companion = new Companion((byte)0);
		}
	}

	public static final Companion Companion;

	public static final class Companion {
		private Companion() {
		}

		public Companion(final byte marker) {
			this();
		}

	}

	static {
		Companion = new Companion((byte)0);
	}
}
