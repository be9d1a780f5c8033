package com.home.abs.workout.view.arc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out on a quarter circle around one bottom corner (setArc): up to
 * OUTER_RING_SIZE children on the outer ring at the axis radius, the rest on an inner ring, each
 * ring spread evenly from the vertical edge to the bottom edge. Animating the axis radius from 0
 * opens the arc out of the corner.
 */
public class ArcLayout extends ViewGroup {
    private static final int OUTER_RING_SIZE = 6;
    private static final float INNER_RING_RATIO = 0.58f;
    private static final int ARC_COLOR = 0xE6233147;

    private ArcPosition arc = ArcPosition.BOTTOM_LEFT;
    private int axisRadius;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setColor(ARC_COLOR);
        // A ViewGroup skips onDraw by default, and the backing disc needs it.
        setWillNotDraw(false);
    }

    public void setArc(ArcPosition arc) {
        if (arc != null) {
            this.arc = arc;
            requestLayout();
            invalidate();
        }
    }

    public void setAxisRadius(int axisRadius) {
        this.axisRadius = axisRadius;
        requestLayout();
        invalidate();
    }

    public int getAxisRadius() {
        return axisRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured unconstrained, so their sizes do not depend on the space the arc
        // gets.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Example: 9 children put 6 on the outer ring and 3 on the inner one.
        int outer = Math.min(count, OUTER_RING_SIZE);
        int inner = count - outer;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean onOuter = i < outer;
            int index = onOuter ? i : i - outer;
            int ringSize = onOuter ? outer : inner;
            // Example: axis radius 300 puts the inner ring at 174.
            float radius = onOuter ? axisRadius : axisRadius * INNER_RING_RATIO;
            // Angle from the vertical screen edge towards the bottom edge.
            double angle = Math.PI / 2 * (index + 0.5) / ringSize;
            float dx = (float) (radius * Math.sin(angle));
            float dy = (float) (radius * Math.cos(angle));
            // The right corner mirrors x across the width.
            float cx = arc == ArcPosition.BOTTOM_LEFT ? dx : (r - l) - dx;
            float cy = (b - t) - dy;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The child's centre, not its corner, sits on the ring.
            int left = Math.round(cx - w / 2f);
            int top = Math.round(cy - h / 2f);
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws no disc, so a closed arc leaves nothing behind.
        if (axisRadius <= 0) {
            return;
        }
        // The backing quarter disc reaches just past the outer ring.
        float cx = arc == ArcPosition.BOTTOM_LEFT ? 0 : getWidth();
        // The margin beyond the outer ring uses only the first child's width.
        float extra = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() * 0.75f : 0;
        canvas.drawCircle(cx, getHeight(), axisRadius + extra, arcPaint);
    }
}
