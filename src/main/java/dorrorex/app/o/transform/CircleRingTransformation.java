/*
 * Crops a Glide bitmap to its centred square and paints that square as a circle through a bitmap
 * shader. It then strokes a ring around it in a fixed colour at 10% alpha. The ring paint and its
 * rectangle are built once in the constructor and reused on each transform call. getId builds the
 * key from the colour and width.
 */
package dorrorex.app.o.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class CircleRingTransformation extends BitmapTransformation {

    /**
     * Fixed at 0.1, which the constructor turns into a paint alpha of (int) 25.5 = 25.
     */
    private final float ringAlpha;
    private final float ringWidth;
    private final int color;
    @NonNull
    private final Paint paint;
    @NonNull
    private final RectF rect;

    @Nullable
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int diameter = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A 300×200 source gives a diameter of 200 and a crop starting at x 50, y 0.
        final Bitmap inputBitmap = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - diameter) / 2, (toTransform.getHeight() - diameter) / 2, diameter, diameter);
        final Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, toTransform.getConfig());
        final Canvas canvas = new Canvas(bitmap);

        BitmapShader bitmapShader = new BitmapShader(inputBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A fresh paint for the photo; the field of the same name holds the ring style.
        Paint paint = new Paint();
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        float radius = diameter / 2f;
        canvas.drawCircle(radius ,radius, radius, paint);

        // Insetting by half the stroke keeps the ring inside the bitmap. A ringWidth of 8 on a
        // diameter of 200 gives a rect from 4 to 196, so the stroke spans 0–8 and 192–200.
        final float strokeWidth = this.ringWidth / 2f;
        this.rect.set(strokeWidth, strokeWidth, canvas.getWidth() - strokeWidth, canvas.getHeight() - strokeWidth);
        canvas.drawArc(this.rect, 0f, 360f, true, this.paint);
        // The crop is recycled after drawing unless it is the source itself. The source stays owned
        // by the image library, and the crop may share memory with the source.
        if (inputBitmap != toTransform) {
            inputBitmap.recycle();
        }
        return bitmap;
    }

    @NonNull
    @Override
    public String getId() {
        return "rounded-ring-#" + color + '-' + ringWidth;
    }

    public CircleRingTransformation(int color, float ringWidth, @NonNull Context context) {
        super(context);
        this.color = color;
        this.ringWidth = ringWidth;
        this.ringAlpha = 0.1f;
        this.rect = new RectF();
        final Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(this.ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha((int) (255 * ringAlpha));
        this.paint = paint;
    }
}
