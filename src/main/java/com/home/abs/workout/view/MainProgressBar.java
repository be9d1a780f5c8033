package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar for course progress. With setMaxSize/setNowSize it shows one segment per
 * day and fills the finished ones (e.g. 3 of 7); with setNowSizeP it fills a percentage of one
 * continuous bar.
 */
public class MainProgressBar extends View {
    /**
     * Track and fill use ARGB colour ints, so the track's 0x33 alpha lets the background show
     * through.
     */
    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int PROGRESS_COLOR = 0xFF69E782;
    private static final int DEFAULT_WIDTH_DP = 120;
    private static final int DEFAULT_HEIGHT_DP = 6;
    private static final int SEGMENT_GAP_DP = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private int maxSize;
    private int nowSize;
    private int percent;
    private boolean percentMode;

    public MainProgressBar(Context context) {
        this(context, null);
    }

    public MainProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    public void setMaxSize(int maxSize) {
        // Negative counts become 0. A max of 0 draws an empty continuous track rather than
        // dividing by zero below.
        this.maxSize = Math.max(0, maxSize);
        // Setting either count switches back to segment mode. The percent is kept for the next
        // setNowSizeP.
        percentMode = false;
        invalidate();
    }

    public void setNowSize(int nowSize) {
        this.nowSize = Math.max(0, nowSize);
        percentMode = false;
        invalidate();
    }

    /**
     * @param percent progress from 0 to 100
     */
    public void setNowSizeP(int percent) {
        // Clamped, so 150 fills the whole bar and -5 fills nothing.
        this.percent = Math.max(0, Math.min(100, percent));
        percentMode = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the bar height as the corner radius makes each end a full semicircle.
        float corner = (bottom - top) / 2;
        // Returns when padding leaves no area to draw in.
        if (right <= left || bottom <= top) {
            return;
        }
        if (percentMode || maxSize == 0) {
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, corner, corner, trackPaint);
            // Example: percent 40 on a 200 px track fills 80 px.
            float fill = percentMode ? percent / 100f : 0f;
            if (fill > 0) {
                rect.set(left, top, left + (right - left) * fill, bottom);
                canvas.drawRoundRect(rect, corner, corner, progressPaint);
            }
            return;
        }
        float gap = SEGMENT_GAP_DP * density;
        // Gaps only go between segments. Example: width 100 px, density 2 (gap 4 px), 7 days gives
        // (100 - 24) / 7 ≈ 10.9 px per segment.
        float segment = (right - left - gap * (maxSize - 1)) / maxSize;
        for (int i = 0; i < maxSize; i++) {
            float x = left + i * (segment + gap);
            rect.set(x, top, x + segment, bottom);
            // nowSize is not clamped to maxSize, so any nowSize at or above maxSize fills every
            // segment.
            canvas.drawRoundRect(rect, corner, corner, i < nowSize ? progressPaint : trackPaint);
        }
    }
}
