/*
 * Draws a rectangle whose left and right edges are cut into five triangular teeth pointing inward
 * by edgeWidth. The outline is built into a cached Path inside draw, and only after onResize has
 * marked it dirty. Until the first resize the path stays empty, so nothing is drawn.
 */
package dorrorex.app.feed2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

import android.support.annotation.NonNull;

final class ZigzagEdgeShape extends Shape
{
    private final int segments = 5;
    private final int edgeWidth;

    @NonNull private final Path path;
    private boolean dirty;

    public ZigzagEdgeShape(int edgeWidth)
    {
        this.edgeWidth = edgeWidth;
        path = new Path();

        if (!(segments >= 0))
        {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        // A negative edgeWidth is rejected with IllegalArgumentException.
        if (!(this.edgeWidth >= 0))
        {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        final Canvas canvas2 = canvas;
        final Paint paint2 = paint;

        // The path is only rebuilt after a resize.
        if (dirty)
        {
            dirty = false;
            final int segments = this.segments;
            // Example with width 200, height 100 and edgeWidth 10: segmentHeight is 20. The left
            // edge zigzags through (10,10), (0,20), (10,30) down to (0,100), and the right edge
            // climbs through (190,90), (200,80) up to (200,0).
            final float segmentHeight = getHeight() / segments;
            final float xStart = 0 + edgeWidth;
            final float xEnd = getWidth();
            final float xDestination = xEnd - edgeWidth;
            final Path p = path;
            p.reset();
            p.moveTo(0.0f, 0.0f);

            if (segments > 0)
            {
                int i = 1;
                while (true)
                {
                    p.lineTo(xStart, (i - 0.5f) * segmentHeight);

                    if (i == segments)
                    {
                        // The last point uses the exact height, so the outline meets the
                        // bottom-left corner.
                        p.lineTo(0.0f, getHeight());
                    }
                    else
                    {
                        p.lineTo(0.0f, i * segmentHeight);
                    }

                    if (i == segments)
                    {
                        break;
                    }

                    i += 1;
                }
            }

            p.lineTo(xEnd, getHeight());

            if (segments > 0)
            {
                int i = segments;
                while (true)
                {
                    p.lineTo(xDestination, (i - 0.5f) * segmentHeight);

                    if (i == 1)
                    {
                        // Likewise, the final point lands exactly on the top-right corner before
                        // close joins back to the origin.
                        p.lineTo(xEnd, 0.0f);
                    }
                    else
                    {
                        p.lineTo(xEnd, (i - 1) * segmentHeight);
                    }

                    if (i == 1) break;
                    i -= 1;
                }
            }
            p.close();
        }
        canvas2.drawPath(path, paint2);
    }

    @Override
    protected void onResize(float width, float height)
    {
        super.onResize(width, height);
        dirty = true;
    }
}
