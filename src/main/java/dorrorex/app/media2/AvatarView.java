/*
 * Shows a circular avatar: a text circle drawn as the view's background, optionally covered by a
 * circle-cropped image loaded with Glide. Callers pass bind the avatar model, a Glide request
 * manager and a target rectangle. bind stores the rectangle's size for onMeasure, creates or
 * removes the child ImageView depending on whether an image URL is present, and requests a new
 * layout. onLayout then stretches the image child, when one exists, over the whole view.
 */
package dorrorex.app.media2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

import eu.callevo.fleet.layout.TouchAreaViewGroup;

import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAvatar;

import dorrorex.app.o.drawable.TextCircleDrawable;

import dorrorex.app.o.extensions.ViewKt;

import dorrorex.app.text2.ElementColorKt;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarView extends TouchAreaViewGroup {
	/**
	 * Size taken from the last bind; it stays 0 until bind is first called, so an unbound view
	 * measures as 0 by 0.
	 */
	private int width;
	private int height;

	private ImageView avatarView;

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.avatarView != null) {
			this.avatarView.layout(0, 0, r - l, b - t);
		}

	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and reports the size set by bind.
		this.setMeasuredDimension(this.width, this.height);
	}

	public final void bind(WidgetAvatar widgetAvatar, RequestManager requestManager, Rect size) {
		Intrinsics.checkParameterIsNotNull(widgetAvatar, "widgetAvatar");
		Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
		Intrinsics.checkParameterIsNotNull(size, "size");
		TextCircleDrawable drawable = new TextCircleDrawable();
		PaletteColor backgroundColor = widgetAvatar.backgroundColor;
		Context context = this.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "context");
		drawable.setFillColor(ElementColorKt.elementColor(backgroundColor, context));
		String text = widgetAvatar.text;
		// A missing text becomes an empty string, so the circle is still drawn with its fill
		// color.
		if(text == null) {
			text = "";
		}

		drawable.setText(text);
		this.setBackground((Drawable)drawable);
		this.height = size.height();
		this.width = size.width();
		Uri imageUrl = widgetAvatar.imageUrl;
		if(imageUrl != null) {
			// The image child is created once and reused across binds that keep an image URL.
			if(this.avatarView == null) {
				ImageView view = new ImageView(this.getContext());
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				this.addView((View)view);
				this.avatarView = view;
			}

			// Glide is asked for an image decoded at exactly the bound size and cropped to a
			// circle, so it covers the text circle underneath.
			requestManager.load(imageUrl).override(size.width(), size.height()).bitmapTransform(new Transformation[]{(Transformation)(new jp.wasabeef.glide.transformations.CropCircleTransformation(this.getContext()))}).into(this.avatarView);
		} else {
			// Without an image URL the child is detached and forgotten, leaving only the text
			// circle background visible.
			if(this.avatarView != null) {
				ViewKt.removeFromParent((View)this.avatarView);
			}

			this.avatarView = (ImageView)null;
		}

		this.requestLayout();
	}

	private AvatarView(Context context) {
		super(context, null, 0);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

	public AvatarView(Context context, byte marker) {
		this(context);
	}
}
