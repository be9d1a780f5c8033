/*
 * Spawns images that fall, spin, grow and fade across this layout. Each addStar call adds an
 * ImageView showing one of seven drawables at random. It moves the view from a random x above the
 * top edge to a random x on the bottom edge, scales it up and fades it out, and removes it when
 * the motion ends. startAnim uses a Timer to post batches of three addStar calls to the main
 * thread, and posts stopAnim to run after the given delay. Width and height come from
 * onSizeChanged, so stars added before the first layout start and end at x = 0.
 */
package com.home.abs.workout.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MessageFlashShowView extends RelativeLayout {
    /**
     * startAnim replaces this timer on each call; the first instance gives the first cancel call
     * an object to act on.
     */
    private Timer timer = new Timer();
    /**
     * In milliseconds; each batch adds three stars, so 100 ms gives about 30 stars per second.
     */
    private int interval = 100;// 添加间隔
    private Handler handler;
    protected Random random;
    /**
     * Holds only the set made by the latest addStar call, so stopAnim can reach just that one set.
     */
    private AnimatorSet animatorSet;
    private Paint paint;
    private int width;
    private int height;

    protected Point startPoint;
    protected Point endPoint;
    private float scale = 1f;
    /**
     * Drives all timings. At 4000 ms the motion lasts 4000 ms and the scaling 3500 ms. The fade
     * starts at 1500 ms, runs for 2000 ms and so finishes at 3500 ms.
     */
    private long duration = 4000;

    public MessageFlashShowView(Context context) {
        super(context);
        initPaint();
    }

    public MessageFlashShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MessageFlashShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff000000);
        random = new Random();
    }

    public void addStar() {
        // Starting at -height/5 puts the star above the visible area, e.g. y = -200 for a height
        // of 1000.
        startPoint = new Point((int) (width * Math.random()), -height / 5);
        endPoint = new Point((int) (width * Math.random()), height);
        final ImageView imageView = new ImageView(getContext());
        // Stays hidden until the motion starts, so it never shows at the centred layout position
        // before the first setX/setY.
        imageView.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int souceId = pickDrawable();
        // Centring only sets the first layout position; the update listener below overrides it
        // with setX/setY.
        lp.addRule(CENTER_IN_PARENT);
        imageView.setImageResource(souceId);
        // The view has not been laid out yet, so getWidth and getHeight return 0 here and the
        // pivot is its top-left corner.
        imageView.setPivotX(imageView.getWidth() / 2);
        imageView.setPivotY(imageView.getHeight() / 2);
        imageView.setRotation((float) (360 * Math.random()));
        addView(imageView, lp);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(
                startPoint, startPoint), startPoint, endPoint);
        // The decelerated fraction then goes through the evaluator's accelerate curve. At t = 0.5,
        // decelerate gives 0.75 and accelerate squares that to 0.5625.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        imageView.setX(point.x);
                        imageView.setY(point.y);
                    }

                });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires when the animator is cancelled, so the star cancelled
                // by stopAnim is removed too.
                removeStar(imageView);
            }

        });
        // Scales both axes from 0 to 0.4 by the midpoint, then to scale, over duration - 500 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView,
                "ScaleX", new float[]{0, .4f, scale});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "ScaleY",
                new float[]{0, .4f, scale});

        ObjectAnimator alphaS =
                ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1, 0});
        alphaS.setDuration(duration - 2000);
        alphaS.setStartDelay(duration - 2500);
        // The fade is started on its own and is not part of animatorSet, so cancelling the set
        // does not stop it.
        alphaS.start();

        valueAnimator.setDuration(duration);
        alphaAnimator.setDuration(duration - 500);
        alpha.setDuration(duration - 500);
        animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator).with(alphaAnimator).with(alpha);
        animatorSet.start();
    }

    private void removeStar(final View view) {
        // Removal is posted rather than done inside the animator callback, so the child list is
        // not changed while that callback is still being dispatched.
        post(new Runnable() {
            @Override
            public void run() {
                removeView(view);
            }
        });
    }

    /**
     * Interpolates linearly between the points the animator passes in, after squaring the fraction
     * with an accelerate curve.
     */
    class PointEvaluator implements TypeEvaluator<Point> {

        @SuppressWarnings("unused")
        private Point from, to;

        public PointEvaluator(Point from, Point to) {
            super();
            this.from = from;
            this.to = to;
        }

        @Override
        public Point evaluate(float time, Point from, Point to) {
            AccelerateInterpolator interpolator =
                    new AccelerateInterpolator();
            // AccelerateInterpolator with its default factor returns time squared, e.g. 0.5 gives
            // 0.25.
            float arrived = interpolator.getInterpolation(time);
            // Example: from.x 100, to.x 500 and arrived 0.25 give 100 + 400 * 0.25 = 200.
            int x = (int) (from.x + (to.x - from.x) * arrived);
            int y = (int) (from.y + (to.y - from.y) * arrived);
            return new Point(x, y);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void startAnim(long delayTime) {
        // Cancelling the previous timer keeps repeated starts from running several batch schedules
        // at once.
        timer.cancel();
        timer = new Timer();
        // TimerTask runs on the timer's own thread, so view work is posted to the main looper.
        handler = new Handler(Looper.getMainLooper());
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addStar();
                        addStar();
                        addStar();
                    }
                });
            }
        }, 100, interval);

        // Ends the batches automatically once delayTime milliseconds have passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnim();
            }
        }, delayTime);
    }

    public void stopAnim() {
        // The timer is always cancelled; if no star has been added yet, animatorSet is null and
        // there is no set to cancel.
        if (timer != null) {
            timer.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * nextInt(7) gives 0 to 6, which matches the seven entries in drawables.
     */
    private int pickDrawable() {
        Random r = new Random();
        int index = r.nextInt(7);
        return drawables[index];
    }

    int[] drawables = {
            R.drawable.ico_paper1, R.drawable.ico_paper2,
            R.drawable.ico_paper3, R.drawable.ico_paper4,
            R.drawable.ico_paper5, R.drawable.ico_paper6,
            R.drawable.ico_paper7};
}
