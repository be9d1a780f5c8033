/*
 * A horizontal ruler picker. Ticks are laid out in content coordinates starting at the view's
 * center, and scrollX chooses which tick sits under the fixed indicator. A drag scrolls with the
 * finger once it passes the touch slop; a fast enough release hands off to FlingRunnable, which
 * drives an OverScroller frame by frame through scrollAndNotify. Each scroll step is clamped
 * between the first and last tick and reports the nearest index to ValueListener. When motion
 * stops, scrollHandler snaps scrollX to a whole tick and reports the final value.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.home.abs.workout.AppResources;
import com.home.abs.workout.utils.display.DensityUtils;

import java.math.BigDecimal;

public class RulerChooseView extends View {
    /**
     * Index of the last tick, read from styleable index 0 with a default of 0. Ticks 0 through
     * maxTick inclusive are drawn.
     */
    private int maxTick;//最大值
    private int minFlingVelocity;
    private int maxFlingVelocity;

    Paint minorTickPaint;
    Paint textPaint;
    Paint majorTickPaint;
    Paint indicatorPaint;

    private Context context;

    private ValueListener callback;
    /**
     * Saved tick index. It is restored on first layout and reported by setCallBack.
     */
    private int lastPosition;
    private VelocityTracker velocityTracker;
    private int lastTouchX;
    private int touchSlop;
    private final FlingRunnable flinger = new FlingRunnable();
    /**
     * Set to true once the finger lifts. scrollAndNotify then treats a zero-length step as the cue
     * to snap.
     */
    boolean settled = true;

    /**
     * Quintic ease-out given to the OverScroller: f(t) = (t-1)^5 + 1, so f(0)=0, f(0.5)=0.96875
     * and f(1)=1.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    /**
     * These four lengths start as dp values and are converted to pixels once by scaleDimensions.
     */
    private float tickSpacing = 7;   //lines' spacing
    private float minorTickLength = 10;  //小刻度线长度
    private float majorTickLength = 15;  //大刻度线长度
    private float baseline = 25;  //底线Y坐标
    private float centerX = 0; //底线X坐标中心点
    /**
     * Largest allowed scrollX. It is set in init, where getWidth() is still 0 before layout, so it
     * equals maxTick * tickSpacing: the scroll that puts the last tick under the indicator.
     */
    private float maxScrollX = 0;
    private int currentIndex = 0; //当前指向的刻度下标
    private int firstNumber = 120;    //第一个数字
    private int ticksPerNumber = 10;  // 多少个小刻度对应一个大刻度
    private float valuePerTick = 1;    // 一个小刻度对应多少
    private int scrollState = 0;   //滑动状态
    private int activePointerId = -1; //当前手指ID
    private int decimalScale = 1; // 保留几位小数

    public RulerChooseView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RulerChooseView(Context paramContext,
                           AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray typedArray = paramContext.obtainStyledAttributes(
                paramAttributeSet, AppResources.Styleables.RulerChooseView);
        maxTick = typedArray.getInt(0, 0);
        typedArray.recycle();

        init(paramContext);
    }

    public RulerChooseView(Context context) {
        this(context, null);
    }

    /**
     * This value is drawn under tick 0 and is sent as the label for index 0.
     */
    public void setFirstNumber(int firstNumber) {
        this.firstNumber = firstNumber;
    }

    /**
     * Minor ticks per major tick. It is used as an int divisor and modulus throughout, so it must
     * not be 0.
     */
    public void setBetweenBigTwoNumber(int betweenBigTwoNumber) {
        this.ticksPerNumber = betweenBigTwoNumber;
    }

    /**
     * Sets valuePerTick, the amount each minor tick adds. Labels show firstNumber + (int)(i *
     * valuePerTick); callbacks report valuePerTick * i rounded to decimalScale.
     */
    public void setBetweenTwoNumber(float ticksPerNumber) {
        this.valuePerTick = ticksPerNumber;
    }

    /**
     * Reports the saved position at once. Index 0 sends value 0 with firstNumber as the label. An
     * index in 1..maxTick sends its rounded value, labelled index / ticksPerNumber on a major tick
     * and empty otherwise. Anything above maxTick sends nothing.
     */
    public void setCallBack(ValueListener callback) {
        this.callback = callback;
        if (this.callback == null) {
            return;
        }
        //返回上次保存的值
        if (lastPosition == 0) {
            this.callback.valueBack(0, "" + firstNumber, 0);
        } else if (lastPosition > 0 && lastPosition <= maxTick) {
            if (lastPosition % ticksPerNumber == 0) {
                this.callback.valueBack(roundToScale(valuePerTick * lastPosition), "" + (lastPosition / ticksPerNumber), lastPosition);
            } else {
                this.callback.valueBack(roundToScale(valuePerTick * lastPosition), "", lastPosition);
            }
        }
    }

    /**
     * The body runs only while centerX is 0, which holds at first layout because init ran before
     * the view had a width. For a saved lastPosition it then scrolls that tick under the
     * indicator; for example, index 12 with 21 px spacing scrolls to 252.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (centerX == 0) {
            centerX = getWidth() / 2;
            if (lastPosition == 0) {
                return;
            }
            currentIndex = lastPosition;
            setScrollX((int) (lastPosition * tickSpacing));
        }
    }

    /**
     * Each paint is created only if it is still null. Text and indicator are center-aligned, so
     * the x passed to them is the tick position itself.
     */
    private void initPaints() {
        if (minorTickPaint == null) {
            minorTickPaint = new Paint();
            minorTickPaint.setColor(Color.parseColor("#F4F4F4"));
            minorTickPaint.setStrokeWidth(DensityUtils.dp2px(2));
            minorTickPaint.setAntiAlias(true);
        }
        if (majorTickPaint == null) {
            majorTickPaint = new Paint();
            majorTickPaint.setColor(Color.parseColor("#DADADA"));
            majorTickPaint.setStrokeWidth(DensityUtils.dp2px(2));
            majorTickPaint.setAntiAlias(true);
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#FFCBCED9"));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(DensityUtils.dp2px(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (indicatorPaint == null) {
            indicatorPaint = new Paint();
            indicatorPaint.setColor(Color.parseColor("#FFE7336B"));
            indicatorPaint.setStrokeWidth(DensityUtils.dp2px(2));
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setTextSize(DensityUtils.sp2px(20));
            indicatorPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Order matters here. resetDensity runs before any dp2px call, and scaleDimensions must run
     * only once, since a second call would scale the values again.
     */
    private void init(Context context) {
        this.context = context;
        DensityUtils.resetDensity(context);
        initPaints();
        scaleDimensions();
        centerX = getWidth() / 2;
        maxScrollX = maxTick * tickSpacing + getWidth();
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    private void scaleDimensions() {
        tickSpacing = DensityUtils.dp2px(tickSpacing);
        minorTickLength = DensityUtils.dp2px(minorTickLength);
        majorTickLength = DensityUtils.dp2px(majorTickLength);
        baseline = DensityUtils.dp2px(baseline);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(Color.WHITE);

        //绘制刻度线
        for (int i = 0; i <= maxTick; i++) {
            // Tick i is drawn at centerX + i * tickSpacing in content coordinates. Scrolling
            // shifts the canvas, so the tick at scrollX / tickSpacing appears at the center. Every
            // ticksPerNumber-th tick is major and gets a label; with ticksPerNumber 10,
            // firstNumber 120 and valuePerTick 1, tick 10 shows 130.
            if (i % ticksPerNumber == 0) {
                //大刻度线
                canvas.drawLine(
                        centerX + (i * tickSpacing),
                        baseline - majorTickLength,
                        centerX + (i * tickSpacing),
                        baseline,
                        majorTickPaint);

                //绘制数字
                if (i == 0) {
                    // The label baseline sits 31 dp below the major tick length, plus half the
                    // measured text height.
                    canvas.drawText(
                            "" + (firstNumber),
                            (centerX + i * tickSpacing),
                            majorTickLength + DensityUtils.dp2px(31) + measureTextHeight(textPaint, "" + firstNumber) / 2,
                            textPaint);
                } else {
                    canvas.drawText(
                            "" + (firstNumber + (int) (i * valuePerTick)),
                            (centerX + i * tickSpacing),
                            majorTickLength + DensityUtils.dp2px(31) + measureTextHeight(textPaint, firstNumber + i * valuePerTick + "'") / 2,
                            textPaint);
                }
            } else {//小刻度线
                canvas.drawLine(
                        centerX + (i * tickSpacing),
                        baseline - minorTickLength,
                        centerX + (i * tickSpacing),
                        baseline,
                        minorTickPaint);
            }
        }
        //绘制当前指向的指示线
        drawChooseText(canvas);
    }

    /**
     * The indicator runs from the top edge to the baseline at currentIndex's tick. It therefore
     * stays centered only while scrollX matches that tick.
     */
    public void drawChooseText(Canvas canvas) {
        canvas.drawLine(
                centerX + (currentIndex * tickSpacing),
                0,
                centerX + (currentIndex * tickSpacing),
                baseline,
                indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records whether vtev is already in the tracker. ACTION_UP adds it before computing
        // velocity, and this flag stops it being added twice.
        boolean eventAddedToVelocityTracker = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);
        // A copy of the event goes to the VelocityTracker and is recycled at the end of the
        // method.
        final MotionEvent vtev = MotionEvent.obtain(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Going idle stops a running fling, so a new touch catches the ruler mid-flight.
                setScrollState(ViewPager.SCROLL_STATE_IDLE);
                settled = false;
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel.
                lastTouchX = (int) (event.getX() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                settled = false;
                final int x = (int) (event.getX() + 0.5f);
                // dx is positive when the finger moves left. That increases scrollX and moves
                // toward higher ticks.
                int dx = lastTouchX - x;
                // Until dragging starts, lastTouchX stays at the down point, so movement builds up
                // until it passes touchSlop. The slop is then subtracted to avoid a jump; for
                // example, dx 30 with slop 8 scrolls by 22.
                if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                    boolean startScroll = false;
                    if (Math.abs(dx) > touchSlop) {
                        if (dx > 0) {
                            dx -= touchSlop;
                        } else {
                            dx += touchSlop;
                        }
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                    }
                }
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    lastTouchX = x;
                    scrollAndNotify(dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(vtev);
                eventAddedToVelocityTracker = true;
                settled = true;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocity is in pixels per second (units 1000) and capped at maxFlingVelocity. It
                // is negated so its sign matches the scroll direction of dx.
                final float xvel = -VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                // A speed under minFlingVelocity counts as no fling: the state goes idle and
                // scrollHandler snaps to the nearest tick straight away.
                final float finalXVel = Math.abs(xvel) < minFlingVelocity ? 0 : Math.max(-maxFlingVelocity, Math.min(xvel, maxFlingVelocity));
                if (finalXVel != 0) {
                    flinger.fling((int) finalXVel);
                } else {
                    setScrollState(ViewPager.SCROLL_STATE_IDLE);
                    scrollHandler.sendEmptyMessage(0x01);
                }
                clearVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearVelocity();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(actionIndex) == activePointerId) {
                    // When the active finger lifts, tracking moves to the other of the first two
                    // pointers. lastTouchX restarts from that pointer so the next move does not
                    // jump.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchX = (int) (event.getX(newIndex) + 0.5f);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(actionIndex);
                settled = false;
                lastTouchX = (int) (event.getX() + 0.5f);
                break;
        }
        if (!eventAddedToVelocityTracker) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return true;
    }

    private void clearVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    /**
     * Repeated states are ignored. Any change to a state other than SETTLING stops the fling, so
     * only FlingRunnable.fling keeps it running.
     */
    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }

        scrollState = state;
        if (state != ViewPager.SCROLL_STATE_SETTLING) {
            flinger.stop();
        }
    }

    /**
     * Message 0x01 snaps scrollX to the nearest tick, rounding half up. With 21 px spacing,
     * scrollX 50 gives 50 / 21 = 2.38, so index 2 and scrollTo 42. Once aligned, it stores
     * currentIndex, redraws and reports the value the same way setCallBack does.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //correct scroll location
            if (getScrollX() % tickSpacing != 0) {
                BigDecimal bigDecimal = new BigDecimal(getScrollX() / tickSpacing);
                int i = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                scrollTo((int) (i * tickSpacing), 0);
            }
            //calculate current number
            if (getScrollX() % tickSpacing == 0) {
                int i = (int) (getScrollX() / tickSpacing);
                currentIndex = i;
                invalidate();

                if (i == 0) {
                    if (callback != null) {
                        callback.valueBack(0.0f, firstNumber + "", i);
                    }
                } else if (i > 0 && i <= maxTick) {
                    if (i % ticksPerNumber == 0) {
                        if (callback != null) {
                            callback.valueBack(roundToScale(valuePerTick * i), (i / ticksPerNumber) + "", i);
                        }
                    } else {
                        if (callback != null) {
                            callback.valueBack(roundToScale(valuePerTick * i), "", i);
                        }
                    }
                }
            }
        }
    };

    /**
     * Clamps dx to the right bound. When the visible width equals getWidth(), the test reduces to
     * scrollX + dx > maxScrollX. setBack reports the index for scrollX as it was before this
     * step's scrollBy. A zero step after the finger has lifted, as at a bound or at the tail of a
     * fling, triggers the snap.
     */
    private void scrollAndNotify(int dx, int dy) {
        invalidate();
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int boundsWidth = rect.width();
        int mMaxScrollx = getScrollX();
        if ((maxScrollX + getWidth()) - mMaxScrollx - dx < boundsWidth) {
            dx = (int) ((maxScrollX + getWidth()) - mMaxScrollx - boundsWidth);
        }

        // Left bound: a step that would make scrollX negative is cut so it lands exactly on 0.
        if (-mMaxScrollx - dx > 0) {
            dx = -mMaxScrollx;
        }
        setBack(getScrollX());
        scrollBy(dx, dy);
        if (dx == 0 && settled) {
            scrollHandler.sendEmptyMessage(0x01);
        }
    }

    /**
     * Posted so it runs after the current event. It rounds scrollX / tickSpacing half up to an
     * index, stores it in currentIndex and reports it like scrollHandler, but neither snaps nor
     * redraws.
     */
    private void setBack(final int scrollX) {
        this.post(new Runnable() {
            @Override
            public void run() {
                BigDecimal bigDecimal = new BigDecimal(scrollX / tickSpacing);
                int i = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                currentIndex = i;
                if (i == 0) {
                    if (callback != null) {
                        callback.valueBack(0.0f, firstNumber + "", i);
                    }
                } else if (i > 0 && i <= maxTick) {
                    if (i % ticksPerNumber == 0) {
                        if (callback != null) {
                            callback.valueBack(roundToScale(valuePerTick * i), (i / ticksPerNumber) + "", i);
                        }
                    } else {
                        if (callback != null) {
                            callback.valueBack(roundToScale(valuePerTick * i), "", i);
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns the height of the text's tight bounds, used to offset labels vertically.
     */
    private int measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Only positive indices are stored. The scroll is applied in onLayout on first layout and is
     * reported by setCallBack, so this must be called before either of those to take effect there.
     */
    public void setLastPosition(int lastPosition) {
        if (lastPosition > 0) {
            this.lastPosition = lastPosition;
            invalidate();
        }
    }

    /**
     * value is valuePerTick * index rounded to decimalScale (0 for index 0). scale is firstNumber
     * for index 0, index / ticksPerNumber on a major tick, and empty otherwise. exactPosition is
     * the tick index.
     */
    public interface ValueListener {
        void valueBack(float value, String scale, int exactPosition);
    }

    /**
     * Sets how many decimal places roundToScale keeps; the default is 1.
     */
    public void setNumberPointSave(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    //保留位数方法
    private float roundToScale(float value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        float v = bigDecimal.setScale(decimalScale, BigDecimal.ROUND_HALF_UP).floatValue();
        return v;
    }

    /**
     * Drives a fling one animation frame at a time. Each run turns the OverScroller's absolute x
     * into a delta from lastFlingX, passes it to scrollAndNotify, and reposts itself until the
     * scroller finishes.
     */
    private class FlingRunnable implements Runnable {
        private int lastFlingX = 0;
        /**
         * inFrame and pendingFrame hold back a reschedule asked for during run until endFrame.
         * This keeps the runnable from being removed and reposted while it is still executing.
         */
        private boolean inFrame = false;
        private boolean pendingFrame = false;
        private OverScroller scroller;

        public FlingRunnable() {
            scroller = new OverScroller(getContext(), scrollInterpolator);
        }

        @Override
        public void run() {
            beginFrame();
            final OverScroller scroller = this.scroller;
            if (scroller.computeScrollOffset()) {
                final int x = scroller.getCurrX();
                final int dx = x - lastFlingX;
                lastFlingX = x;
                RulerChooseView.this.scrollAndNotify(dx, 0);
                scheduleNext();
            }
            endFrame();
        }

        public void fling(int velX) {
            lastFlingX = 0;
            RulerChooseView.this.setScrollState(ViewPager.SCROLL_STATE_SETTLING);
            // The fling starts at x 0 with no bounds; clamping to the ruler is left to
            // scrollAndNotify.
            scroller.fling(0, 0, velX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);
            scheduleNext();
        }

        /**
         * Removes any posted frame and aborts the scroller, so no further scroll steps are
         * computed.
         */
        public void stop() {
            RulerChooseView.this.removeCallbacks(this);
            scroller.abortAnimation();
        }

        private void beginFrame() {
            pendingFrame = false;
            inFrame = true;
        }

        private void endFrame() {
            inFrame = false;
            if (pendingFrame) {
                scheduleNext();
            }
        }

        void scheduleNext() {
            if (inFrame) {
                pendingFrame = true;
            } else {
                RulerChooseView.this.removeCallbacks(this);
                ViewCompat.postOnAnimation(RulerChooseView.this, this);
            }
        }
    }
}
