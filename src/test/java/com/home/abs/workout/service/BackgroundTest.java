package com.home.abs.workout.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.home.abs.workout.alert.activity.SettingsActivity;
import com.home.abs.workout.heartbeat.activity.HeartBeatActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.swipe.SwipeLineView;
import com.home.abs.workout.swipe.manager.SwipeManager;
import com.home.abs.workout.train.activity.TrainStageActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/**
 * The start's background: LocalService's foreground notice and its tap, the swipe strips and
 * widget. (The remote config from the stand-in server is StartTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Application app;
    private ServiceController<LocalService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        SwipeManager.getInstance().removeSwipe();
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
    public void stepsSwitchedOnDuringAWorkoutAreShownOnceItEnds() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        // the settings screen's step switch, turned off and on again while a workout runs
        PrefsManager.setBoolean("is_plant_now", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.alert_step_switch_textview).performClick();
        settings.findViewById(R.id.alert_step_switch_textview).performClick();
        PrefsManager.setBoolean("is_plant_now", false);

        TimeZone zone = TimeZone.getDefault();
        try {
            // one day (UTC-12), then a later one (UTC+14), with no event at midnight
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            assertEquals("当前步数：70", stepsShown(sensors, counter, 1500, 1570));
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            assertEquals("当前步数：30", stepsShown(sensors, counter, 1600, 1630));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private String stepsShown(ShadowSensorManager sensors, Sensor counter, float... totals) {
        for (float total : totals) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        Notification steps = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123456);
        return steps.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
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
}
