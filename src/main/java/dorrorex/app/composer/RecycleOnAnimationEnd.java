/*
 * Cleans up after the shrink animation started in animateCreatedBitmap. It removes the image view
 * from its parent, if it still has one, and recycles the bitmap. A cancelled animation runs the
 * same cleanup, so the bitmap is freed either way.
 */
package dorrorex.app.composer;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;

public final class RecycleOnAnimationEnd
        implements Animator.AnimatorListener
{
	final AppCompatImageView view;
	final Bitmap bitmap;

	RecycleOnAnimationEnd(AppCompatImageView view, Bitmap bitmap)
	{
		this.view = view;
		this.bitmap = bitmap;
	}

	public void onAnimationStart(Animator animation) {}

	public void onAnimationEnd(Animator animation)
	{
		ViewGroup localViewGroup = (ViewGroup)view.getParent();
		if (localViewGroup != null) {
			localViewGroup.removeView((View)view);
		}
		bitmap.recycle();
	}

	public void onAnimationCancel(Animator animation)
	{
		onAnimationEnd(animation);
	}

	public void onAnimationRepeat(Animator animation) {}
}
