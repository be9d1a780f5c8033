/*
 * Runs one exercise as a looping video, counting each playback completion as a repetition,
 * speaking the counts and driving a progress bar and a chronometer. getJumpBundle builds the
 * extras that initParams reads, and initParams also loads the whistles and starts the background
 * music. initView binds the views, then schedules the spoken intro and the 3-2-1 countdown on
 * handler; only after the countdown sets timerRunning do video completions count. A session ends
 * when the target is reached or when ScrollOver reacts to a finished swipe; either path records
 * the exercise and opens a result activity. onPause and onResume save and restore the chronometer
 * reading and the video position, and the "is_plant_now" preference is true while the screen is in
 * front.
 */
package com.home.abs.workout.train.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.train.bean.TextContent;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.TtsSpeaker;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.MyChronometer;
import com.home.abs.workout.view.PlankProgressBar;
import com.home.abs.workout.view.PlankScrollView;

import org.greenrobot.eventbus.EventBus;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CommonTrainActivity extends BaseActivity implements PlankScrollView.ScrollListener {

	/**
	 * Set in initView to the android.resource URI of the package's raw folder; each video path is
	 * this value plus a separator plus videoFileName.
	 */
	public static String resourceBasePath = "";

	private PlankProgressBar timeBar;

	private TextView countdownView;

	private TextView nameView;

	private MyChronometer chronometer;

	/**
	 * Percentage (0 to 100) the bar was last animated to; the next animation starts from it.
	 */
	private float progressValue;

	private TextView bottomTimeView;

	/**
	 * Three separate pools, each loaded in initParams with one raw clip and released in
	 * releaseResources.
	 */
	private SoundPool beginWhistle, countdownSound, endWhistle;

	private MediaPlayer bgMusicPlayer;
	private PlankScrollView scrollView;

	private VideoView videoView;
	private View whiteView;

	private TtsSpeaker speechHelper;

	private String exerciseName;
	private int targetCount;

	private String videoFileName;

	/**
	 * Chronometer reading in milliseconds saved on pause. On resume the base is set to now minus
	 * this value so the display carries on, e.g. a reading of 1:05 gives 65000 ms.
	 */
	private long pausedElapsed;
	/**
	 * Video position in milliseconds that onResume restores with seekTo; it starts at 1.
	 */
	private int videoPosition = 1;

	/**
	 * resumeTime2 and completionTime bracket the jumpDelay wait after a playback ends; their
	 * difference plus the video duration sets the progress animation length.
	 */
	private long resumeTime2;
	private long completionTime;
	private long jumpDelay;

	/**
	 * Repetitions counted so far. ScrollOver uses it to choose between resetting the swipe, asking
	 * for confirmation and finishing; initView sets it to 1 if video setup throws.
	 */
	private int completedCount = 0;

	/**
	 * Cleared once the final repetition is near or reached; while false, a swipe with five or more
	 * repetitions does nothing.
	 */
	private boolean countingEnabled = true;

	private AdLoader2 adLoader;
	private boolean adEnabled;

	private ValueAnimator progressAnimator;

	private long startTime;


	/**
	 * Stays false until countdown starts the chronometer, so playback completions before that are
	 * not counted.
	 */
	private boolean timerRunning = false;

	/**
	 * True after pauseExercise. Completion callbacks then skip counting, and onResume only seeks
	 * the video without starting it.
	 */
	private boolean videoPaused = false;


	/**
	 * initView raises this to 1 and the first onResume raises it to 2, so that first onResume does
	 * not reload the video initView has already started.
	 */
	private int resumeCount = 0;

	/**
	 * One-element array so the posted runnables can decrement it. It runs from 3 to 0 and is never
	 * reset, so the countdown runs once per activity instance.
	 */
	private final int[] countdownValue = new int[]{3};


	/**
	 * Builds the extras that initParams reads; the key strings in both methods must match.
	 */
	public static Bundle getJumpBundle(int targetCount, String name, String fileUrl, long delayTime) {
		Bundle data = new Bundle();
		data.putString("jump_name", name);
		data.putInt("jump_count", targetCount);
		data.putString("jump_file", fileUrl);
		data.putLong("jump_delay", delayTime);
		return data;
	}

	@Override
	public void initParams(Bundle params) {
		if (params != null) {
			targetCount = params.getInt("jump_count", 0);
			exerciseName = params.getString("jump_name", "");
			videoFileName = params.getString("jump_file", "");
			jumpDelay = params.getLong("jump_delay", 1000);
		}
		beginWhistle = newSoundPool();
		beginWhistle.load(this, R.raw.begin_whistle, 1);
		endWhistle = newSoundPool();
		endWhistle.load(this, R.raw.end_whistle, 1);
		countdownSound = newSoundPool();
		countdownSound.load(this, R.raw.countdown, 1);
		setAllowFullScreen(true);
		playBackgroundMusic();
	}

	@Override
	public int bindLayout() {
		return R.layout.common_train_activity;
	}

	@Override
	public void initView(View view) {
		// Keeps the display awake for the whole session, since the user is not touching the screen
		// while exercising.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		timeBar = (PlankProgressBar) findViewById(R.id.time_bar);
		scrollView = (PlankScrollView) findViewById(R.id.ll_filling_content);
		chronometer = (MyChronometer) findViewById(R.id.tv_top_time);
		countdownView = (TextView) findViewById(R.id.tv_count_down);
		bottomTimeView = (TextView) findViewById(R.id.tv_bottom_time);
		nameView = (TextView) findViewById(R.id.tv_name);
		videoView = (VideoView) findViewById(R.id.mVideo);
		whiteView = findViewById(R.id.white_view);
		countdownView.setVisibility(View.GONE);
		speechHelper = new TtsSpeaker(this);
		resumeCount++;
		scrollView.setSrcollListener(this);
		PrefsManager.setBoolean("is_plant_now", true);
		resourceBasePath = "android.resource://" + getPackageName() + "/raw";
		// If scheduling the voice or loading the video throws, completedCount becomes 1, so a
		// swipe opens the exit dialog instead of only resetting the view.
		try {
			initVoice();
			showExerciseVideo();
		} catch (Exception e) {
			completedCount = 1;
		}
		// An ad loads only when the server flag is set. The listener stores the loaded native ad
		// in AppApplication.adObject, and its type decides which result page opens.
		adEnabled = ServerConfig.getInstance().needUseFlowerCompleteAtomic.get();
		if (adEnabled) {
			adLoader = new AdLoader2(this, "COMPLETE_TRAIN_RESULT_PAGE", new TrainAdListener());
			AdSize mSize = AdLoader2.getAdSize("COMPLETE_TRAIN_RESULT_PAGE", AdSize.MEDIUM_RECTANGLE);

			adLoader.loadAd(mSize);
		}
	}


	/**
	 * Stores either kind of loaded native ad in the shared AppApplication.adObject. The banner,
	 * no-show and Facebook click callbacks do nothing.
	 */
	class TrainAdListener implements AdListener2 {

		@Override
		public void onFBAdLoaded(NativeAd nativeAd) {

			AppApplication.adObject = nativeAd;
		}

		@Override
		public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {

			AppApplication.adObject = nativeAd;
		}

		@Override
		public void onAdmobBannerLoaded(AdView adView) {

		}

		@Override
		public void onAdmobEcpmBannerLoaded(AdView adView) {

		}

		@Override
		public void onNoshow() {
		}

		@Override
		public void onAdmobClick() {
			AppApplication.debugEnabled = true;

		}

		@Override
		public void onFbClick() {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ForegroundNotifier.clearForeground();

		AppApplication.getInstance().setMoveToFront(true);
		if (resumeCount == 1) {

			resumeCount++;
		} else {
			PrefsManager.setBoolean("is_plant_now", true);
			if (videoView != null) {
				if (videoPaused) {
					videoView.setVideoPath(resourceBasePath + File.separator + videoFileName);
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
								@Override
								public boolean onInfo(MediaPlayer mp, int what, int extra) {
									// The white overlay and background are removed only once the
									// first video frame renders, so no empty frame shows while the
									// video loads.
									if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
										videoView.setBackgroundColor(Color.TRANSPARENT);
										whiteView.setVisibility(View.GONE);
									}
									return true;
								}
							});
							videoView.seekTo(videoPosition);
						}
					});
				} else {

					if (bgMusicPlayer != null) {
						bgMusicPlayer.start();
					}
					chronometer.setBase(SystemClock.elapsedRealtime() - pausedElapsed);
					chronometer.start();
					videoView.setVideoPath(resourceBasePath + File.separator + videoFileName);
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
								@Override
								public boolean onInfo(MediaPlayer mp, int what, int extra) {
									if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
										videoView.setBackgroundColor(Color.TRANSPARENT);
										whiteView.setVisibility(View.GONE);
									}
									return true;
								}
							});
							videoView.seekTo(videoPosition);
							videoView.start();
						}
					});
				}
			}
		}
	}

	/**
	 * Sets the exercise name, loads the video and starts it once prepared. The completion listener
	 * is the repetition counter: after jumpDelay it restarts the video unless the target is
	 * reached and, while timerRunning, counts one repetition.
	 */
	private void showExerciseVideo() {
		nameView.setText(exerciseName);
		videoView.seekTo(1);
		videoView.setVideoPath(resourceBasePath + File.separator + videoFileName);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

							videoView.setBackgroundColor(Color.TRANSPARENT);
							whiteView.setVisibility(View.GONE);
						}
						return true;
					}
				});
				videoView.start();

				videoPaused = false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				// Taken before the jumpDelay wait so the animation length below can include the
				// delay that actually passed.
				completionTime = System.currentTimeMillis();
				if (!isFinishing() && !videoPaused) {
					videoView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (videoPaused) {
								return;
							}
							// Replays while below the target, or always when targetCount is 0.
							if (completedCount < targetCount || targetCount == 0) {
								videoView.start();
							}
							if (timerRunning) {
								resumeTime2 = System.currentTimeMillis();
								if (targetCount > 0) {
									if (completedCount < targetCount) {
										completedCount++;
										bottomTimeView.setText(completedCount + "/" + targetCount);

										// Animates from the previous percentage to the new one
										// over the video length plus the observed delay, so the
										// bar fills across the next repetition. Example: target 20
										// and count 5 animate 20 to 25 over 3000 + 1000 = 4000 ms
										// for a 3 s video and a 1 s delay.
										animateProgress(timeBar, completedCount * 100f / targetCount, progressValue, (videoView.getDuration() + resumeTime2 - completionTime));

										progressValue = completedCount * 100f / targetCount;
										speechHelper.speech(completedCount + "");
										// Integer division picks the midpoint: a target of 30
										// announces at 15 and a target of 25 at 12. Targets under
										// 20 get no announcement.
										if (completedCount == (targetCount / 2) && targetCount >= 20) {
											speechHelper.speech(getString(R.string.half_down));

										}
										// Spoken countdown over the last five repetitions
										if (targetCount >= 20) {
											// Each number is spoken after the repetition count.
											// With target 20, count 16 speaks 5, and count 20
											// speaks 1 and clears countingEnabled.
											if ((targetCount - completedCount) == 4) {
												speechHelper.speech(String.valueOf(5));
											} else if ((targetCount - completedCount) == 3) {
												speechHelper.speech(String.valueOf(4));
											} else if ((targetCount - completedCount) == 2) {
												speechHelper.speech(String.valueOf(3));
											} else if ((targetCount - completedCount) == 1) {
												speechHelper.speech(String.valueOf(2));
											} else if ((targetCount - completedCount) == 0) {
												countingEnabled = false;
												speechHelper.speech(String.valueOf(1));
											}
										} else {
											// For targets under 20 the flag is cleared one
											// repetition early, e.g. at count 9 for a target of
											// 10.
											if (completedCount == (targetCount - 1)) {
												countingEnabled = false;
											}
										}
									} else {


										// Reached on the completion after the final count. The
										// video was restarted once more before the count hit the
										// target, and the check above does not restart it now.
										if (endWhistle != null) {
											endWhistle.play(1, 1, 1, 1, 0, 1);

										}
										chronometer.stop();
										chronometer.setOnChronometerTickListener(null);

										speechHelper.delayedSpeech(new TextContent(getString(R.string.train_speech_congratulation)), new TextContent(getString(R.string.train_speech_well_done)), 0);

										// After one second this logs the exit, records the
										// exercise and hands a WorkoutBean to a result activity
										// that replaces this one. Calories are 0.4 per repetition,
										// truncated: 20 repetitions give 8 and 3 give 1.
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {

												HashMap<String, String> yHashMap = new HashMap<String, String>();
												yHashMap.put("方式", "正常关闭");
												FlurryAnalytics.logEvent(AnalyticsEvents.TRAIN_EXIT, yHashMap);
												recordExercise(false);


												WorkoutBean bean = new WorkoutBean(exerciseName, 1, 1);
												int elapsedSeconds = getChronometerSeconds(chronometer);


												Bundle bundle = new Bundle();
												bean.setStartTime(startTime);
												bean.setTotalTime(elapsedSeconds * 1000);
												int kcal = (int) (0.4 * completedCount);
												bean.setKcal(kcal);
												bean.setExerciseAmount(completedCount);
												bundle.putParcelable("work_out", bean);
												// Go to the flower result page only when a loaded ad
												// object exists and is not a NativeAd. Otherwise go to the
												// new result page.
												turnToActivity(AppApplication.adObject != null && !(AppApplication.adObject instanceof NativeAd) ? TrainCompleteFlowerActivity.class : TrainCompleteNewActivity.class, bundle, true, 0);
											}
										}, 1000);

									}
								} else {

									// Open-ended mode counts without limit and shows only the
									// running count.
									completedCount++;
									bottomTimeView.setVisibility(View.VISIBLE);
									bottomTimeView.setText(completedCount + "");
									speechHelper.speech(completedCount + "");

								}
							}
						}
					}, jumpDelay);
				}
			}
		});

		// Target mode first shows the target number and zeroes the bar; open mode hides the bottom
		// counter.
		if (targetCount > 0) {
			chronometer.setFormat("%s");
			bottomTimeView.setVisibility(View.VISIBLE);
			bottomTimeView.setText(targetCount + "");
			progressValue = 0f;
			timeBar.setMax(100);
			timeBar.setProgress(progressValue);
		} else {
			chronometer.setFormat("%s");
			timeBar.setMax(100);
			timeBar.setProgress(0);
			bottomTimeView.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Empty on purpose: the back key is ignored, so the session ends only through the swipe in
	 * ScrollOver or by reaching the target.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		PrefsManager.setBoolean("is_plant_now", false);

		chronometer.stop();
		if (bgMusicPlayer != null) {
			if (bgMusicPlayer.isPlaying()) {
				bgMusicPlayer.pause();
			}
		}
		pausedElapsed = getChronometerSeconds(chronometer) * 1000;

		videoPosition = videoView.getCurrentPosition();
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Created when the activity is constructed on the main thread; it runs the intro, the
	 * countdown steps and the delayed finish.
	 */
	final Handler handler = new Handler();

	/**
	 * Three seconds after setup, speaks the exercise name, plus the target in target mode. The
	 * countdown then follows 4 s later in target mode or 2 s later in open mode, so counting can
	 * begin about 7 or 5 s after initView plus the countdown itself.
	 */
	public void initVoice() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (targetCount > 0) {
					speechHelper.delayedSpeech(new TextContent(exerciseName), new TextContent("target" + targetCount), 200);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							countdownView.setVisibility(View.VISIBLE);
							countdown();
						}
					}, 4000);
				} else {
					speechHelper.speech(exerciseName);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							countdownView.setVisibility(View.VISIBLE);
							countdown();
						}
					}, 2000);
				}
			}
		}, 3000);
	}

	/**
	 * Calls itself once a second to speak and show 3, 2, 1. At 0 it hides the view, plays the
	 * start whistle and, one second later, starts the chronometer from zero and sets timerRunning
	 * and startTime.
	 */
	public void countdown() {
		if (countdownValue[0] > 0) {
			speechHelper.speech(countdownValue[0] + "");
			countdownView.setText(countdownValue[0] + "");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					countdownValue[0]--;
					countdown();
				}
			}, 1000);
		} else {
			countdownView.setVisibility(View.GONE);
			if (beginWhistle != null) {

				beginWhistle.play(1, 1, 1, 0, 0, 1);
			}
			chronometer.postDelayed(new Runnable() {
				@Override
				public void run() {
					chronometer.setBase(SystemClock.elapsedRealtime());
					chronometer.start();
					timerRunning = true;
					startTime = System.currentTimeMillis();
				}
			}, 1000);
		}
	}



	@Override
	protected void onStop() {
		super.onStop();
		ForegroundNotifier.showNewForeground(this);
	}

	/**
	 * Parses the displayed text instead of the base. Eight characters are read as H:M:S and five
	 * or six as M:S: "01:02:03" gives 3723 and "12:34" gives 754. Any other length or a parse
	 * failure returns 0.
	 */
	public static int getChronometerSeconds(MyChronometer mChronometer) {
		int totalSeconds = 0;
		String digitalSecond = mChronometer.getText().toString();
		if (digitalSecond.length() == 8) {
			try {
				String[] radms = digitalSecond.split(":");
				totalSeconds = Integer.parseInt(radms[0]) * 3600 + Integer.parseInt(radms[1]) * 60 + Integer.parseInt(radms[2]);
			} catch (Exception e) {

			}
		} else if (digitalSecond.length() == 5 || digitalSecond.length() == 6) {
			try {
				String[] radms = digitalSecond.split(":");
				totalSeconds = Integer.parseInt(radms[0]) * 60 + Integer.parseInt(radms[1]);
			} catch (Exception e) {

			}
		}
		return totalSeconds;
	}

	/**
	 * Below API 21 uses the older constructor with one stream on the music stream; newer versions
	 * take the builder's defaults.
	 */
	private SoundPool newSoundPool() {
		if (Build.VERSION.SDK_INT < 21) {
			return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		} else {
			SoundPool.Builder build = new SoundPool.Builder();
			return build.build();
		}
	}

	/**
	 * Linear animation that pushes each animated value into the bar and drops the field reference
	 * when it ends.
	 */
	private void animateProgress(final PlankProgressBar bar, float currentProgress, float lastProgress, long duration) {
		progressAnimator = ValueAnimator.ofFloat(lastProgress, currentProgress).setDuration(duration);
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) (animation.getAnimatedValue());
				bar.setProgress(value);
			}
		});
		progressAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				progressAnimator = null;

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		progressAnimator.setInterpolator(new LinearInterpolator());
		progressAnimator.start();
	}

	/**
	 * Loops the bundled mp3 at 30% volume. Any failure while opening or preparing it is only
	 * printed.
	 */
	private void playBackgroundMusic() {
		try {
			AssetManager assetManager = getAssets();

			AssetFileDescriptor afd = assetManager.openFd("PresentAndPast.mp3");
			bgMusicPlayer = new MediaPlayer();

			bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

			bgMusicPlayer.setLooping(true);
			bgMusicPlayer.prepare();
			bgMusicPlayer.start();
			bgMusicPlayer.setVolume(0.3f, 0.3f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ScrollOver() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (completedCount == 0) {
					scrollView.resetPlankViewWidth();
				} else if (completedCount < 5) {

					// The positive button resumes music, chronometer and video. The negative
					// button logs the exit and closes the activity without recording.
					final AlertDialog dialog = new AlertDialog.Builder(CommonTrainActivity.this).setMessage(R.string.back_info).setPositiveButton(R.string.back_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (bgMusicPlayer != null) {
								bgMusicPlayer.start();
							}
							chronometer.setBase(SystemClock.elapsedRealtime() - pausedElapsed);
							chronometer.start();
							if (videoView != null) {
								videoView.start();

								videoPaused = false;
							}
						}
					}).setNegativeButton(R.string.back_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {


							HashMap<String, String> yHashMap = new HashMap<String, String>();
							yHashMap.put("方式", "dialog点击");
							FlurryAnalytics.logEvent(AnalyticsEvents.TRAIN_EXIT, yHashMap);


							chronometer.stop();

							if (videoView != null) {
								videoView.stopPlayback();
							}
							finish();
						}
					}).setCancelable(false).create();
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							Button b2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
							b2.setTextColor(Color.BLACK);
							b.setTextColor(Color.parseColor("#FFE7336B"));

							// Once the dialog is on screen the swipe view snaps back, so a later
							// swipe can trigger this again.
							if (dialog.isShowing()) {
								scrollView.resetPlankViewWidth();
							}
						}
					});
					dialog.show();
					pauseExercise();
				} else {
					if (countingEnabled) {
						if (endWhistle != null) {
							endWhistle.play(1, 1, 1, 1, 0, 1);

						}
						chronometer.stop();

						chronometer.setOnChronometerTickListener(null);
						if (videoView != null) {
							videoView.pause();
							videoView.stopPlayback();
						}

						// Open-ended mode records an amount of 1 and picks the result page by ad
						// type; target mode passes completedCount and always opens
						// TrainCompleteActivity.
						if (targetCount == 0) {
							recordExercise(false);
							WorkoutBean bean = new WorkoutBean(exerciseName, 1, 1);
							int elapsedSeconds = getChronometerSeconds(chronometer);

							Bundle bundle = new Bundle();
							bean.setStartTime(startTime);
							bean.setTotalTime(elapsedSeconds * 1000);
							int kcal = (int) (0.4 * completedCount);
							bean.setKcal(kcal);
							bean.setExerciseAmount(1);
							bundle.putParcelable("work_out", bean);
							turnToActivity(AppApplication.adObject != null && !(AppApplication.adObject instanceof NativeAd) ? TrainCompleteFlowerActivity.class : TrainCompleteNewActivity.class, bundle, true, 0);

							HashMap<String, String> yHashMap = new HashMap<String, String>();
							yHashMap.put("方式", "滑动关闭");
							FlurryAnalytics.logEvent(AnalyticsEvents.TRAIN_EXIT, yHashMap);

						} else {
							recordExercise(false);


							WorkoutBean bean = new WorkoutBean(exerciseName, 1, 1);
							int elapsedSeconds = getChronometerSeconds(chronometer);

							Bundle bundle = new Bundle();
							bean.setStartTime(startTime);
							bean.setTotalTime(elapsedSeconds * 1000);
							int kcal = (int) (0.4 * completedCount);
							bean.setKcal(kcal);
							bean.setExerciseAmount(completedCount);
							bundle.putParcelable("work_out", bean);
							turnToActivity(TrainCompleteActivity.class, bundle, true, 0);

							HashMap<String, String> yHashMap = new HashMap<String, String>();
							yHashMap.put("方式", "滑动关闭");
							FlurryAnalytics.logEvent(AnalyticsEvents.TRAIN_EXIT, yHashMap);

						}
					}
				}
			}
		}, 0);
	}

	/**
	 * Minutes are whole minutes with a minimum of 1: 59 s gives 1 and 150 s gives 2. Calories use
	 * the same 0.4-per-repetition rule, and the date is formatted as yyyy/MM/dd.
	 */
	private void recordExercise(boolean complete) {
		int elapsedSeconds = getChronometerSeconds(chronometer);
		SimpleDateFormat localTime = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		String date = localTime.format(new Date(System.currentTimeMillis()));
		if (complete) {
			RecordManager.getInstance(this).exerciseComplete(date, exerciseName, startTime, elapsedSeconds < 60 ? 1 : (elapsedSeconds / 60), (int) (completedCount * 0.4));
		} else {
			RecordManager.getInstance(this).exerciseComplete(date, exerciseName, startTime, elapsedSeconds < 60 ? 1 : (elapsedSeconds / 60), (int) (completedCount * 0.4));
		}
	}

	/**
	 * Used while the exit dialog is open. It sets videoPaused so completion callbacks and onResume
	 * do not restart playback.
	 */
	private void pauseExercise() {
		chronometer.stop();

		if (bgMusicPlayer != null) {
			if (bgMusicPlayer.isPlaying()) {
				bgMusicPlayer.pause();
			}
		}
		pausedElapsed = getChronometerSeconds(chronometer) * 1000;

		if (videoView != null) {
			videoView.pause();

			videoPaused = true;
		}
	}



	/**
	 * Clears the foreground flag as soon as the activity is closed, before onDestroy runs.
	 */
	@Override
	public void finish() {
		super.finish();
		PrefsManager.setBoolean("is_plant_now", false);
	}

	/**
	 * Clears the flag, destroys the ad loader, resets the foreground notifier and releases the
	 * media.
	 */
	@Override
	protected void onDestroy() {
		PrefsManager.setBoolean("is_plant_now", false);
		if (adLoader != null) {
			adLoader.destroy();
		}
		super.onDestroy();
		AppApplication.getInstance().setMoveToFront(false);
		ForegroundNotifier.resetForeground(this);
		releaseResources();
	}

	/**
	 * Releases the three sound pools and nulls them, stops the video if it is playing, and stops
	 * and releases the music player.
	 */
	private void releaseResources() {
		EventBus.getDefault().unregister(this);
		chronometer.stop();
		{

			if (beginWhistle != null) {
				beginWhistle.release();
			}
			if (countdownSound != null) {
				countdownSound.release();
			}

			if (endWhistle != null) {
				endWhistle.release();
			}

		}
		beginWhistle = countdownSound = endWhistle = null;

		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
		}
		if (bgMusicPlayer != null) {
			if (bgMusicPlayer.isPlaying()) {
				bgMusicPlayer.stop();
			}
			bgMusicPlayer.release();
		}
	}
}
