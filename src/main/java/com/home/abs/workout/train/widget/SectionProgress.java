package com.home.abs.workout.train.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

/**
 * A horizontal bar cut into sectionNum equal sections with small gaps; the share current/max of
 * the bar is filled.
 */
public class SectionProgress extends View {

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float gap = DensityUtils.dp2px(3);
    private int sectionNum = 1;
    private int max = 1;
    private int current;

    public SectionProgress(Context context) {
        this(context, null);
    }

    public SectionProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyPaint.setColor(Color.parseColor("#DADADA"));
        fullPaint.setColor(Color.parseColor("#FFE7336B"));
    }

    public void setSectionNum(int sectionNum) {
        // Kept at least 1 so the section width in onDraw never divides by zero.
        this.sectionNum = Math.max(1, sectionNum);
        invalidate();
    }

    public void setMax(int max) {
        // Kept at least 1 so the filled share in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setCurrent(int current) {
        // current is clamped to the max in force at this call, so set max before current.
        this.current = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent; the height defaults to 6dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(6), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With 300 px, 3 sections and 3 px gaps, each section is (300 - 6) / 3 = 98 px.
        float sectionWidth = (getWidth() - gap * (sectionNum - 1)) / sectionNum;
        // The share is taken of the whole width, gaps included. On 300 px, 1 of 3 fills to 100 px:
        // the first section (0–98) is full, and the second, which starts at 101, stays empty.
        float filledWidth = getWidth() * current / (float) max;
        float radius = getHeight() / 2f;
        for (int i = 0; i < sectionNum; i++) {
            float left = i * (sectionWidth + gap);
            rect.set(left, 0, left + sectionWidth, getHeight());
            canvas.drawRoundRect(rect, radius, radius, emptyPaint);
            if (filledWidth > left) {
                // The same rect is reused with its right edge cut at the fill, so a partly filled
                // section shows only its left part.
                rect.right = Math.min(left + sectionWidth, filledWidth);
                canvas.drawRoundRect(rect, radius, radius, fullPaint);
            }
        }
    }
}
