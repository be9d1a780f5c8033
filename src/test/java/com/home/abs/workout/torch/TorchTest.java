package com.home.abs.workout.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.home.abs.workout.server.LocalServer;
import com.home.abs.workout.torch.activity.TorchActivity;
import com.home.abs.workout.torch.view.WheelHorizontalView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The torch opened from the foreground notice's button: on and off through the camera's torch
 * mode, a blink mode picked on the wheel, and the screen light where there is no flash.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchTest {
    private Application app;
    private LocalServer server;
    private ShadowCameraManager cameras;
    private ActivityController<TorchActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        // Camera permission plus a back camera "0" with a flash, so the torch controller can use
        // torch mode.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        cameras = shadowOf(app.getSystemService(CameraManager.class));
        cameras.addCamera("0", back);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /** Opened as the foreground notice's torch button opens it. */
    private TorchActivity open(boolean flash) {
        // The flash feature flag decides between camera torch mode and the white-screen light.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        Intent intent = new Intent(app, TorchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is from notification bar", true);
        controller = Robolectric.buildActivity(TorchActivity.class, intent).setup();
        return controller.get();
    }

    /** The controller switches the torch on a background thread. */
    private void awaitTorch(boolean on) throws InterruptedException {
        // Polls up to 200 × 10 ms = 2 s before the final assert.
        for (int i = 0; i < 200 && torch() != on; i++) Thread.sleep(10);
        assertEquals(on, torch());
    }

    private boolean torch() {
        try {
            return cameras.getTorchMode("0");
        } catch (RuntimeException notSetYet) {
            return false;
        }
    }

    @Test
    public void torchButtonTurnsTheFlashOnAndOff() throws Exception {
        TorchActivity activity = open(true);
        View button = activity.findViewById(R.id.bt_torch);
        button.performClick();
        awaitTorch(true);
        button.performClick();
        awaitTorch(false);
    }

    @Test
    public void blinkModeTogglesTheFlashOnItsPeriod() throws Exception {
        TorchActivity activity = open(true);
        activity.findViewById(R.id.bt_torch).performClick();
        awaitTorch(true);

        // tap "1" (the item right of the middle "0"): blink mode 1, one switch every 500 ms
        WheelHorizontalView wheel = activity.findViewById(R.id.layout_select_scale);
        // Half the width plus one seventh lands on the item just right of the middle. The wheel
        // shows seven items with the middle at index 3, so that item is index 4.
        float x = wheel.getWidth() / 2f + wheel.getWidth() / 7f;
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 300 ms of looper time for the wheel to scroll and settle on the tapped item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, wheel.getCurrentItem());

        List<Long> switches = new ArrayList<>();
        boolean last = torch();
        // 2,300 ms at one switch per 500 ms gives about four switches. At least three are
        // required.
        long end = System.currentTimeMillis() + 2300;
        while (System.currentTimeMillis() < end) {
            boolean state = torch();
            if (state != last) {
                // nanoTime measures the gaps, because it is not shifted by wall-clock changes.
                switches.add(System.nanoTime() / 1_000_000);
                last = state;
            }
            Thread.sleep(5);
        }
        assertTrue("switches: " + switches, switches.size() >= 3);
        for (int i = 1; i < switches.size(); i++) {
            long gap = switches.get(i) - switches.get(i - 1);
            // 300 to 700 ms allows ±200 ms around the 500 ms period, for thread scheduling and the
            // 5 ms polling step.
            assertTrue("gap " + gap + " in " + switches, gap > 300 && gap < 700);
        }
    }

    @Test
    public void withoutFlashTheScreenIsTheLight() {
        TorchActivity activity = open(false);
        activity.findViewById(R.id.bt_torch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.findViewById(R.id.page_torch);
        assertEquals(View.VISIBLE, page.getVisibility());
        // Without a flash the light is a white page at full brightness, and torch mode stays off.
        assertEquals(Color.WHITE, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
                activity.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(torch());

        activity.findViewById(R.id.bt_torch).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
