package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.home.abs.workout.utils.display.DensityUtils;

/**
 * Horizontal picker of a plank length. Position 0 is no target ("∞", value 0); the others are
 * lengths in seconds from 10 s to one hour. The picked position sits under the centre; dragging
 * moves the row and letting go settles on the nearest length, and a tap picks the length tapped.
 * Each settled pick is reported in seconds with its unit.
 */
public class TimeLengthChooseView extends View {

    public interface ValueCallBack {
        void valueBack(int itemValue, String itemUnit, int position);
    }

    /**
     * Positions index this table. Values are seconds in ascending order, and 0 at position 0 means
     * no target.
     */
    private static final int[] SECONDS = {0, 10, 20, 30, 40, 50, 60, 90, 120, 150, 180, 240, 300,
            360, 420, 480, 540, 600, 900, 1200, 1800, 2700, 3600};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every item has the same width, so the mapping between position and offset is linear.
     */
    private final float itemWidth = DensityUtils.dp2px(64);
    private final int touchSlop;

    private ValueCallBack callBack;
    private int lastPosition;
    /** Scroll of the row in px: position p is centred when offset is p * itemWidth. */
    private float offset;
    private float downX;
    private float downOffset;
    private boolean dragging;

    public TimeLengthChooseView(Context context) {
        this(context, null);
    }

    public TimeLengthChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLengthChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.parseColor("#CDD0DA"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(18));
        selectedPaint.setColor(Color.parseColor("#FFE7336B"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(DensityUtils.sp2px(24));
        indicatorPaint.setColor(Color.parseColor("#FFE7336B"));
        indicatorPaint.setStrokeWidth(DensityUtils.dp2px(2));
    }

    private static String getUnit(int position) {
        int value = SECONDS[position];
        // The unit is "min" from 60 upwards even though the value is reported in seconds, e.g. 90
        // reports (90, "min").
        return value == 0 ? "∞" : value < 60 ? "s" : "min";
    }

    /**
     * Puts the given position under the centre without reporting it.
     */
    public void setLastPosition(int lastPosition) {
        // Clamped, so a tap beyond either end selects the first or last position.
        this.lastPosition = Math.max(0, Math.min(lastPosition, SECONDS.length - 1));
        offset = this.lastPosition * itemWidth;
        invalidate();
    }

    /**
     * Reports the current position at once, so the owner starts in step with the picker.
     */
    public void setCallBack(ValueCallBack callBack) {
        this.callBack = callBack;
        // Reports right away even if the owner already holds this position.
        report();
    }

    /**
     * Picks a position as a settled drag or a tap would, and reports it.
     */
    public void select(int position) {
        setLastPosition(position);
        report();
    }

    private void report() {
        if (callBack != null) {
            callBack.valueBack(SECONDS[lastPosition], getUnit(lastPosition), lastPosition);
        }
    }

    private String label(int position) {
        int value = SECONDS[position];
        if (value == 0) {
            return "∞";
        }
        if (value < 60) {
            return value + "\"";
        }
        // Examples: 10 → 10", 90 → 1'30", 120 → 2'.
        return value % 60 == 0 ? (value / 60) + "'" : (value / 60) + "'" + (value % 60) + "\"";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(72), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // Dropping the baseline by a third of the selected text size roughly centres the glyphs
        // vertically.
        float baseline = getHeight() / 2f + selectedPaint.getTextSize() / 3;
        // The highlight follows the nearest position while dragging, before the row settles.
        int nearest = Math.round(offset / itemWidth);
        for (int i = 0; i < SECONDS.length; i++) {
            float x = centerX + i * itemWidth - offset;
            // Items more than one width off either edge are skipped.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            canvas.drawText(label(i), x, baseline, i == nearest ? selectedPaint : textPaint);
        }
        canvas.drawLine(centerX, getHeight() - indicatorPaint.getStrokeWidth() * 3, centerX, getHeight(), indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                dragging = false;
                // Keeps parent containers from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop is still a tap. Once past it, the gesture stays a
                // drag until it ends.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float max = (SECONDS.length - 1) * itemWidth;
                    // Moving the finger right lowers the offset. The offset is clamped between the
                    // first and last centred positions.
                    offset = Math.max(0, Math.min(max, downOffset - (event.getX() - downX)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int position;
                if (dragging) {
                    // A settled drag always reports, even when it lands on the same position as
                    // before.
                    position = Math.round(offset / itemWidth);
                } else {
                    // A tap picks the item under the finger. Example: itemWidth 128 px, offset 256
                    // (position 2), tap 130 px right of centre → round(386 / 128) = 3.
                    position = Math.round((offset + event.getX() - getWidth() / 2f) / itemWidth);
                }
                select(position);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the last settled position without reporting.
                setLastPosition(lastPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
