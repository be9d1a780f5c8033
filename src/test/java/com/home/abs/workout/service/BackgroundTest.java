package com.home.abs.workout.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.home.abs.workout.heartbeat.activity.HeartBeatActivity;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.server.LocalServer;
import com.home.abs.workout.swipe.SwipeLineView;
import com.home.abs.workout.swipe.manager.SwipeManager;
import com.home.abs.workout.train.activity.TrainStageActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start's background: LocalService's foreground notice and its tap, the swipe strips and
 * widget, and the remote config fetched from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private LocalServer server;
    private ServiceController<LocalService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        SwipeManager.getInstance().removeSwipe();
        if (server != null) server.stop();
        resetServerConfig();
    }

    /** The next getInstance loads ServerConfig again from the stored answer, as a new process does. */
    private static void resetServerConfig() throws Exception {
        Field instance = ServerConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void foregroundNoticeTapOpensTheSelectedCourse() throws Exception {
        PrefsManager.setString("select_class", "hiit");
        service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        assertEquals(2400, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification notice = shadowOf(service.get()).getLastForegroundNotification();

        notice.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainStageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hiit", opened.getStringExtra("class_name"));
        assertEquals("remind", opened.getStringExtra("fromType"));
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
    }

    @Test
    public void swipeFromCornerOpensTheWidgetAndItsHeartButton() {
        PrefsManager.setBoolean("key_swipe_open_state", true);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        SwipeManager.getInstance().addSwipe(app);
        List<View> views = windows.getViews();
        assertEquals(2, views.size());

        // up out of the bottom-left corner
        View strip = views.get(0);
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 100, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(SwipeLineView.swipeShown);
        View widget = windows.getViews().get(2);

        widget.findViewById(R.id.swipe_sleep).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HeartBeatActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("is_from_swipe", false));
        assertFalse(SwipeLineView.swipeShown);
    }

    @Test
    public void configAnswerIsStoredAndReadBack() throws Exception {
        File data = folder.newFolder("server-data");
        Files.copy(new File("stubs/server-data/signing.json").toPath(), new File(data, "signing.json").toPath());
        Files.write(new File(data, "config.json").toPath(),
                "{\"key_splash_ad_show_times\": 7, \"key_get_diet_success_interval\": 3}".getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(data, 0);

        SharedPreferences stored = ServerConfig.getServerConfigPreference(app);
        ServerConfig.getInstance().tryRefreshServerConfig();
        await(() -> stored.getString("server_config_string", null) != null);
        assertEquals(7, ServerConfig.getInstance().splashAdShowTimesAtomic.get());

        // a new process reads the stored answer without fetching
        server.stop();
        server = null;
        resetServerConfig();
        ServerConfig reread = ServerConfig.getInstance();
        assertEquals(7, reread.splashAdShowTimesAtomic.get());
        assertEquals(3, reread.dietSuccessIntervalAtomic.get());
        assertTrue(reread.serverTime.get() > 0);
    }
}
