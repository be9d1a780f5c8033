package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.ActionHolder;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.train.bean.TextContent;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.train.helper.TtsSpeaker;
import com.home.abs.workout.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The routine player. It gets the day's actions ("list_data"), the workout ("work_out") and the
 * day's name ("dayName"), counts in with 3-2-1, then plays each action for its duration with its
 * video, the whistles and spoken cues. Between actions with a rest it opens HalfWayRestActivity and
 * goes on when that posts its ActionHolder; the pause button opens TrainRestActivity, whose quit
 * posts "closeAc". After the last action the exercise is recorded and TrainCompleteActivity opens
 * with the workout's kcal, total time, exercise amount and start time.
 */
public class TrainActivity extends BaseActivity {

    /**
     * Length of the 3-2-1 count-in, in seconds.
     */
    private static final int READY_SECONDS = 3;

    private static final int STATE_READY = 0;
    private static final int STATE_TRAINING = 1;
    private static final int STATE_RESTING = 2;
    private static final int STATE_DONE = 3;

    private ArrayList<Action> actions;
    private WorkoutBean workoutBean;
    private String dayName;

    private TextView dayNameText;
    private TextView nameText;
    private TextView stepText;
    private TextView timeText;
    private TextView readyText;
    private ProgressBar progressBar;
    private VideoView videoView;

    /**
     * Goes from READY to TRAINING, then to RESTING or TRAINING again per action, and finally DONE.
     * Pausing does not change it.
     */
    private int state = STATE_READY;
    /** The action being played, or the next one while resting. */
    private int index;
    /** Length of the current action in seconds. */
    private int actionSeconds;
    /**
     * Seconds left in the count-in or the action, lowered by one on each tick.
     */
    private int remainSeconds;
    private boolean paused;
    private long startTime;
    /**
     * Elapsed realtime, unaffected by clock changes. Total time is now - startElapsed -
     * pausedElapsed.
     */
    private long startElapsed;
    /**
     * Sum of all finished pauses, in ms.
     */
    private long pausedElapsed;
    /**
     * Start of the pause in progress; resumeTraining adds it to pausedElapsed.
     */
    private long pausedAt;

    private TtsSpeaker speaker;
    private SoundPool beginWhistle, countdownSound, endWhistle;
    private MediaPlayer bgMusicPlayer;
    /**
     * Created on the main thread, so every tick runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    @Override
    public void initParams(Bundle params) {
        setAllowFullScreen(true);
        workoutBean = params.getParcelable("work_out");
        actions = params.getParcelableArrayList("list_data");
        dayName = params.getString("dayName", null);
        // Bad extras end the activity before anything is registered or loaded. initView checks the
        // same fields and then does nothing.
        if (workoutBean == null || actions == null || actions.isEmpty()) {
            ToastUtil.showShort(getString(R.string.train_data_error));
            finish();
            return;
        }
        for (Action action : actions) {
            ActionUtils.getActionRes(this, action);
        }
        // Receives the rest and pause screens' events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        speaker = new TtsSpeaker(this);
        beginWhistle = createSoundPool();
        // Each sound has its own pool, and play uses sound id 1, relying on each pool holding only
        // this one sound.
        beginWhistle.load(this, R.raw.begin_whistle, 1);
        endWhistle = createSoundPool();
        endWhistle.load(this, R.raw.end_whistle, 1);
        countdownSound = createSoundPool();
        countdownSound.load(this, R.raw.countdown, 1);
        playBackgroundMusic();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train;
    }

    @Override
    public void initView(View view) {
        if (actions == null || actions.isEmpty() || workoutBean == null) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dayNameText = (TextView) view.findViewById(R.id.tv_train_day_name);
        nameText = (TextView) view.findViewById(R.id.tv_train_action_name);
        stepText = (TextView) view.findViewById(R.id.tv_train_action_step);
        timeText = (TextView) view.findViewById(R.id.tv_train_action_time);
        readyText = (TextView) view.findViewById(R.id.tv_train_ready);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_train_action);
        videoView = (VideoView) view.findViewById(R.id.vv_train_action);
        view.findViewById(R.id.btn_train_pause).setOnClickListener(this);
        view.findViewById(R.id.btn_train_next).setOnClickListener(this);

        dayNameText.setText(dayName != null ? dayName : ClassNameUtils.getClassNameByLanguage(this, workoutBean.getClassName()));
        // Wall-clock time for the record's start; elapsed realtime for durations.
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        // The first action is shown during the count-in, and the count-in then starts index 0.
        showAction(0);
        state = STATE_READY;
        remainSeconds = READY_SECONDS;
        readyText.setVisibility(View.VISIBLE);
        readyText.setText(String.valueOf(remainSeconds));
        speaker.delayedSpeech(new TextContent(actions.get(0).getProjectName()), new TextContent(""), 200);
        scheduleTick();
    }

    /**
     * Shows action i (name, step, video) without starting its time.
     */
    private void showAction(int i) {
        index = i;
        Action action = actions.get(i);
        // A reps action gets its count appended, for example "Crunches x15".
        nameText.setText(action.getActionTimes() > 0 ? action.getProjectName() + " x" + action.getActionTimes() : action.getProjectName());
        stepText.setText((i + 1) + "/" + actions.size());
        // continuedTime is in milliseconds; a reps action already holds reps x 2000 ms.
        actionSeconds = (int) Math.max(1, action.getContinuedTime() / 1000);
        // Example: 15 reps hold 30000 ms, which gives 30 seconds. Anything under 1000 ms still
        // counts as 1 second.
        progressBar.setMax(actionSeconds);
        progressBar.setProgress(0);
        timeText.setText(formatSeconds(actionSeconds));
        playVideo(action);
    }

