/*
 * A horizontal ruler picker: the ruler is drawn into a wide content area and the view scrolls
 * across it, so the tick under the fixed center line is the current choice. Positions run from 0,
 * shown as ∞ at scroll 0, up to 141 at 145 tick spacings, one step per tick after the first five
 * spacings. Drags scroll directly. A release either flings through the OverScroller-driven Flinger
 * or snaps at once, and scrollHandler rounds the final scroll to a tick, stores the position and
 * reports it. While scrolling, setBack reports the nearest position live, and setLastPosition
 * together with onLayout restores a saved position.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.home.abs.workout.utils.display.DensityUtils;

import java.math.BigDecimal;

public class RepetitionPushUpCountView extends View {

	/**
	 * False from touch down until release; scrollByClamped sends a snap only when this is true
	 * again, that is, for steps coming from a fling.
	 */
	boolean isIdle = true;
	/**
	 * Quintic ease-out, f(t) = (t−1)^5 + 1: f(0) = 0, f(1) = 1 and f(0.5) ≈ 0.969, so a fling
	 * covers most of its distance early and creeps to a stop.
	 */
	private static final Interpolator decelerateInterpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1;
		}
	};
	Paint lightLinePaint;// 浅灰色
	Paint textPaint;
	Paint darkLinePaint;// 深灰色
	Paint highlightPaint;
	private Context context;
	/**
	 * Position to restore, set only through setLastPosition with a positive value; 0 means nothing
	 * to restore.
	 */
	private int lastPosition;

	private ValueCallback callback;

	public RepetitionPushUpCountView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RepetitionPushUpCountView(Context context) {
		this(context, null);
	}

	public RepetitionPushUpCountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reports the restore position to the new callback at once, using the same position-to-value
	 * table as the snap handler. Position 0 gives (0, "∞") and 1 gives (5, apostrophe). Positions
	 * 2–6 give position + 4, 7–51 give (position − 6)·2 + 10, and 52–141 give (position − 51)·10 +
	 * 100. Anything else reports nothing. For example, position 20 reports 38.
	 */
	public void setCallBack(ValueCallback callback) {
		this.callback = callback;

		if(callback != null){
			if(lastPosition == 0){
				if(callback != null)
					callback.valueBack(0, "∞", lastPosition);
			}else if(lastPosition > 0 && lastPosition <= 6){
				if(lastPosition == 1){
					if(callback != null)
						callback.valueBack(5, "'", lastPosition);
				}else{
					if(callback != null)
						callback.valueBack((lastPosition + 5) -1, "", lastPosition);
				}
			}else if(lastPosition > 6 && lastPosition <= 51){
				if(callback != null)
					callback.valueBack( (lastPosition - 6) * 2 + 10, "", lastPosition);
			}else if(lastPosition > 51 && lastPosition <= 141){
				if(callback != null)
					callback.valueBack( (lastPosition - 51) * 10 + 100, "", lastPosition);
			}
		}
	}

	/**
	 * Runs its body only while centerX is still 0, which ends at the first layout with a non-zero
	 * half width. It fixes the center line at half the width using integer division. If a position
	 * was saved, it scrolls to that tick at (lastPosition + 4) spacings, so setLastPosition must
	 * be called before that layout for the restore to show.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (centerX == 0.0) {
			centerX = getWidth() / 2;
			if(lastPosition != 0){
				repetitionCount = lastPosition;
				setScrollX((int) ((lastPosition + 4) * tickSpacing));
			}
		}
	}

	/**
	 * Each paint is created once; stroke widths and text sizes go through DensityUtils so they
	 * scale with the display.
	 */
	private void initPaints() {
		if (lightLinePaint == null) {
			lightLinePaint = new Paint();
			lightLinePaint.setColor(Color.parseColor("#F4F4F4"));
			lightLinePaint.setStrokeWidth(DensityUtils.dp2px(2));
			lightLinePaint.setAntiAlias(true);
		}
		if (darkLinePaint == null) {
			darkLinePaint = new Paint();
			darkLinePaint.setColor(Color.parseColor("#DADADA"));
			darkLinePaint.setStrokeWidth(DensityUtils.dp2px(2));
			darkLinePaint.setAntiAlias(true);
		}

		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setColor(Color.parseColor("#CDD0DA"));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(DensityUtils.sp2px(20));
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
		if (highlightPaint == null) {
			highlightPaint = new Paint();
			highlightPaint.setColor(Color.parseColor("#FFE7336B"));
			highlightPaint.setAntiAlias(true);
			highlightPaint.setTextSize(DensityUtils.sp2px(20));
			highlightPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	private void init(Context context) {
		this.context = context;
		DensityUtils.resetDensity(context);

		initPaints();
		convertUnitsToPx();
		// init runs from the constructor before any layout, so getWidth() is 0 here. centerX
		// starts at 0, which onLayout relies on, and contentWidth is just 145 × tickSpacing px.
		this.centerX = getWidth() / 2;
		this.contentWidth = this.tickCount * this.tickSpacing + getWidth();
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Given in dp and converted to px once during init; later writes to these public fields are
	 * taken as px.
	 */
	public float tickSpacing = 20.0f;// 刻度与刻度之间的间隔 gap
	public float shortTickLength = 10.0f;// short line
	public float longTickLength = 30.0f;// 长线的长度

	/**
	 * Sets contentWidth and so the scroll limit: with the view fully visible, the largest scroll
	 * is tickCount spacings, which puts position 141 on the center line.
	 */
	public int tickCount = 145;

	private void convertUnitsToPx() {

		this.tickSpacing = DensityUtils.dp2px(tickSpacing);
		this.shortTickLength = DensityUtils.dp2px(shortTickLength);
		this.longTickLength = DensityUtils.dp2px(longTickLength);
	}

	public float centerX = 0.0f;// center position for draw line,center of repetitionPushUp picker
	public float contentWidth = 0.0f;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		setBackgroundColor(Color.WHITE);
		float y = DensityUtils.dp2px(0);
		// Everything is drawn in content coordinates and shifted by the scroll offset, so the
		// center line stays at centerX on screen while the ruler moves under it.
		canvas.drawLine(0, y, contentWidth + getWidth(),
				DensityUtils.dp2px(0), lightLinePaint);
		canvas.drawLine(0, DensityUtils.dp2px(88), contentWidth + getWidth(),
				DensityUtils.dp2px(88), lightLinePaint);
		canvas.drawLine(this.centerX, DensityUtils.dp2px(5),
				this.centerX, longTickLength + DensityUtils.dp2px(5), darkLinePaint);
		canvas.drawText("∞", this.centerX,
				DensityUtils.dp2px(21) + longTickLength
						+ measureTextHeight(textPaint, "∞") / 2, textPaint);

		// First segment: 51 ticks starting five spacings right of the ∞ mark. Every fifth tick is
		// long and labelled: index 0 shows 5, and any other index i shows 2i, so index 5 shows 10
		// and index 50 shows 100.
		for (int i = 0; i <= 50; ++i) {
			if (i % 5 == 0) {
				canvas.drawLine(this.centerX + this.tickSpacing * 5
						+ this.tickSpacing * i, DensityUtils.dp2px(5),
						this.centerX + this.tickSpacing * 5 + this.tickSpacing
								* i, longTickLength + DensityUtils.dp2px(5),
						darkLinePaint);
				if (i == 0) {
					canvas.drawText(
							"5",
							this.centerX + this.tickSpacing * 5
									+ this.tickSpacing * i,
							DensityUtils.dp2px(21)
									+ longTickLength
									+ measureTextHeight(textPaint, "5") / 2,
							textPaint);
				} else {
					canvas.drawText(
							(10 * i / 5) + "",
							this.centerX + this.tickSpacing * 5
									+ this.tickSpacing * i,
							DensityUtils.dp2px(21)
									+ longTickLength
									+ measureTextHeight(textPaint, (i / 6) + "'")
									/ 2, textPaint);
				}
			} else {
				canvas.drawLine(this.centerX + this.tickSpacing * 5
						+ this.tickSpacing * i, DensityUtils.dp2px(5),
						this.centerX + this.tickSpacing * 5 + this.tickSpacing
								* i, shortTickLength + DensityUtils.dp2px(5),
						lightLinePaint);
			}
		}

		// Second segment: 91 ticks from 55 spacings. Every tenth is long, and indexes past 0 are
		// labelled i·10 + 100, from 200 at index 10 to 1000 at index 90. Index 0 falls on the
		// first segment's last tick, which already shows 100.
		for (int i = 0; i <= 90; ++i) {
			if (i % 10 == 0) {
				canvas.drawLine(this.centerX + this.tickSpacing * 5
						+ this.tickSpacing * 50 + this.tickSpacing * i,
						DensityUtils.dp2px(5), this.centerX + this.tickSpacing
								* 5 + this.tickSpacing * i
								+ this.tickSpacing * 50,
						longTickLength + DensityUtils.dp2px(5), darkLinePaint);
				if (i != 0) {
					canvas.drawText((i * 10 + 100) + "", this.centerX
							+ this.tickSpacing * 5 + this.tickSpacing * 50
							+ this.tickSpacing * i, DensityUtils.dp2px(21)
							+ longTickLength
							+ measureTextHeight(textPaint, (i * 5 / 10 + 10)
									+ "'") / 2, textPaint);
				}
			} else {
				canvas.drawLine(this.centerX + this.tickSpacing * 5
						+ this.tickSpacing * 50 + this.tickSpacing * i,
						DensityUtils.dp2px(5), this.centerX + this.tickSpacing
								* 5 + this.tickSpacing * i
								+ this.tickSpacing * 50,
						shortTickLength + DensityUtils.dp2px(5), lightLinePaint);
			}
		}
		
		drawChooseText(canvas);
	}

	/**
	 * 绘制选中时的文本
	 * @param canvas
	 */
	public void drawChooseText(Canvas canvas) {
			if (repetitionCount == 0) {
				canvas.drawText("∞", this.centerX + this.repetitionCount * this.tickSpacing,
						DensityUtils.dp2px(21) + longTickLength
						+ measureTextHeight(highlightPaint, "∞") / 2,
						highlightPaint);
			} else if (repetitionCount > 0 && repetitionCount <= 51) {
				if((repetitionCount-1) == 0){
					canvas.drawText((5)+"", this.centerX + (repetitionCount + 4) * tickSpacing,
							DensityUtils.dp2px(21) + longTickLength
							+ measureTextHeight(highlightPaint, (5)+"") / 2,
							highlightPaint);
				}else{
					if((repetitionCount - 1) % 5 == 0)
						canvas.drawText(((repetitionCount - 1) * 10/5)+"", this.centerX + (repetitionCount + 4) * tickSpacing,
							DensityUtils.dp2px(21) + longTickLength
							+ measureTextHeight(highlightPaint, ((repetitionCount - 1)/5)+"") / 2,
							highlightPaint);
				}
			} else if(repetitionCount > 51 && repetitionCount <= 141){	
				if((repetitionCount-1) % 10 == 0)
					canvas.drawText((10 * (repetitionCount - 51) + 100)+"", this.centerX + (repetitionCount + 4) * tickSpacing,
					DensityUtils.dp2px(21) + longTickLength
					+ measureTextHeight(textPaint, (10 * (repetitionCount - 51) + 100)+"") / 2,
					highlightPaint);
			}
	}

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int lastTouchX;
	private int scrollState = SCROLL_STATE_IDLE;
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;
	/**
	 * Pointer whose velocity is read on release; it follows the latest pointer down and passes to
	 * another one when it lifts.
	 */
	private int activePointerId = -1;
	private final Flinger flinger = new Flinger();
	private VelocityTracker velocityTracker;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventAddedToVelocityTracker = false;
		boolean ret = false;

		// Obtained on the first touch and cleared after each release or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		final int action = MotionEventCompat.getActionMasked(event);
		final int actionIndex = MotionEventCompat.getActionIndex(event);

		// This copy is added to the tracker after the switch unless the release branch already
		// added it, then recycled.
		MotionEvent vtev = MotionEvent.obtain(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Leaving the settling state makes setScrollState stop the flinger, so a touch-down
			// halts a running fling.
			setScrollState(SCROLL_STATE_IDLE);
			isIdle = false;
			activePointerId = event.getPointerId(0);
			lastTouchX = (int) (event.getX() + 0.5f);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			activePointerId = event.getPointerId(actionIndex);
			isIdle = false;
			lastTouchX = (int) (event.getX() + 0.5f);
			break;
		case MotionEvent.ACTION_MOVE:
			final int index = event.findPointerIndex(activePointerId);
			if (index < 0) {
				return false;
			}
			isIdle = false;
			final int x = (int) (event.getX() + 0.5f);
			// dx is the last x minus the current x, so a finger moving left gives a positive dx
			// and scrolls toward higher positions.
			int dx = lastTouchX - x;

			if (scrollState != SCROLL_STATE_DRAGGING) {
				boolean startScroll = false;
				// The first move beyond the touch slop starts a drag, and the slop is taken off dx
				// so the content does not jump. With a slop of 24 and a 30 px move, the first step
				// is 6 px.
				if (Math.abs(dx) > touchSlop) {
					if (dx > 0) {
						dx -= touchSlop;
					} else {
						dx += touchSlop;
					}

					startScroll = true;
				}
				if (startScroll) {
					setScrollState(SCROLL_STATE_DRAGGING);
				}
			}
			if (scrollState == SCROLL_STATE_DRAGGING) {
				lastTouchX = x;
				scrollByClamped(dx, 0);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (event.getPointerId(actionIndex) == activePointerId) {
				// When the active pointer lifts, tracking moves to index 1 if index 0 lifted,
				// otherwise to index 0, and lastTouchX is re-based so the content does not jump.
				final int newIndex = actionIndex == 0 ? 1 : 0;
				activePointerId = event.getPointerId(newIndex);
				lastTouchX = (int) (event.getX(newIndex) + 0.5f);
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.addMovement(vtev);
			isIdle = true;
			eventAddedToVelocityTracker = true;
			// Velocity is in px/s, capped at the system maximum, and negated so its sign matches
			// the scroll direction of dx.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			final float xvel = -VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);

			// Speeds below the system minimum fling velocity count as a plain release, and the
			// view snaps at once through scrollHandler.
			final float vx = Math.abs(xvel) < minFlingVelocity ? 0 : Math.max(
					-maxFlingVelocity, Math.min(xvel, maxFlingVelocity));

			if (vx != 0) {
				flinger.fling((int) (vx));
			} else {
				setScrollState(SCROLL_STATE_IDLE);
				scrollHandler.sendEmptyMessage(1);
			}
			resetVelocityTracker();
			ret = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			resetVelocityTracker();
			break;
		}

		if(!ret){
			if(!eventAddedToVelocityTracker){
				velocityTracker.addMovement(vtev);
			}
		}
		vtev.recycle();
		return true;
	}

	private void resetVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
		}
	}

	/**
	 * Setting the same state does nothing; switching to any state other than settling halts the
	 * flinger, so starting a drag or going idle ends a fling.
	 */
	private void setScrollState(int state) {
		if (state == scrollState) {
			return;
		}
		scrollState = state;
		if (state != SCROLL_STATE_SETTLING) {
			flinger.stop();
		}
	}

	/**
	 * Clamps dx so the scroll stays within [0, contentWidth + width − visible width], which is [0,
	 * contentWidth] when the view is fully on screen. At scroll 100 with dx −150, dx becomes −100
	 * and the scroll lands at 0.
	 */
	private void scrollByClamped(int dx, int dy) {
		invalidate();

		Rect rectParent = new Rect();
		// The visible width comes from getGlobalVisibleRect, so a view partly clipped on screen
		// gets a larger upper limit.
		getGlobalVisibleRect(rectParent);
		int paddingRight = (int) rectParent.width();
		int offsetX = getScrollX();

		if (contentWidth + getWidth() - offsetX - dx < paddingRight)
			dx = (int) (contentWidth + getWidth() - offsetX - paddingRight);
		if (-offsetX - dx > 0)
			dx = -offsetX;

		// setBack gets the offset from before this step and reports the position nearest to it on
		// a later frame.
		setBack(getScrollX());
		scrollBy(dx, dy);

		// After release, a step that no longer moves, such as a fling held at an end, triggers the
		// snap-and-report message.
		if(dx == 0 && isIdle)
			scrollHandler.sendEmptyMessage(1);;
	}

	/**
	 * Selected position, 0 to 141, read by drawChooseText. It is set by the snap handler, by
	 * setBack while scrolling and by the first layout when restoring.
	 */
	private int repetitionCount = 0;
	
	private Handler scrollHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Snaps the scroll to a tick, rounding halves up. From five spacings on, every tick is
			// a stop: with 60 px spacing, scroll 330 is 5.5 spacings, rounds to 6 and moves to
			// 360. Below five spacings only 0 and five spacings are stops: scroll 130 is about
			// 0.43 of that span and rounds to 0.
			if (getScrollX() >= RepetitionPushUpCountView.this.tickSpacing * 5) {
				if(getScrollX() % RepetitionPushUpCountView.this.tickSpacing != 0){
					float f = getScrollX() / RepetitionPushUpCountView.this.tickSpacing;
					BigDecimal bd = new BigDecimal(f);
					int i = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					scrollTo((int)(i*RepetitionPushUpCountView.this.tickSpacing),0 );
				}
			}else{
				if(getScrollX() % (RepetitionPushUpCountView.this.tickSpacing*5) != 0){
					float f =getScrollX() / (RepetitionPushUpCountView.this.tickSpacing*5);
					BigDecimal bd = new BigDecimal(f);
					int i = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					if(i == 0){
						scrollTo((int)(i*RepetitionPushUpCountView.this.tickSpacing),0);
					}else if(i == 1){
						scrollTo((int)(RepetitionPushUpCountView.this.tickSpacing*5),0);
					}
				}
			}
			
			// Once the scroll is on a tick, the tick index minus 4 is the position. Indexes 1–4
			// cannot occur, because only 0 and 5 remain below five spacings. Scroll 360 at 60 px
			// spacing gives position 2, which reports 6.
			if (getScrollX() % RepetitionPushUpCountView.this.tickSpacing == 0) {
				int count = (int) (getScrollX() / RepetitionPushUpCountView.this.tickSpacing);

					if (count > 0) {
						count -= 4;
						RepetitionPushUpCountView.this.repetitionCount = count;
					} else {
						RepetitionPushUpCountView.this.repetitionCount = count;
					}
					invalidate();

					if(count == 0){
						if(RepetitionPushUpCountView.this.callback != null)
							RepetitionPushUpCountView.this.callback.valueBack(0, "∞", count);
					}
					else if (count > 0 && count <= 6) {
						if(count == 1){
							if(RepetitionPushUpCountView.this.callback != null)
								RepetitionPushUpCountView.this.callback.valueBack(5, "'", count);
						}else{
							if(RepetitionPushUpCountView.this.callback != null)
								RepetitionPushUpCountView.this.callback.valueBack((count + 5) -1, "", count);
						}
					} else if(count > 6 && count <= 51){
						if(RepetitionPushUpCountView.this.callback != null)
							RepetitionPushUpCountView.this.callback.valueBack( (count - 6) * 2 + 10, "", count);
					}else if(count > 51 && count <= 141){
						if(RepetitionPushUpCountView.this.callback != null)
							RepetitionPushUpCountView.this.callback.valueBack( (count - 51) * 10 + 100, "", count);
					}
			}
		}
	};

	/**
	 * Posted to run after the current scroll step. For an offset between ticks, it rounds to the
	 * nearest position in the same two ranges as the snap handler, stores it and reports it.
	 * Offsets exactly on a tick are left to scrollHandler.
	 */
	private void setBack(final int scrollX) {
		post(new Runnable() {
			@Override
			public void run() {
				if (scrollX >= RepetitionPushUpCountView.this.tickSpacing * 5) {
					if(scrollX % RepetitionPushUpCountView.this.tickSpacing != 0){
						float f = scrollX / RepetitionPushUpCountView.this.tickSpacing;
						BigDecimal bd = new BigDecimal(f);
						int i = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue()-4;
						RepetitionPushUpCountView.this.repetitionCount = i;
						notifyValueBack(i);
					}
				}else{
					if(scrollX % (RepetitionPushUpCountView.this.tickSpacing*5) != 0){
						float f =scrollX / (RepetitionPushUpCountView.this.tickSpacing*5);
						BigDecimal bd = new BigDecimal(f);
						int i = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
						RepetitionPushUpCountView.this.repetitionCount = i;
						notifyValueBack(i);
					}
				}
			}
		});
	}
	
	/**
	 * Same position-to-value table as setCallBack and the snap handler; positions outside 0–141
	 * report nothing.
	 */
	private void notifyValueBack(int i){
		if(i == 0){
			if(RepetitionPushUpCountView.this.callback != null)
				RepetitionPushUpCountView.this.callback.valueBack(0, "∞", i);
		}else if(i > 0 && i <= 6){
			if(i == 1){
				if(RepetitionPushUpCountView.this.callback != null)
					RepetitionPushUpCountView.this.callback.valueBack(5, "'", i);
			}else{
				if(RepetitionPushUpCountView.this.callback != null)
					RepetitionPushUpCountView.this.callback.valueBack((i + 5) -1, "", i);
			}
		}else if(i > 6 && i <= 51){
			if(RepetitionPushUpCountView.this.callback != null)
				RepetitionPushUpCountView.this.callback.valueBack( (i - 6) * 2 + 10, "", i);
		}else if(i > 51 && i <= 141){
			if(RepetitionPushUpCountView.this.callback != null)
				RepetitionPushUpCountView.this.callback.valueBack( (i - 51) * 10 + 100, "", i);
		}
	}

	/**
	 * Height of the string's glyph bounds; onDraw uses half of it to place each label below its
	 * tick.
	 */
	private int measureTextHeight(Paint paint, String targetString) {
		Rect rect = new Rect();
		paint.getTextBounds(targetString, 0, targetString.length(), rect);
		return rect.height();
	}
	
	/**
	 * Zero and negative values are ignored. A stored value takes effect only at the first layout
	 * and in setCallBack.
	 */
	public void setLastPosition(int lastPosition) {
		if(lastPosition > 0) {
			this.lastPosition = lastPosition;
			invalidate();
		}
	}

	public interface ValueCallback {
		/**
		 * value is the number to show, suffix is "∞", an apostrophe or empty, and position is the
		 * ruler position it came from.
		 */
		void valueBack(int value, String suffix, int position);
	}

	/**
	 * Drives a fling frame by frame: the OverScroller starts at 0 with no bounds, and each frame
	 * scrolls by the change in its x, leaving the limits to scrollByClamped.
	 */
	private class Flinger implements Runnable {
		private int lastFlingX = 0;
		private OverScroller scroller = null;
		private boolean isRunning = false;
		private boolean pendingRepost = false;
		public Flinger() {
			scroller = new OverScroller(RepetitionPushUpCountView.this.getContext(),decelerateInterpolator);
		}

		@Override
		public void run() {
			beginFrame();
			final OverScroller scroller = this.scroller;
			if (scroller.computeScrollOffset()) {
				final int x = scroller.getCurrX();
				final int dx = x - lastFlingX;
				lastFlingX = x;
				scrollByClamped(dx, 0);

				postFrame();
			}
			endFrame();
		}

		/**
		 * A repost asked for from inside run is deferred to endFrame, so only one callback is
		 * queued per frame. Otherwise any queued callback is removed before posting for the next
		 * animation frame.
		 */
		void postFrame() {
			if (isRunning) {
				pendingRepost = true;
			} else {
				removeCallbacks(this);
				ViewCompat.postOnAnimation(RepetitionPushUpCountView.this, this);
			}
		}

		public void fling(int velocityX) {
			lastFlingX = 0;
			setScrollState(SCROLL_STATE_SETTLING);
			scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE,Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
			postFrame();
		}

		public void stop() {
			removeCallbacks(this);
			scroller.abortAnimation();
		}

		private void beginFrame() {
			pendingRepost = false;
			isRunning = true;
		}

		private void endFrame() {
			isRunning = false;
			if (pendingRepost) {
				postFrame();
			}
		}
	}

}
