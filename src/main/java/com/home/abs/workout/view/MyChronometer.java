package com.home.abs.workout.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A count-up timer text like android.widget.Chronometer. The time since the base
 * (SystemClock.elapsedRealtime) is shown as "MM:SS", minutes not wrapped into hours (61 minutes
 * 5 seconds reads "61:05"), put into the format's "%s" when a format is set. The tick listener
 * runs once a second while started.
 */
public class MyChronometer extends TextView {

    public interface TickListener {
        void onChronometerTick(MyChronometer chronometer);
    }

    private long base;
    private boolean started;
    private boolean running;
    private String format;
    private TickListener tickListener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = SystemClock.elapsedRealtime();
                updateText(now);
                dispatchTick();
                // The chain reschedules itself only while running. Each tick is posted 1 s after
                // the previous one ran, so ticks are not aligned to whole seconds from the base.
                postDelayed(this, 1000);
            }
        }
    };

    public MyChronometer(Context context) {
        this(context, null);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starting the base at construction shows "00:00" before any setBase.
        base = SystemClock.elapsedRealtime();
        updateText(base);
    }

    public void setBase(long base) {
        this.base = base;
        // The listener runs before the text is updated, so it still sees the text for the old
        // base.
        dispatchTick();
        updateText(SystemClock.elapsedRealtime());
    }

    public long getBase() {
        return base;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setOnChronometerTickListener(TickListener listener) {
        this.tickListener = listener;
    }

    public void start() {
        started = true;
        updateRunning();
    }

    public void stop() {
        started = false;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // started is left as it was, so a later start() finds started == running and does not
        // resume ticking.
        running = false;
        removeCallbacks(tickRunnable);
    }

    private void updateRunning() {
        // A repeated start() or stop() does nothing, so no second tick chain is ever posted.
        if (started != running) {
            running = started;
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                postDelayed(tickRunnable, 1000);
            } else {
                removeCallbacks(tickRunnable);
            }
        }
    }

    private void updateText(long now) {
        // A base in the future shows 00:00. Integer division truncates, so 1999 ms reads as 1 s.
        long seconds = Math.max(0, (now - base) / 1000);
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        if (format != null) {
            try {
                // Example: format "Rest %s" gives "Rest 01:05". Unlike the "MM:SS" part, this uses
                // the default locale.
                text = String.format(format, text);
            } catch (RuntimeException e) {
                // a format without a usable %s shows the bare time
            }
        }
        setText(text);
    }

    private void dispatchTick() {
        if (tickListener != null) {
            tickListener.onChronometerTick(this);
        }
    }
}
