package com.home.abs.workout.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.greendao.HeartRateUserDao;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.heartbeat.activity.HeartBeatActivity;
import com.home.abs.workout.heartbeat.activity.ResultsActivity;
import com.home.abs.workout.heartbeat.custom.SlidingUpPanelLayout;
import com.home.abs.workout.heartbeat.user.HeartRateUser;
import com.home.abs.workout.server.LocalServer;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate: camera frames through HeartBeatActivity into a bpm, the result screen saving it to
 * the history, a stored result read back with its note and deleted, and the frames the meter
 * must skip.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {
    /**
     * The meter times its 2 s windows by the wall clock, so frames come in real time, 102 ms apart
     * (the Robolectric clock is moved along with them). A window then closes after 20 frames,
     * 2040 ms, well clear of the 2 s mark, and holds exactly the 3 pulses of the 20-frame pattern:
     * a pulse every 680 ms, 88.2 a minute.
     */
    private static final long FRAME_MS = 102;
    private static final int[] PULSE_AT = {0, 7, 14};
    private static final int EXPECTED_BPM = 88;

    private Application app;
    private LocalServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Field f = WorkoutDatabaseProvider.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Wall-clock pacing leaves jitter in each window: a frame d seconds late gives 180 / (2.04 + d)
     * a minute, so a slow machine's 100 ms stall reads 84. One beat more or less in a window is
     * about 29 a minute, far outside this margin.
     */
    private static void assertBpm(String bpm) {
        assertTrue("bpm " + bpm, Math.abs(Integer.parseInt(bpm) - EXPECTED_BPM) <= 5);
    }

    private HeartRateUserDao dao() {
        return AppApplication.getInstance().getDaoSession().getHeartRateUserDao();
    }

    /** Waits for a background (TaskExecutor) job while the main looper keeps running. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * An NV21 frame of a fingertip over lens and flash: the left half dark but deep red, the right
     * half bright and neutral, so the red mean depends on decoding with the frame's real width and
     * height (swapped, these frames read below 200 and every window would be thrown away).
     */
    private static byte[] fingerFrame(int w, int h, int rightLuma) {
        byte[] f = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) f[j * w + i] = (byte) (i < w / 2 ? 60 : rightLuma);
        }
        for (int j = 0; j < h / 2; j++) {
            for (int i = 0; i < w; i += 2) {
                f[w * h + j * w + i] = (byte) (i < w / 2 ? 240 : 128);
                f[w * h + j * w + i + 1] = (byte) 128;
            }
        }
        return f;
    }

    private static byte[] uniform(int w, int h, int luma) {
        byte[] f = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(f, 0, w * h, (byte) luma);
        java.util.Arrays.fill(f, w * h, f.length, (byte) 128);
        return f;
    }

    /**
     * Opens the meter, lets the preview surface come up, presses start and puts the finger on the
     * lens two seconds later (the first window, timed from opening the screen, then holds no
     * pulse and is thrown away).
     */
    private HeartBeatActivity startMeasuring() throws InterruptedException {
        HeartBeatActivity activity = start(HeartBeatActivity.class, new Intent(app, HeartBeatActivity.class));
        ViewGroup container = activity.findViewById(R.id.layout_surfaceview_container);
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder);
        activity.findViewById(R.id.measure_start).performClick();
        Thread.sleep(2100);
        idle(2100);
        return activity;
    }

    /** Feeds a frame every stepMs until the result opens or maxFrames have gone; returns the result intent. */
    private Intent feed(HeartBeatActivity activity, int maxFrames, long stepMs, FrameSource source)
            throws InterruptedException {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        long start = System.nanoTime() / 1_000_000;
        for (int n = 0; n < maxFrames; n++) {
            long wait = start + n * stepMs - System.nanoTime() / 1_000_000;
            if (wait > 0) Thread.sleep(wait);
            shadowOf(camera).invokePreviewCallback(source.frame(n, size.width, size.height));
            idle(stepMs);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    interface FrameSource {
        byte[] frame(int n, int w, int h);
    }

    private static final FrameSource PULSE_88 = new FrameSource() {
        @Override
        public byte[] frame(int n, int w, int h) {
            int phase = n % 20;
            boolean pulse = phase == PULSE_AT[0] || phase == PULSE_AT[1] || phase == PULSE_AT[2];
            // red mean 224, dropping to 215 as a pulse passes
            return fingerFrame(w, h, pulse ? 190 : 205);
        }
    };

    @Test
    public void pulseFramesGiveTheirRateAndItIsSavedToHistory() throws Exception {
        HeartBeatActivity activity = startMeasuring();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.main_sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());

        Intent result = feed(activity, 400, FRAME_MS, PULSE_88);
        assertNotNull("no result screen", result);
        assertEquals(ResultsActivity.class.getName(), result.getComponent().getClassName());
        HeartRateUser measured = result.getParcelableExtra("heart");
        assertBpm(measured.getHeart());
        for (String bpm : measured.getRecord().split(";")) assertBpm(bpm);

        ResultsActivity results = start(ResultsActivity.class, result);
        assertEquals(measured.getHeart() + " BPM", ((TextView) results.findViewById(R.id.result_heart)).getText().toString());
        // the ad over the result closes with its close button
        assertTrue(results.findViewById(R.id.root_ad_view).isShown());
        results.findViewById(R.id.iv_close).performClick();
        assertFalse(results.findViewById(R.id.root_ad_view).isShown());
        results.findViewById(R.id.result_return).performClick();
        await(() -> dao().count() == 1);
        assertEquals(measured.getHeart(), dao().loadAll().get(0).getHeart());

        // back on the meter, the history panel shows the new reading
        started.get(0).pause().resume();
        ListView history = activity.findViewById(R.id.main_history_recycler);
        await(() -> history.getAdapter().getCount() == 1
                && panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);

        // a second start waits for a finger instead of measuring the old reading
        activity.findViewById(R.id.measure_start).performClick();
        idle(2000);
        assertEquals(activity.getString(R.string.step_wait_finger),
                ((TextView) activity.findViewById(R.id.measure_title)).getText().toString());
    }

    @Test
    public void storedResultIsReadBackWithItsNoteAndDeleted() throws Exception {
        HeartRateUser stored = new HeartRateUser();
        stored.setTime(String.valueOf(System.currentTimeMillis()));
        stored.setHeart("72");
        stored.setRecord("70;72;74");
        stored.setContent("");
        dao().insert(stored);

        HeartBeatActivity meter = start(HeartBeatActivity.class, new Intent(app, HeartBeatActivity.class));
        ListView history = meter.findViewById(R.id.main_history_recycler);
        await(() -> history.getAdapter().getCount() == 1);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent open = shadowOf(meter).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("entrance"));

        ResultsActivity results = start(ResultsActivity.class, open);
        View save = results.findViewById(R.id.result_save);
        assertEquals(View.GONE, save.getVisibility());
        ((EditText) results.findViewById(R.id.result_edittext)).setText("after stairs");
        idle(10);
        // a short look at another app keeps what was typed
        started.get(started.size() - 1).pause().stop().restart().start().resume();
        assertEquals("after stairs", ((EditText) results.findViewById(R.id.result_edittext)).getText().toString());
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        await(() -> "after stairs".equals(dao().loadAll().get(0).getContent()));
        assertEquals(1, dao().count());

        // opened again from the history, the note is read back; delete removes the record
        Intent again = new Intent(app, ResultsActivity.class);
        again.putExtra("heart", dao().loadAll().get(0));
        again.putExtra("entrance", "1");
        ResultsActivity reopened = start(ResultsActivity.class, again);
        assertEquals("after stairs", ((EditText) reopened.findViewById(R.id.result_edittext)).getText().toString());
        reopened.findViewById(R.id.result_remover).performClick();
        await(() -> dao().count() == 0);
        await(reopened::isFinishing);
    }

    @Test
    public void darkFramesGiveNoReadingAndTheMeterReturnsToIdle() throws Exception {
        HeartBeatActivity activity = startMeasuring();
        // red mean 175: a finger not lit by the flash
        Intent result = feed(activity, 120, FRAME_MS, (n, w, h) -> uniform(w, h, n % 20 == 0 ? 160 : 170));
        assertNull(result);
        assertEquals("0", ((TextView) activity.findViewById(R.id.measure_text)).getText().toString());
        assertEquals(activity.getString(R.string.step_wait_to_start),
                ((TextView) activity.findViewById(R.id.measure_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measure_start_rl).getVisibility());
    }

    @Test
    public void saturatedFramesBetweenPulsesAreSkipped() throws Exception {
        HeartBeatActivity activity = startMeasuring();
        // a blown-out frame (red mean 255) between each two pulse frames, which keep their 100 ms spacing
        Intent result = feed(activity, 800, FRAME_MS / 2, new FrameSource() {
            @Override
            public byte[] frame(int n, int w, int h) {
                return n % 2 == 1 ? uniform(w, h, 255) : PULSE_88.frame(n / 2, w, h);
            }
        });
        assertNotNull(result);
        assertBpm(((HeartRateUser) result.getParcelableExtra("heart")).getHeart());
    }
}
