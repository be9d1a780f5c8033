/*
 * A swipe-to-confirm bar: a centered row holds a text label and three arrow images whose frame
 * animations start at construction. Dragging the row to the right moves it with the finger. On
 * release, a long enough or fast enough drag hands off to the ScrollListener and parks the row far
 * to the side; otherwise the row springs back. The row's starting x is captured after the first
 * layout, and the view's width is refreshed on every draw; both feed the release test. After a
 * completed swipe, drags no longer move the row until resetPlankViewWidth restores it.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.AppResources;
import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class PlankScrollView extends RelativeLayout {
	private LinearLayout container;
	private TextView titleView = null;
	private ImageView arrowView1 = null;
	private ImageView arrowView2 = null;
	private ImageView arrowView3 = null;
	private float textPadding;
	private int textColor;
	private String text;
	private Context context;
	public PlankScrollView(Context context){
		this(context,null);
	}

	public PlankScrollView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	/**
	 * Reads three attributes of the PlankScrollView styleable by index: a pixel dimension
	 * defaulting to 15, a color defaulting to black, and the label text. The velocity tracker is
	 * left for onTouchEvent to obtain on the first touch.
	 */
	public PlankScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		DensityUtils.resetDensity(context);
		TypedArray array = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.PlankScrollView);
		textPadding = array
				.getDimensionPixelSize(
						0,
						15);
		textColor = array.getColor(1, Color.BLACK);
		text = array.getText(2)+"";
		this.context = context;
		array.recycle();
		init(this.context);
	}

	/**
	 * Reads the same attributes as the three-argument constructor, but skips the density reset and
	 * obtains the velocity tracker up front.
	 */
	public PlankScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		TypedArray array = context.obtainStyledAttributes(attrs,
				AppResources.Styleables.PlankScrollView);
		textPadding = array
				.getDimensionPixelSize(
						0,
						15);
		textColor = array.getColor(1, Color.BLACK);
		text = array.getText(2)+"";
		this.context = context;
		array.recycle();
		init(this.context);
		velocityTracker = VelocityTracker.obtain();
	}
	
	/**
	 * Builds the row: the label followed by three arrows, each 15 dp tall with a 15 px left
	 * margin, inside a horizontal LinearLayout centered in this layout.
	 */
	private void init(final Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		// A missing attribute makes getText return null, and the concatenation turns that into the
		// string "null". That case and an empty label both fall back to the slide_right string.
		if (text.equals("null") || text == null || text.equals("")) {
			text = context.getString(R.string.slide_right);
		}
		titleView.setText(text);
		titleView.setTextColor(Color.parseColor("#CDD0DA"));
		titleView.setTextSize(24f);

		arrowView1 = new ImageView(context);
		arrowView2 = new ImageView(context);
		arrowView3 = new ImageView(context);

		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textLp.gravity = Gravity.CENTER_VERTICAL;
		titleView.setLayoutParams(textLp);

		// One LayoutParams instance is shared by all three arrows, so changing it affects every
		// arrow.
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtils.dp2px(15f));
		iconLp.setMargins(15, 0, 0, 0);
		arrowView1.setLayoutParams(iconLp);
		arrowView2.setLayoutParams(iconLp);
		arrowView3.setLayoutParams(iconLp);
		container.addView(titleView, 0, textLp);
		container.addView(arrowView1, 1);
		container.addView(arrowView2, 2);
		container.addView(arrowView3, 3);
		RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(container, containerLp);
		// The container's x is known only after layout, so it is read in a posted runnable. Until
		// that runs, originX is 0, and every drag, snap and reset positions the row relative to
		// it.
		container.post(new Runnable() {
			@Override
			public void run() {
				originX = container.getX();
			}
		});
		startArrowAnimations();
	}
	/**
	 * Each arrow gets its own animation-list drawable, started at once; each cast needs the
	 * resource to inflate to an AnimationDrawable.
	 */
	private void startArrowAnimations() {
		arrowView1.setImageResource(R.drawable.plankarrowlist);
		AnimationDrawable animation1 = (AnimationDrawable) arrowView1
				.getDrawable();
		animation1.start();
		arrowView2.setImageResource(R.drawable.plankarrowlist2);
		AnimationDrawable animation2 = (AnimationDrawable) arrowView2
				.getDrawable();
		animation2.start();
		arrowView3.setImageResource(R.drawable.plankarrowlist3);
		AnimationDrawable animation3 = (AnimationDrawable) arrowView3
				.getDrawable();
		animation3.start();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * Last drawn width, refreshed in dispatchDraw; it stays 0 before the first draw.
	 */
	private int viewWidth;
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		viewWidth = getWidth(); 
	}
	private float originX,touchDownX;
	private float dragOffset;
	private ScrollListener scrollListener;
	private VelocityTracker velocityTracker;
	/**
	 * Only state 1 lets moves and releases act; a completed swipe sets 2, and only
	 * resetPlankViewWidth sets it back.
	 */
	private int state = 1;// 1,未推动 2,已推动
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;  
        final int action = event.getActionMasked(); 
        // The tracker is recycled when the view is detached, so it is obtained again here on the
        // next touch.
        if(velocityTracker == null)
         	velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        // Units of 1 give velocity in pixels per millisecond, capped at 10, which is the scale of
        // the 4.0 release threshold below.
        velocityTracker.computeCurrentVelocity(1, 10.0f);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			dragOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(state == 1){
				// The offset from the touch-down point grows as the finger moves right.
				// setProgress ignores non-positive offsets, but dragOffset keeps the real value
				// for the release test.
				dragOffset = event.getX() - touchDownX;
				setProgress((int) (dragOffset));
			}
			break;
		case MotionEvent.ACTION_UP:
			if(state == 1){
				// Completes on a drag past 7/15 of the width or a rightward flick faster than 4
				// px/ms. With a 600 px view, 600*7/15 is 280 in integer math, so a slow 281 px
				// drag still completes.
				if(dragOffset > viewWidth*7/15 || velocityTracker.getXVelocity()>4.0f){
					// The listener is called without a null check, so setSrcollListener must be
					// called before a swipe can complete.
					scrollListener.ScrollOver();
					// The row is moved 10000 px right of its origin to take it out of sight, and
					// state 2 keeps it there.
					container.setX(originX + 10000);
					requestLayout();
					state = 2;
				}else{
					// Too short and too slow: the row returns to where it was laid out.
					container.setX(originX);
					requestLayout();
				}
			}
			break;
		default:
			// Other actions, such as cancel, go to the RelativeLayout handling; returning true for
			// down keeps the rest of the gesture coming here.
			ret = super.onTouchEvent(event);  
			break;
		}
		return ret;
	}

	@Override
	protected void onDetachedFromWindow() {
        if(velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
	/**
	 * Moves the row only for a positive offset, so it never goes left of its origin. A drag back
	 * past the start point leaves it at its last positive position.
	 */
	private void setProgress(int offSet){
		if(originX + offSet > originX){
			container.setX(originX + offSet);
			container.requestLayout();
		}
	}
	/**
	 * Re-arms the bar after a completed swipe: state 1 allows drags again, and the row returns to
	 * its origin.
	 */
	public void resetPlankViewWidth(){
		// 还原状态
		state = 1;
		container.setX(originX);
		requestLayout();
	}
	/**
	 * 设置滑动监听
	 * @param listener
	 */
	public void setSrcollListener(ScrollListener listener){
		this.scrollListener = listener;
	}
	/**
	 * 滑动监听接口
	 *
	 */
	public interface ScrollListener{
		public void ScrollOver();
	}
}
