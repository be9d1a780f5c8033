package com.home.abs.workout.train.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

/**
 * A row of dots, one per step; the dot of the current step is filled, and trigger's offset
 * (0 to 1) slides the filled dot towards the next one.
 */
public class CircleIndicator extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = DensityUtils.dp2px(4);
    private final float spacing = DensityUtils.dp2px(16);
    private int totalCount;
    private int index;
    private float offset;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.parseColor("#DADADA"));
        currentPaint.setColor(Color.parseColor("#FFE7336B"));
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = Math.max(0, totalCount);
        requestLayout();
        invalidate();
    }

    /**
     * Marks step index as the current one, moved by offset towards the next step.
     */
    public void trigger(int index, float offset) {
        // Neither value is checked against totalCount; the filled dot is drawn wherever index plus
        // offset falls.
        this.index = index;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spans the first to the last dot centre, plus one radius on each side. Five
        // dots give 4×16dp + 8dp = 72dp, plus padding. No dots gives padding only.
        int width = (int) (totalCount > 0 ? (totalCount - 1) * spacing + 2 * radius : 0) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount <= 0) {
            return;
        }
        float rowWidth = (totalCount - 1) * spacing;
        // The row is centred on the whole view width; padding only affects the measured size.
        float startX = (getWidth() - rowWidth) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < totalCount; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, dotPaint);
        }
        // offset 0.5 puts the filled dot halfway between step index and the next one.
        canvas.drawCircle(startX + (index + offset) * spacing, cy, radius, currentPaint);
    }
}
