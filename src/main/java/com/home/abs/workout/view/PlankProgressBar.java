/*
 * Draws a flat bar on a white background, filled from the left in a fixed pink-red by the fraction
 * progress over max. Sizes are captured at layout time, and only setProgress triggers a redraw.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PlankProgressBar extends View {

    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private float max, progress;

    public PlankProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlankProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public PlankProgressBar(Context context) {
        this(context, null);
    }

    private void initPaint() {
        setBackgroundColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿功能
        paint.setColor(Color.parseColor("#FFE7336B"));

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke as thick as the view, centred at height/2, fills the full height of the bar.
        paint.setStrokeWidth(viewHeight);
        float ratio = 0;
        // While max is 0 or below, the ratio stays 0 and nothing is filled.
        if (max > 0) {
            ratio = progress / max;
        }
        // Example: width 600 and progress 30 of 60 fill up to x = 300.
        canvas.drawLine(0, viewHeight / 2, viewWidth * ratio, viewHeight / 2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setMax(float max) {
        this.max = max;
    }

    /**
     * Negative values are ignored and the old progress stays. Values at or above max are clamped
     * to max, so call setMax first, because setMax neither re-clamps nor redraws.
     */
    public void setProgress(float progress) {
        if (progress < 0){
            return;
        }
        if (progress >= this.max){
            this.progress = max;
        }else {
            this.progress = progress;
        }
        invalidate();
    }


}
