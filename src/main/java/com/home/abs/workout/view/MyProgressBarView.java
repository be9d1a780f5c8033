/*
 * Draws a 260-degree arc gauge with a title, a large value string, a unit string and a content
 * line stacked inside it. The filled arc comes from progress relative to max. showSize applies it
 * at once, and start animates it from 0 over one second. The value text in size is separate from
 * progress, so callers set both. Call setMax and setkSize before showSize or start, because
 * neither setter redraws.
 */
package com.home.abs.workout.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class MyProgressBarView extends View {
    private RectF arcRect;
    /**
     * Filled arc length in degrees, from 0 to 260.
     */
    private float sweep = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private Paint contentPaint;
    private Paint unitPaint;
    private Context context;
    private float max;
    private float progress;
    private String title;
    private String content;
    private String size;
    private String util;
    private Animator.AnimatorListener listener;

    public MyProgressBarView(Context context) {
        this(context, null);
    }

    public MyProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
        trackPaint.setColor(context.getResources().getColor(R.color.white_20));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextSize(DensityUtils.dp2px(14));
        unitPaint.setColor(context.getResources().getColor(R.color.complete_card_text_color));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DensityUtils.dp2px(14));

        labelPaint.setColor(context.getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(DensityUtils.dp2px(30));
        valuePaint.setColor(context.getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));

        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextAlign(Paint.Align.CENTER);
        contentPaint.setTextSize(DensityUtils.dp2px(12));
        contentPaint.setColor(context.getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(3.5f));
        progressPaint.setColor(context.getResources().getColor(R.color.main_purple));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Default scale: a progress of 100 fills the whole arc.
        max = 100;
        title = context.getResources().getString(R.string.complete_calorie_loss);
        util = context.getResources().getString(R.string.train_complete_kacal);
        content = "";
        size = "0";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are read on the first draw that sees a zero dimension; the arc box is inset 10 px
        // so the round-capped stroke is not clipped.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            arcRect = new RectF(10, 10, viewWidth - 10, viewHeight - 10);
        }
        // Covers the case where onWindowVisibilityChanged set non-zero sizes before the first
        // draw, so the block above skipped making the rectangle.
        if (arcRect == null) {
            arcRect = new RectF(10, 10, viewWidth - 10, viewHeight - 10);
        }
        // Angles run clockwise from 3 o'clock. The arc starts at 140 degrees, lower left, and ends
        // at 40 degrees, lower right, leaving a 100-degree gap centred at the bottom.
        canvas.drawArc(arcRect, -220, 260, false, trackPaint);
        canvas.drawArc(arcRect, -220, sweep, false, progressPaint);
        Paint.FontMetricsInt fontMetrics = valuePaint.getFontMetricsInt();
        // Title at 30% of the height, unit at 75% and content at 90%; the value goes in the
        // middle.
        canvas.drawText(title, viewWidth / 2, viewHeight * 3 / 10, labelPaint);
        // Centres the value text vertically in the arc box. For top 10, bottom 290, font top -30
        // and bottom 8: (300 - 8 + 30) / 2 = 161.
        float baseline = (arcRect.bottom + arcRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(size, viewWidth / 2, baseline, valuePaint);
        canvas.drawText(util, viewWidth / 2, viewHeight * 3 / 4, unitPaint);
        canvas.drawText(content, viewWidth / 2, viewHeight * 9 / 10, contentPaint);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUtil(String util) {
        this.util = util;
    }

    public void setSize(String size) {
        this.size = size;
    }

    //圆弧进度的最大值
    public void setMax(int max) {
        this.max = max;
    }

    //圆弧进度的进度值
    public void setkSize(int eSizeProgress) {
        this.progress = eSizeProgress;
    }

    private void updateSweep() {
        // Clamps to max before scaling. With max 100, progress 50 gives 130 degrees and 150 gives
        // the full 260. With max 0 the division yields NaN or infinity.
        progress = progress > max ? max : progress;
        sweep = (progress / max) * 260;
    }

    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    public void showSize() {
        updateSweep();
        invalidate();
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void start() {
        updateSweep();
        float changedSweep = sweep;
        // Animates from 0 to the target sweep; the update listener below copies each value into
        // sweep and redraws.
        ObjectAnimator animator = ObjectAnimator.ofFloat(context, "number", 0, changedSweep);
        animator.setDuration(1000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The caller's listener gets this animator's lifecycle callbacks, e.g. to act when the
        // fill finishes.
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshes the sizes onDraw uses when the window's visibility changes.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        invalidate();
    }
}
