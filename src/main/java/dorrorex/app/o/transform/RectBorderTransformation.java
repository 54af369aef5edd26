/*
 * Copies a Glide bitmap onto a square canvas sized to its shorter side and strokes a faint border
 * around the edge of that square. The paint and rectangle are built once and reused by each
 * transform call.
 */
package dorrorex.app.o.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class RectBorderTransformation extends BitmapTransformation {

    @NonNull
    private final Paint paint;

    @NonNull
    private final RectF rect;

    private final float strokeWidth;

    private final int color;

    @Nullable
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A non-square source is not centred: drawn at the origin, a 300×200 source keeps only its
        // left 200×200.
        final int diameter = Math.min(toTransform.getWidth(), toTransform.getHeight());
        final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, toTransform.getConfig());
        final Canvas canvas = new Canvas(bitmap);
        // Half the stroke width insets the rect so the stroke stays inside; a width of 4 on a side
        // of 200 gives 2 to 198.
        final float strokeWidth = this.strokeWidth / 2f;
        this.rect.set(strokeWidth, strokeWidth, canvas.getWidth() - strokeWidth, canvas.getHeight() - strokeWidth);
        canvas.drawBitmap(toTransform, 0, 0, null);
        canvas.drawRect(this.rect, this.paint);
        // The source stays owned by the image library, which reuses it after this call.
        return bitmap;
    }

    @NonNull
    @Override
    public String getId() {
        return "rect-#" + color + '-' + strokeWidth;
    }

    public RectBorderTransformation(float strokeWidth, int color, @NonNull Context context) {
        super(context);
        this.strokeWidth = strokeWidth;
        this.color = color;
        final Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Set after the colour, so it overrides any alpha in that colour; 25 of 255 is about 10%.
        paint.setAlpha(25);
        this.paint = paint;
        this.rect = new RectF();
    }
}
