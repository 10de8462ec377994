/*
 * Draws a circular countdown made of a full ring, a progress arc that starts at twelve o'clock and
 * sweeps clockwise, and a small circle at the arc's end. setCountdownTime must come before
 * startAnimation, which runs a linear 0-to-1 animator over that many milliseconds; each update
 * stores the fraction in currentAngle and redraws. When the animation ends, the listener is
 * notified and clickability is restored if the time is positive. Paints are built once from the
 * fields in initPaints, so later writes to the colour or width fields change the paints only
 * through setBjColor or startAnimation, which set the ring colour.
 */
package com.evdanix.duiba.luntan.topiclist.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evdanix.duiba.luntan.R;
import com.tencent.mars.xlog.Log;

import util.DensityUtil2;

public class HoloCircularProgressBar extends View {

    public  int defaultCircleStrokeWidth;
    public  int defaultCircleSolideColor=0;
    public  int defaultCircleStrokeColor=0;
    public  int defaultCircleRadius ;
    public  int progressColor ;
    public  int progressWidth ;
    public  int smallCircleSolideColor;
    public  int smallCircleStrokeColor ;
    public  int smallCircleStrokeWidth ;
    public int smallCircleRadius ;
    public int textColor;
    public int textSize ;

    private Paint defaultCircleStrokePaint;
    private Paint progressPaint;
    private Paint smallCircleStrokePaint;
    private Paint smallCirclePaint;
    private Paint textPaint;
    /**
     * A fraction from 0 to 1, not degrees; onDraw multiplies it by 360.
     */
    private float currentAngle;
    private float angleOffset;

    /**
     * A boxed value that is null until setCountdownTime runs; startAnimation unboxes it when
     * setting the duration.
     */
    private Long countdownTime;

    ValueAnimator animator;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultCircleStrokeWidth=DensityUtil2.dp2px(context,3);
        defaultCircleRadius=DensityUtil2.dp2px(context,46);
        progressColor=context.getResources().getColor(R.color.bang_color11);
        progressWidth=DensityUtil2.dp2px(context,3);
        smallCircleSolideColor=0XFF00FF00;
        smallCircleStrokeColor=0XFF00FF00;
        smallCircleStrokeWidth=0;
        smallCircleRadius=0;
        textColor=0;
        textSize=0;
        initPaints();

    }

    private void initPaints() {
        defaultCircleStrokePaint = new Paint();
        defaultCircleStrokePaint.setAntiAlias(true);
        defaultCircleStrokePaint.setDither(true);
        defaultCircleStrokePaint.setStyle(Paint.Style.STROKE);
        defaultCircleStrokePaint.setStrokeWidth(defaultCircleStrokeWidth);
        defaultCircleStrokePaint.setColor(defaultCircleStrokeColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        smallCircleStrokePaint = new Paint();
        smallCircleStrokePaint.setAntiAlias(true);
        smallCircleStrokePaint.setDither(true);
        smallCircleStrokePaint.setStyle(Paint.Style.STROKE);
        smallCircleStrokePaint.setStrokeWidth(smallCircleStrokeWidth);
        smallCircleStrokePaint.setColor(smallCircleStrokeColor);

        smallCirclePaint = new Paint();
        smallCirclePaint.setAntiAlias(true);
        smallCirclePaint.setDither(true);

        smallCirclePaint.setStyle(Paint.Style.FILL);
        smallCirclePaint.setColor(smallCircleSolideColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

    }

    public void setCountdownTime(long countdownTime){
        this.countdownTime=countdownTime;

    }
    /**
     * colorId is used directly as an ARGB colour for the ring, not looked up as a resource. The
     * view stays unclickable while it runs. With a countdown time of 5000, currentAngle reaches
     * 0.5 after 2.5 s and the arc then spans 180°.
     */
    public void startAnimation(final CountdownListener listener,int colorId){
        defaultCircleStrokeColor=colorId;
        defaultCircleStrokePaint.setColor(colorId);
        this.setClickable(false);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(countdownTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                Log.e("currentAngle",currentAngle+"");
                invalidate();
            }
        });
        animator.start();


        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(listener!=null){
                 listener.onFinish();
                }
                // A countdown time of 0 leaves the view unclickable after the end.
                if(countdownTime>0){
                    setClickable(true);
                }else{
                    setClickable(false);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    public void setBjColor(int colorId){
        this.defaultCircleStrokeColor=colorId;
        defaultCircleStrokePaint.setColor(colorId);
        invalidate();
    }
    /**
     * Animator.cancel also delivers onAnimationEnd, so cancelling a running countdown still calls
     * listener.onFinish and resets clickability.
     */
    public void cancelAnimation(){

        if (animator !=null){
            animator.cancel();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A stroke straddles its path, so shifting by half the wider stroke keeps the ring's top
        // and left edges from being clipped. A 3 dp stroke at density 2 is 6 px, giving a 3 px
        // shift on top of the padding.
        float halfStroke = Math.max(defaultCircleStrokeWidth, progressWidth) / 2f;
        canvas.translate(getPaddingLeft() + halfStroke, getPaddingTop() + halfStroke);


        canvas.drawCircle(defaultCircleRadius,defaultCircleRadius,defaultCircleRadius, defaultCircleStrokePaint);

        // Starting at -90° puts zero at twelve o'clock, and the sweep is clockwise; a fraction of
        // 0.25 sweeps 90° and ends at three o'clock.
        canvas.drawArc(new RectF(0,0,defaultCircleRadius*2,defaultCircleRadius*2),-90,360*currentAngle,false,progressPaint);

        // position of the small circle at the end of the progress arc, in radians
        double radians = (float) Math.abs((currentAngle*360+angleOffset)*Math.PI/180);
        // x = r + r·sin θ and y = r − r·cos θ put θ = 0 at the top and move clockwise to match the
        // arc. At θ = 90°, the point is (2r, r), on the right edge.
        float xxx = (float) Math.abs(defaultCircleRadius+defaultCircleRadius*Math.sin(radians));
        float yyy = (float) Math.abs(defaultCircleRadius-defaultCircleRadius*Math.cos(radians));

        canvas.drawCircle(xxx,yyy, smallCircleRadius, smallCircleStrokePaint);
        // The fill is drawn over the stroked circle with its radius reduced by the stroke width.
        canvas.drawCircle(xxx, yyy, smallCircleRadius-smallCircleStrokeWidth, smallCirclePaint);

        canvas.restore();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec passes through unchanged. Any other mode is replaced by an exact size
        // equal to the diameter plus the wider stroke plus padding, ignoring an AT_MOST limit. A
        // 46 dp radius at density 2 gives 184 px, plus a 6 px stroke, for 190 px before padding.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int desiredWidth = widthMeasureSpec;

        if (widthMode == MeasureSpec.EXACTLY) {

        } else {
            desiredWidth = defaultCircleRadius * 2 + Math.max(defaultCircleStrokeWidth, progressWidth) + getPaddingLeft() + getPaddingRight();
            desiredWidth = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
        }
        int desiredHeight = heightMeasureSpec;
        if (heightMode == MeasureSpec.EXACTLY) {

        } else {
            desiredHeight = defaultCircleRadius * 2 + Math.max(defaultCircleStrokeWidth, progressWidth) + getPaddingTop() + getPaddingBottom();
            desiredHeight = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(desiredWidth, desiredHeight);
    }
    public interface CountdownListener{
        void onFinish();
    }
}
