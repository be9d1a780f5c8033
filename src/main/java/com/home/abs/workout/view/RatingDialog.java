/*
 * Shows a rating prompt that loops a star-filling and hand-press animation and sends the user to a
 * rating screen or the store page. After onCreate, startStarSequence empties the four animated
 * stars and posts one message to StarAnimHandler. Each handled message posts the next one, so at
 * most one message is pending at a time: the stars fill one every 500 ms, then a hand slides, does
 * a press, slides back, and the sequence restarts. Each handled button ends in closeDialog, which
 * clears the pending message, dismisses, and ends the analytics session that show() started.
 */
package com.home.abs.workout.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.rating.activity.RatingActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.SoftReference;

public class RatingDialog extends Dialog implements OnClickListener {

    /**
     * Vertical hand positions in pixels, converted from dp in onCreate: the hand starts 30 dp
     * below its layout position and rises to 38 dp above it.
     */
    private float handStartOffset;
    private float handEndOffset;
    private ImageView handView;
    private StarAnimHandler handler;
    /**
     * Holds btn_star2 to btn_star5 in that order, so index 0 is the second star; btn_star1 is
     * never animated.
     */
    private ImageView[] starViews;
    /**
     * Message codes for the animation chain; each code's case posts the code that follows it.
     */
    static final int MSG_STAR1_ANIM = 0;
    static final int MSG_STAR2_ANIM = 1;
    static final int MSG_STAR3_ANIM = 2;
    static final int MSG_STAR4_ANIM = 3;
    static final int MSG_HAND_ANIM = 4;
    static final int MSG_RESTART = 5;

    /**
     * Holds the dialog only through a SoftReference, so queued messages do not keep a strong
     * reference to it.
     */
    private static class StarAnimHandler extends Handler {

        SoftReference<RatingDialog> dialogRef;

        StarAnimHandler(RatingDialog dialog) {

            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            final RatingDialog dialog = dialogRef.get();

            // If the dialog has been collected, nothing new is posted and the loop stops.
            if (dialog == null) {
                return;
            }

            switch (msg.what) {
                case MSG_STAR1_ANIM:

                    // The star switches to the full drawable and fades from 30% to full opacity
                    // over 300 ms; the next star follows 500 ms after this message.
                    ImageView star1 = dialog.starViews[0];
                    star1.setImageDrawable(dialog.getContext().getResources()
                                                 .getDrawable(R.drawable.rating_star_full));
                    ObjectAnimator.ofFloat(star1, "alpha", 0.3F, 1F).setDuration(300).start();

                    dialog.handler.sendEmptyMessageDelayed(MSG_STAR2_ANIM, 500);
                    break;

                case MSG_STAR2_ANIM:

                    ImageView star2 = dialog.starViews[1];
                    star2.setImageDrawable(dialog.getContext().getResources()
                                                 .getDrawable(R.drawable.rating_star_full));
                    ObjectAnimator.ofFloat(star2, "alpha", 0.3F, 1F).setDuration(300).start();

                    dialog.handler.sendEmptyMessageDelayed(MSG_STAR3_ANIM, 500);
                    break;

                case MSG_STAR3_ANIM:

                    ImageView star3 = dialog.starViews[2];
                    star3.setImageDrawable(dialog.getContext().getResources()
                                                 .getDrawable(R.drawable.rating_star_full));
                    ObjectAnimator.ofFloat(star3, "alpha", 0.3F, 1F).setDuration(300).start();

                    dialog.handler.sendEmptyMessageDelayed(MSG_STAR4_ANIM, 500);
                    break;

                case MSG_STAR4_ANIM:

                    ImageView star4 = dialog.starViews[3];
                    star4.setImageDrawable(dialog.getContext().getResources()
                                                 .getDrawable(R.drawable.rating_star_full));
                    ObjectAnimator.ofFloat(star4, "alpha", 0.3F, 1F).setDuration(300).start();

                    // After the last star, the hand step follows 500 ms later.
                    dialog.handler.sendEmptyMessageDelayed(MSG_HAND_ANIM, 500);
                    break;

                case MSG_HAND_ANIM:

                    // The hand slides from handStartOffset to handEndOffset, 30 dp to -38 dp, over
                    // 600 ms.
                    ObjectAnimator anim = ObjectAnimator
                            .ofFloat(dialog.handView, "translationY", dialog.handStartOffset,
                                     dialog.handEndOffset).setDuration(600);

                    anim.addListener(new AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                            // The hand becomes visible when its first slide starts; nothing hides
                            // it again, so later loops begin with it already shown.
                            dialog.handView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Press effect: shrink the hand, then grow it back
                            ScaleAnimation sa = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                                                                   Animation.RELATIVE_TO_SELF, 0.5f,
                                                                   Animation.RELATIVE_TO_SELF, 0.5f);
                            // Each half of the press lasts 300 ms: a 90% shrink about the centre,
                            // then one reversed repeat back to full size, 600 ms in total.
                            sa.setDuration(300);

                            sa.setRepeatMode(Animation.REVERSE);
                            sa.setRepeatCount(1);

                            dialog.handView.startAnimation(sa);

                            sa.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    // After the press, the hand slides back to handStartOffset
                                    // over another 600 ms.
                                    ObjectAnimator.ofFloat(dialog.handView, "translationY",
                                                           dialog.handEndOffset,
                                                           dialog.handStartOffset)
                                                  .setDuration(600).start();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    anim.start();

                    // The restart is due 2200 ms after the slide starts. The hand's slide, press
                    // and return take 600 + 600 + 600 = 1800 ms, so the hand rests for 400 ms, and
                    // the first star refills 500 ms after that.
                    dialog.handler.sendEmptyMessageDelayed(MSG_RESTART, 300 + 600 + 300 + 1000);
                    break;

                case MSG_RESTART:

                    // Empties the stars again, so the loop runs until closeDialog removes the
                    // pending message.
                    dialog.startStarSequence();

                    break;
            }
        }
    }

