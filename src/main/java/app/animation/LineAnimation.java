/*
 * Fades one stroked straight line as an Android Animation runs. The constructor stores both
 * endpoints as offsets from their midpoint, applyTransformation turns the elapsed fraction into
 * paint alpha, and draw strokes between the offsets. Because draw uses midpoint-relative
 * coordinates, the canvas origin must already sit at midPoint for the line to appear where it was
 * given.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {
    protected final Paint paint = new Paint();
    protected float startAlpha = 1f;
    protected float endAlpha = 0.4f;
    public float translationX;
    public int index;
    public PointF midPoint;
    protected PointF startOffset;
    protected PointF endOffset;

    public LineAnimation(int index, PointF start, PointF end, int color, int lineWidth) {
        super();
        this.index = index;
        midPoint = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
        startOffset = new PointF(start.x - midPoint.x, start.y - midPoint.y);
        endOffset = new PointF(end.x - midPoint.x, end.y - midPoint.y);
        setLineColor(color);
        setLineWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the line relative to its midpoint. */
    public void draw(Canvas canvas) {
        canvas.drawLine(startOffset.x, startOffset.y,
                endOffset.x, endOffset.y, paint);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // sets color alpha
        setAlpha(startAlpha + (endAlpha - startAlpha) * interpolatedTime);

    }

    public void randomizeTranslationX(int i) {
        Random rand = new Random();
        int result = rand.nextInt(i);
        // nextInt(i) lies in [0, i), so for i = 10 the result runs from 5 down to -4. The value i
        // must be positive, or nextInt throws.
        translationX = -result + i / 2;
    }

    public void setAlpha(float alpha) {
        // The cast truncates, so 0.4 maps to 102.
        int a = (int) (255 * alpha);
        paint.setAlpha(a);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
    }

    public void setLineWidth(int lineWidth) {
        paint.setStrokeWidth(lineWidth);
    }

    public void startWithAlpha(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        super.start();
    }
}