    private void playVideo(Action action) {
        // A resource id of 1 or less means no video. The view is made invisible, not gone, so the
        // layout keeps its space.
        if (action.getVideoResID() <= 1) {
            videoView.setVisibility(View.INVISIBLE);
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + action.getVideoResID()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loops the clip for the whole action; a clip that finishes preparing while paused
                // does not start.
                mp.setLooping(true);
                if (!paused) {
                    videoView.start();
                }
            }
        });
        videoView.start();
    }

    private void startAction(int i) {
        showAction(i);
        state = STATE_TRAINING;
        // The action's time restarts in full each time it starts.
        remainSeconds = actionSeconds;
        readyText.setVisibility(View.GONE);
        if (beginWhistle != null) {
            beginWhistle.play(1, 1, 1, 0, 0, 1);
        }
        speaker.speech(actions.get(i).getProjectName());
        scheduleTick();
    }

    private void scheduleTick() {
        // Any pending tick is removed first, so at most one is queued.
        handler.removeCallbacks(tick);
        // No tick is queued while paused; resumeTraining queues the next one.
        if (!paused) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void onTick() {
        // Ticks are queued 1000 ms apart, so each one counts as one second.
        remainSeconds--;
        if (state == STATE_READY) {
            // From 3 the ticks show 2 and 1, and the third tick starts the action.
            if (remainSeconds <= 0) {
                startAction(index);
            } else {
                readyText.setText(String.valueOf(remainSeconds));
                speakCountdown(remainSeconds);
                scheduleTick();
            }
        } else if (state == STATE_TRAINING) {
            // Example: a 30 s action after 10 ticks has 20 left and progress 10.
            progressBar.setProgress(actionSeconds - remainSeconds);
            timeText.setText(formatSeconds(Math.max(0, remainSeconds)));
            if (remainSeconds <= 0) {
                completeAction();
                return;
            }
            // The halfway cue plays only for actions of 20 s or more. A 30 s action gets it at 15
            // left; a 25 s action at 12 left.
            if (remainSeconds == actionSeconds / 2 && actionSeconds >= 20) {
                speaker.speech(getString(R.string.half_down));
            } else if (remainSeconds <= 3) {
                if (countdownSound != null) {
                    countdownSound.play(1, 1, 1, 0, 0, 1);
                }
                speakCountdown(remainSeconds);
            }
            scheduleTick();
        }
    }

    private void speakCountdown(int seconds) {
        // Only 1 to 3 are spoken; other values stay silent.
        switch (seconds) {
            case 1:
                speaker.speech(getString(R.string.train_speech_one));
                break;
            case 2:
                speaker.speech(getString(R.string.train_speech_two));
                break;
            case 3:
                speaker.speech(getString(R.string.train_speech_three));
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current action, saves how many of the day's actions are done, then goes on to the
     * rest, the next action or the end.
     */
    private void completeAction() {
        // The tick is stopped here because the next button also reaches this method.
        handler.removeCallbacks(tick);
        if (endWhistle != null) {
            endWhistle.play(1, 1, 1, 0, 0, 1);
        }
        int done = index + 1;
        // The class name, stage and day are joined with no separator, followed by
        // "complete_actions".
        String key = workoutBean.getClassName() + workoutBean.getStage() + workoutBean.getDay() + "complete_actions";
        // The count only ever rises, so repeating a day never lowers its saved progress.
        if (done > PrefsManager.getInt(key, 0)) {
            PrefsManager.setInt(key, done);
        }
        // With 8 actions, finishing index 7 gives done 8 and ends the workout.
        if (done >= actions.size()) {
            finishWorkout();
            return;
        }
        // Whether a rest follows depends on the action just done. index moves to the next action,
        // which the rest-over event then starts.
        if (actions.get(index).getRest() > 0) {
            state = STATE_RESTING;
            index = done;
            Intent intent = new Intent(this, HalfWayRestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list_data", actions);
            bundle.putInt("index", done);
            intent.putExtras(bundle);
            // Ticks stay stopped during the rest until an ActionHolder with a null action arrives.
            startActivity(intent);
        } else {
            startAction(done);
        }
    }

    private void finishWorkout() {
        state = STATE_DONE;
        handler.removeCallbacks(tick);
        videoView.stopPlayback();
        speaker.delayedSpeech(new TextContent(getString(R.string.train_speech_congratulation)),
                new TextContent(getString(R.string.train_speech_well_done)), 0);
        // Recorded with every action done and the workout's full kcal.
        final WorkoutBean bean = currentWorkout(actions.size(), workoutBean.getTotalKcal());
        recordExercise(bean);
        // Leaves a second later, so the end whistle and the praise can start first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Copies the incoming intent so its extras go on to TrainCompleteActivity, with
                // work_out replaced by the result.
                Intent intent = new Intent(getIntent());
                intent.setClass(TrainActivity.this, TrainCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("work_out", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finished so going back from the complete screen does not return here.
                finish();
            }
        }, 1000);
    }

    /**
     * The workout so far: exerciseAmount actions done, kcal burnt, time since the start without
     * the pauses.
     */
    private WorkoutBean currentWorkout(int exerciseAmount, int kcal) {
        WorkoutBean bean = new WorkoutBean(workoutBean.getClassName(), workoutBean.getStage(), workoutBean.getDay());
        bean.setTotalKcal(workoutBean.getTotalKcal());
        bean.setKcal(kcal);
        bean.setExerciseAmount(exerciseAmount);
        bean.setStartTime(startTime);
        // While paused, time stops at the start of the pause, so that pause is not counted.
        long now = paused ? pausedAt : SystemClock.elapsedRealtime();
        // Example: 600000 ms since the start with 60000 ms of pauses gives 540000 ms.
        bean.setTotalTime((int) (now - startElapsed - pausedElapsed));
        return bean;
    }

    private void recordExercise(WorkoutBean bean) {
        String exerciseName = ClassNameUtils.getClassNameByLanguage(this, bean.getClassName());
        // A fixed locale keeps the date in ASCII digits whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String date = format.format(new Date(System.currentTimeMillis()));
        // Whole minutes, rounded down. Less than a minute, or 0 kcal, is recorded as 1.
        int minutes = bean.getTotalTime() / 1000 / 60;
        RecordManager.getInstance(this).exerciseComplete(date, exerciseName, bean.getStartTime(),
                minutes == 0 ? 1 : minutes, bean.getKcal() == 0 ? 1 : bean.getKcal());
    }

    private void pauseTraining() {
        if (paused) {
            return;
        }
        paused = true;
        // Start of this pause, added to pausedElapsed on resume.
        pausedAt = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }
    }

    private void resumeTraining() {
        if (!paused) {
            return;
        }
        paused = false;
        // Example: paused at 100000 and resumed at 130000 adds 30000 ms.
        pausedElapsed += SystemClock.elapsedRealtime() - pausedAt;
        // During a rest or after the end the ticks stay stopped; only the count-in and actions
        // continue.
        if (state == STATE_READY || state == STATE_TRAINING) {
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                videoView.start();
            }
            scheduleTick();
        }
        if (bgMusicPlayer != null && state != STATE_DONE) {
            bgMusicPlayer.start();
        }
    }

    /**
     * Opens the pause screen with the workout so far; its exercise amount is the index of the
     * action paused.
     */
    private void openPauseScreen() {
        pauseTraining();
        // The kcal share for actions done, multiplied before dividing so it is not truncated to 0.
        // For example, 120 kcal with 3 of 8 done gives 45.
        int kcal = workoutBean.getTotalKcal() * index / actions.size();
        Intent intent = new Intent(getIntent());
        intent.setClass(this, TrainRestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_out", currentWorkout(index, kcal));
        bundle.putParcelableArrayList("list_data", actions);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_train_pause:
                // Only the count-in and actions can be paused; the button does nothing during a
                // rest or after the end.
                if (state == STATE_READY || state == STATE_TRAINING) {
                    openPauseScreen();
                }
                break;
            case R.id.btn_train_next:
                // Skips the count-in or ends the current action now.
                if (!paused && state == STATE_READY) {
                    startAction(index);
                } else if (!paused && state == STATE_TRAINING) {
                    completeAction();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ActionHolder holder) {
        String action = holder.getAction();
        // A null action from HalfWayRestActivity ends the rest; in any other state it is ignored.
        if (action == null) {
            // The rest is over.
            if (state == STATE_RESTING) {
                startAction(index);
            }
        } else if ("pause_music".equals(action)) {
            if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        } else if ("start_music".equals(action)) {
            // Music is not restarted while paused or after the workout ends.
            if (bgMusicPlayer != null && !paused && state != STATE_DONE && !bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.start();
            }
        }
    }

    @Subscribe
    public void onEvent(MessageHolder message) {
        // Quit from the pause screen: the activity finishes without recording.
        if ("closeAc".equals(message.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The foreground notification is cleared while this screen is visible; onStop shows it
        // again.
        ForegroundNotifier.clearForeground();
        AppApplication.getInstance().setMoveToFront(true);
        // Resumes after the pause screen or a return to the app; does nothing when not paused.
        resumeTraining();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opening HalfWayRestActivity also triggers onPause. In the resting state this is not
        // counted as a pause, so rest time stays in the total.
        if (state == STATE_READY || state == STATE_TRAINING) {
            pauseTraining();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The notification appears when the screen leaves the foreground while the workout is
        // still open.
        if (!isFinishing()) {
            ForegroundNotifier.showNewForeground(this);
        }
    }

    /**
     * Leaving is only through the pause screen.
     */
    @Override
    public void onBackPressed() {
        // Back does nothing during a rest or after the end.
        if (state == STATE_READY || state == STATE_TRAINING) {
            openPauseScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and the delayed move to TrainCompleteActivity.
        handler.removeCallbacksAndMessages(null);
        // Checked because initParams can finish early without registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppApplication.getInstance().setMoveToFront(false);
        ForegroundNotifier.resetForeground(this);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (beginWhistle != null) {
            beginWhistle.release();
        }
        if (countdownSound != null) {
            countdownSound.release();
        }
        if (endWhistle != null) {
            endWhistle.release();
        }
        // Cleared so later checks skip the released pools.
        beginWhistle = countdownSound = endWhistle = null;
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.stop();
            }
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }

    private static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private SoundPool createSoundPool() {
        // SoundPool.Builder needs API 21; older versions use the constructor with one stream.
        if (Build.VERSION.SDK_INT < 21) {
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            return new SoundPool.Builder().build();
        }
    }

    /**
     * Loops the background track at 30% volume under the speech and whistles; without the asset
     * the workout runs without music.
     */
    private void playBackgroundMusic() {
        try {
            // openFd throws for a compressed asset or a missing one, and the catch then runs the
            // workout without music.
            AssetFileDescriptor afd = getAssets().openFd("PresentAndPast.mp3");
            bgMusicPlayer = new MediaPlayer();
            bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            bgMusicPlayer.setLooping(true);
            bgMusicPlayer.prepare();
            bgMusicPlayer.start();
            // Left and right volume 30%, set after start.
            bgMusicPlayer.setVolume(0.3f, 0.3f);
        } catch (Exception e) {
            bgMusicPlayer = null;
            e.printStackTrace();
        }
    }
}