    public RatingDialog(Context context) {

        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_rating);
        // Like back, a touch outside leaves the dialog open: only closeDialog stops the star loop
        // and ends the session.
        setCanceledOnTouchOutside(false);

        // dp2px turns these dp values into pixels for the current screen density before they are
        // used as translationY values.
        handStartOffset = DensityUtils.dp2px(30f);
        handEndOffset = DensityUtils.dp2px(-38f);
        // Created with no Looper argument, so it uses the thread running onCreate. It must exist
        // before startStarSequence posts to it.
        handler = new StarAnimHandler(this);

        // The first star gets a click listener but is not put in starViews.
        findViewById(R.id.btn_star1).setOnClickListener(this);

        ImageView star2 = (ImageView) findViewById(R.id.btn_star2);
        star2.setOnClickListener(this);

        ImageView star3 = (ImageView) findViewById(R.id.btn_star3);
        star3.setOnClickListener(this);

        ImageView star4 = (ImageView) findViewById(R.id.btn_star4);
        star4.setOnClickListener(this);

        ImageView star5 = (ImageView) findViewById(R.id.btn_star5);
        star5.setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);

        TextView contentTextView = (TextView) findViewById(R.id.content_text);
        handView = (ImageView) findViewById(R.id.iv_hand);

        //Update the content message
        contentTextView.setText(String.format(getContext().getString(R.string.rate_content),
                                              getContext().getString(R.string.app_name)));
        // Array order sets which view each star message fills: MSG_STAR1_ANIM fills index 0, which
        // is btn_star2.
        starViews = new ImageView[]{star2, star3, star4, star5};
        startStarSequence();
    }

    /**
     * Start the star sequence animation.
     */
    private void startStarSequence() {

        // Resets all four stars to the empty drawable, then posts the first fill 500 ms later.
        for (ImageView iv : starViews) {
            iv.setImageDrawable(
                    getContext().getResources().getDrawable(R.drawable.rating_star_null));
        }
        handler.sendEmptyMessageDelayed(MSG_STAR1_ANIM, 500);
    }

    /**
     * Back is ignored, so the buttons and closeDialog are the only way the loop stops and the
     * session ends.
     */
    @Override
    public void onBackPressed() {

        //do nothing
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The extra is zero-based while the analytics count is one-based: btn_star1 sends size
            // 0 and logs 1, and btn_star4 sends size 3 and logs 4.
            case R.id.btn_star1:
                openRatingActivity(0);
                FlurryAnalytics.logEventOfRating(1);
                closeDialog();
                break;

            case R.id.btn_star2:
                openRatingActivity(1);
                FlurryAnalytics.logEventOfRating(2);
                closeDialog();
                break;

            case R.id.btn_star3:
                openRatingActivity(2);
                FlurryAnalytics.logEventOfRating(3);
                closeDialog();
                break;

            case R.id.btn_star4:
                openRatingActivity(3);
                FlurryAnalytics.logEventOfRating(4);
                closeDialog();
                break;

            case R.id.btn_star5:
                FlurryAnalytics.logEventOfRating(5);
                // Targets the store app's activity by explicit class name. If it cannot be
                // started, for example an ActivityNotFoundException, the exception is printed and
                // the dialog still closes.
                try {
                    Uri uri = Uri.parse("market://details?id=" +
                                                AppApplication.getInstance()
                                                              .getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.setClassName("com.android.vending",
                                          "com.android.vending.AssetBrowserActivity");
                    getContext().startActivity(goMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeDialog();
                break;

            case R.id.btn_close:
                closeDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Starts the analytics session and logs the display; closeDialog ends this session.
     */
    @Override
    public void show() {

        super.show();

        FlurryAnalytics.onStartSession(getContext());
        FlurryAnalytics.logEvent(AnalyticsEvents.showRateDialog);

    }

    /**
     * Close dialog.
     */
    private void closeDialog() {

        // Passing null removes every pending message, so the chain stops; animations already
        // running still finish.
        handler.removeCallbacksAndMessages(null);

        dismiss();
        FlurryAnalytics.onEndSession(getContext());
    }

    /**
     * Open the rating activity.
     *
     * @param size The selected rate size.
     */
    private void openRatingActivity(int size) {

        // RatingActivity gets the zero-based star index under the "size" key.
        Intent intent = new Intent(getContext(), RatingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("size", size);
        intent.putExtras(bundle);

        getContext().startActivity(intent);
    }
}
