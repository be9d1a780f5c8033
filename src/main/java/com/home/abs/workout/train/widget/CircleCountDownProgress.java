package com.home.abs.workout.train.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

/**
 * Round countdown of a rest: the arc shows the share of the time still left and the centre shows
 * a text set by the owner. The listener gets that share as a percentage (100 down to 0) about ten
 * times a second, and onFinish once when it reaches 0.
 */
public class CircleCountDownProgress extends View {

    public interface CountdownProgressListener {
        void onProgress(int what, int progress);

        void onFinish();
    }

    private static final long TICK_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private long timeMillis;
    private long remainMillis;
    private long lastTickTime;
    private boolean running;
    private boolean paused;
    private boolean finished;
    private String text = "";
    private int what;
    private CountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The time taken off is the uptime that really passed since the last tick, not a fixed
            // TICK_MILLIS, so a late tick still counts correctly. Clamped at 0 so the last tick
            // reports exactly 0.
            remainMillis = Math.max(0, remainMillis - (now - lastTickTime));
            lastTickTime = now;
            if (listener != null) {
                // Progress is sent before the finish check, so the listener always gets a final 0
                // before onFinish.
                listener.onProgress(what, getProgress());
            }
            if (remainMillis <= 0) {
                // running is cleared and finished is set before onFinish runs, so a start() called
                // from the listener does nothing.
                running = false;
                finished = true;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            invalidate();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public CircleCountDownProgress(Context context) {
        this(context, null);
    }

    public CircleCountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = DensityUtils.dp2px(8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#DADADA"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFE7336B"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(40));
    }

    /**
     * Sets the whole length of the countdown and fills it again.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = Math.max(0, timeMillis);
        this.remainMillis = this.timeMillis;
        invalidate();
    }

    /**
     * Moves the countdown to the given percentage of its length still left.
     */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(100, progress));
        // Multiplying before dividing keeps precision. For example, 30000 ms at 40 leaves 12000
        // ms.
        remainMillis = timeMillis * progress / 100;
        invalidate();
    }

    public int getProgress() {
        if (timeMillis <= 0) {
            return 0;
        }
        // Integer division rounds down: 29950 of 30000 ms shows 99, not 100.
        return (int) (remainMillis * 100 / timeMillis);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setCountdownProgressListener(int what, CountdownProgressListener listener) {
        this.what = what;
        this.listener = listener;
    }

    /**
     * Starts, or goes on after a pause. A finished or stopped countdown does not start again.
     */
    public void start() {
        // The pause flag is cleared even when the countdown is already running or finished and
        // nothing starts.
        paused = false;
        if (running || finished) {
            return;
        }
        running = true;
        // The clock is reset here, so time spent paused is not taken off the remaining time.
        lastTickTime = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void pause() {
        if (running) {
            // The part of a tick that passed before the pause is booked now, so resuming neither
            // loses nor repeats it.
            long now = SystemClock.uptimeMillis();
            remainMillis = Math.max(0, remainMillis - (now - lastTickTime));
        }
        paused = true;
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Ends a pause; the countdown goes on from where it stopped.
     */
    public void cancelPause() {
        if (paused) {
            start();
        }
    }

    public void stop() {
        running = false;
        paused = false;
        finished = true;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        // finished is left as it was, so after reattaching, start() goes on from remainMillis.
        running = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtils.dp2px(160);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The square is centred in the view and inset by half the stroke, so the whole stroke
        // stays inside the bounds.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // The arc starts at the top (-90°) and sweeps clockwise by the share left: 25 gives 90°.
        canvas.drawArc(arcRect, -90, 360f * getProgress() / 100, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is shifted by half of ascent plus descent, which centres the text
        // vertically on the middle of the view.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
