/*
 * Draws a filled disc, a full ring around it, and a progress arc on that ring that starts at the
 * top and sweeps clockwise. The constructor reads size and colour attributes once and builds the
 * three paints from them, so those values stay fixed after construction. Only the progress can
 * change: setProgress stores it and schedules a redraw, and onDraw then paints the disc, the ring
 * and the arc.
 */
package com.home.abs.workout.heartbeat.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.AppResources;

public class CircleStartView extends View {

    private Paint fillPaint, backgroundPaint, progressPaint;
    private int fillColor, progressColor, backgroundColor; // init paint with these colors
    /**
     * Sweep of the progress arc in degrees. A value of 0 or less draws no arc, and values above
     * 360 wrap over the ring again.
     */
    private int progress; // progress of the arc from 0 to 360 degrees
    private int sweepAngle; // full arc (progress bar background)
    private float strokeWidth; // progress and background stroke
    private float radius; // radius of inner circle
    /**
     * Ring radius is radius + strokeWidth / 2, so the stroke's inner edge touches the filled disc.
     * For example, radius 80 and stroke 20 give 90, and the stroke covers 80 to 100.
     */
    private float arcRadius;

    private int centerX, centerY;


    public CircleStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 360 degree sweep makes the background ring a closed circle.
        sweepAngle = 360;
        // Attributes must be read before initPaints, because the paints take their colours and
        // stroke width from these fields.
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                AppResources.Styleables.CircleStartView, 0, 0
        );

        // TypedArray reads by index into the styleable array, so indices 0 to 4 follow that
        // array's order. Defaults are an 80 px radius, a 20 px stroke and white for all three
        // colours.
        radius = typedArray.getDimension(0, 80);
        strokeWidth = typedArray.getDimension(1, 20);
        fillColor = typedArray.getColor(2, Color.WHITE);
        progressColor = typedArray.getColor(3, Color.WHITE);
        backgroundColor = typedArray.getColor(4, Color.WHITE);

        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, so the shape follows the view's current size.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        RectF oval = new RectF();

        oval.left = centerX - arcRadius;
        oval.top = centerY - arcRadius;
        // left + 2 * arcRadius is centerX + arcRadius, so the oval is a square of side 2 *
        // arcRadius centred on the view.
        oval.right = centerX - arcRadius + 2 * arcRadius;
        oval.bottom = centerY - arcRadius + 2 * arcRadius;

        canvas.drawArc(oval, 0, sweepAngle, false, backgroundPaint);

        if (progress > 0) {

            RectF oval2 = new RectF();
            oval2.left = centerX - arcRadius;
            oval2.top = centerY - arcRadius;
            oval2.right = centerX - arcRadius + 2 * arcRadius;
            oval2.bottom = centerY - arcRadius + 2 * arcRadius;

            // A start angle of -90 puts the arc's start at 12 o'clock, and a positive sweep runs
            // clockwise.
            canvas.drawArc(oval2, -90, progress, false, progressPaint);
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate schedules the redraw through the view's message queue, so setProgress can
        // be called from a non-UI thread.
        postInvalidate();
    }
}
