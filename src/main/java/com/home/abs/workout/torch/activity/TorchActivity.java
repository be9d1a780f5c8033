/*
 * A flashlight screen that lights the camera flash, or fills the screen with a white page at full
 * brightness when the flash can't be used. A horizontal wheel picks steady light or one of six
 * blink patterns. Tapping the torch button, once camera permission allows it, flips an on/off flag
 * in PrefsManager and calls refreshTorch. refreshTorch either sets the light once or has
 * TaskExecutor run blinkTask repeatedly at a period chosen by speed. Flash changes go through
 * setTorchInBackground, where a request counter and a lock let only the newest request reach the
 * TorchController picked in initView. Back press and onDestroy turn the light off and cancel
 * blinking.
 */
package com.home.abs.workout.torch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.torch.adapter.TextWheelAdapter;
import com.home.abs.workout.torch.controller.Camera2TorchController;
import com.home.abs.workout.torch.controller.LegacyTorchController;
import com.home.abs.workout.torch.controller.TorchController;
import com.home.abs.workout.torch.listener.TorchStateListener;
import com.home.abs.workout.torch.listener.WheelChangeListener;
import com.home.abs.workout.torch.view.AbstractWheel;
import com.home.abs.workout.torch.view.WheelHorizontalView;
import com.home.abs.workout.utils.thread.TaskExecutor;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class TorchActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, TorchStateListener,
        WheelChangeListener {
    /**
     * Message codes handled by TorchHandler: turn-on shows the white page at full brightness,
     * turn-off shows the black page at system brightness.
     */
    private static final int ACTION_TURNON = 1;

    private static final int ACTION_TURNOFF = 2;

    private final long intervalMs = 2000;

    /**
     * Serializes the controller calls made from the threads started in setTorchInBackground.
     */
    private Object lock = new Object();
    /**
     * Incremented once per torch request; a background thread applies its request only if its
     * number is still the latest.
     */
    private final AtomicInteger torchRequest = new AtomicInteger();
    private static Camera camera = null;

    private WheelHorizontalView wheel;
    private TextWheelAdapter adapter;
    /**
     * 0 means steady light and 1 to 6 pick a blink period or pattern in startBlink; set from the
     * wheel in onScrollingFinished.
     */
    private int speed;
    /**
     * True when the device has camera and flash features and camera permission is granted; when
     * false, the light is shown on the screen page instead.
     */
    private boolean camSupported = true;
    private long lastTime = 0;

    public TorchActivity() {
    }

    @Override
    public void initParams(Bundle args) {
        // Each launch starts with steady light and the open flag cleared, so the first tap turns
        // the light on.
        speed = 0;
        PrefsManager.setBoolean("is shou dian tong open", false);
        setAllowFullScreen(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_torch;
    }

    @Override
    public void initView(View contentView) {
        adContainer = (FrameLayout) findViewById(R.id.ad_layout);

        wheel = (WheelHorizontalView) contentView.findViewById(R.id.layout_select_scale);
        adapter = new TextWheelAdapter(this);
        adapter.setSizeCanChanged(false);
        wheel.setViewAdapter(adapter);
        wheel.addChangingListener(this);
        wheel.addScrollingListener(this);
        wheel.setCurrentItem(3);
        // Checked before permission may be granted, so it is checked again on click, on the
        // permission result and in onResume.
        camSupported = isSupportCam(getBaseContext());
        handler = new TorchHandler(this);
        initTorchController();

        torchButton = (ImageView) findViewById(R.id.bt_torch);
        torchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resetting torchOn makes the first blinkTask run flip it to true, so blinking
                // always starts with the light on.
                torchOn = false;
                // Case 0 (granted) and case 3 (below Marshmallow) toggle at once; case 2 means a
                // permission dialog was shown, and the toggle then happens in
                // onRequestPermissionsResult; case 4 does nothing.
                switch (checkPermission(TorchActivity.this, Manifest.permission.CAMERA)) {
                    case 0:
                    case 3:
                        camSupported = isSupportCam(getBaseContext());
                        // The pref flag is the one on/off state read by refreshTorch,
                        // onScrollingFinished and onDestroy; the button icon is kept in step with
                        // it.
                        if (!PrefsManager.getBoolean("is shou dian tong open", false)) {
                            PrefsManager.setBoolean("is shou dian tong open", true);
                            torchButton.setImageResource(R.drawable.torch_on);

                        } else {
                            PrefsManager.setBoolean("is shou dian tong open", false);
                            torchButton.setImageResource(R.drawable.torch_off);
                        }
                        refreshTorch();
                        break;
                    default:
                        break;
                }

            }
        });
        loadFlashAd();
    }

    // Returns 0 when granted, 2 when a request was started, 3 below Marshmallow, 4 otherwise.
    private int checkPermission(Activity activity, String permission) {
        // Stays 0 when the permission is already granted.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (ContextCompat.checkSelfPermission(getApplicationContext(), permission)) {
                case PackageManager.PERMISSION_DENIED:
                    // Request code 2 is the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 2);
                    result = 2;
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    break;
                default:
                    result = 4;
                    break;
            }
        } else {
            result = 3;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The toggle runs whatever the user answered; if permission was denied, isSupportCam
        // returns false and refreshTorch uses the screen page instead of the flash.
        switch (requestCode) {
            case 2:
                camSupported = isSupportCam(getBaseContext());
                if (!PrefsManager.getBoolean("is shou dian tong open", false)) {
                    PrefsManager.setBoolean("is shou dian tong open", true);
                    torchButton.setImageResource(R.drawable.torch_on);

                } else {
                    PrefsManager.setBoolean("is shou dian tong open", false);
                    torchButton.setImageResource(R.drawable.torch_off);
                }
                refreshTorch();
                break;
        }
    }

    private ImageView torchButton;

    private TorchController torchController;
    /**
     * Each run flips torchOn and applies it, so a run every P ms gives P ms on, then P ms off.
     * Speed 4 ignores torchOn and plays a fixed sequence instead.
     */
    private Runnable blinkTask = new Runnable() {

        @Override
        public void run() {
            if (torchOn) {
                torchOn = false;
            } else {
                torchOn = true;
            }
            switch (speed) {
                case 1:
                    setTorch(torchOn);
                    break;
                case 2:
                    setTorch(torchOn);
                    break;
                case 3:
                    setTorch(torchOn);
                    break;
                case 4:
                    // Three 200 ms flashes, a 1000 ms pause, three more 200 ms flashes, another
                    // 1000 ms pause, then three 400 ms flashes. That is about 6000 ms of sleeping
                    // on the scheduler's thread per run.
                    try {
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(200);
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(200);
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(1000);
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(200);
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(200);
                        setTorch(true);
                        Thread.sleep(200);
                        setTorch(false);
                        Thread.sleep(1000);
                        setTorch(true);
                        Thread.sleep(400);
                        setTorch(false);
                        Thread.sleep(400);
                        setTorch(true);
                        Thread.sleep(400);
                        setTorch(false);
                        Thread.sleep(400);
                        setTorch(true);
                        Thread.sleep(400);
                        setTorch(false);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    setTorch(torchOn);
                    break;
                case 6:
                    setTorch(torchOn);
                    break;
            }
        }
    };

    private TorchHandler handler;
    private boolean useNewApi = false;
    /**
     * True while the page_torch overlay is shown; the first back press hides the page instead of
     * leaving the screen.
     */
    private boolean pageVisible = false;
    /**
     * Last state applied by blinkTask; written on the scheduler thread and reset on the UI thread.
     */
    private boolean torchOn = false;

    // Uses the newer torch API on Lollipop+ (except Samsung before Marshmallow) and on Marshmallow+.
    private void checkUseNewApi() {
        String s = "";
        try {
            s = Build.MANUFACTURER.toLowerCase();
        } catch (Exception e) {
        }
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !"samsung"
                .equals(s)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Lollipop this stays false and the legacy controller is used.
            useNewApi = true;
        }

    }

    /**
     * Runs once from initView; every later flash call goes through the controller chosen here.
     */
    private void initTorchController() {
        checkUseNewApi();
        if (useNewApi) {
            torchController = new Camera2TorchController(TorchActivity.this);
        } else {
            torchController = new LegacyTorchController();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Flash support is checked again on return, for example after permission changed in
        // settings. If support was lost, refreshTorch moves the light to the screen page. If
        // support came back, or the page is showing, the light is refreshed to match the flag.
        if (camSupported) {
            if (!isSupportCam(getBaseContext())) {
                camSupported = false;
                refreshTorch();
            }
        } else {
            if (isSupportCam(getBaseContext()))
                camSupported = true;
            if (pageVisible || camSupported) {
                refreshTorch();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        PrefsManager.setBoolean("is shou dian tong open", false);
        // Back always turns the light off, stops blinking and gives brightness back to the system;
        // the activity only closes on a press made while the page is hidden.
        torchController.turnOffTorch();
        TaskExecutor.removeScheduledTask(blinkTask);
        torchButton.setImageResource(R.drawable.torch_off);
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        if (pageVisible) {
            findViewById(R.id.page_torch).setVisibility(View.GONE);
            pageVisible = false;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only acts while the flag is still on, which means back was not used to leave.
        if (PrefsManager.getBoolean("is shou dian tong open", false)) {
            if (torchController != null) {
                torchController.killFlashlight();
            }
            PrefsManager.setBoolean("is shou dian tong open", false);
        }
        if (wheel != null) {
            wheel.removeChangingListener(this);
            wheel.removeScrollingListener(this);
        }
        if (blinkTask != null)
            TaskExecutor.removeScheduledTask(blinkTask);

        if (adLoader != null){
            adLoader.destroy();
        }
    }

    /**
     * Both states leave the overlay visible: white at full brightness when lit, black at system
     * brightness when dark.
     */
    private void showTorchPage(float brightness) {
        pageVisible = true;
        findViewById(R.id.page_torch).setVisibility(View.VISIBLE);

        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL) {
            findViewById(R.id.page_torch).setBackgroundColor(
                    getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        } else {
            findViewById(R.id.page_torch).setBackgroundColor(
                    getResources().getColor(R.color.black));
        }
        setScreenBrightness(brightness);
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE hands window brightness back to the system setting;
     * BRIGHTNESS_OVERRIDE_FULL forces maximum.
     */
    private void setScreenBrightness(float screenBrightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = screenBrightness;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Holds the activity weakly so queued messages don't keep it alive; messages are dropped once
     * it is gone or finishing, and any exception while handling them is ignored.
     */
    static class TorchHandler extends Handler {
        private WeakReference<TorchActivity> activityRef;

        public TorchHandler(TorchActivity activity) {
            activityRef = new WeakReference<TorchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TorchActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                switch (msg.what) {
                    case ACTION_TURNON:
                        activity.showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
                        break;
                    case ACTION_TURNOFF:
                        activity.showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("NewApi")
    private void refreshTorch() {
        boolean isOpen = PrefsManager.getBoolean("is shou dian tong open", false);
        // With steady light (speed 0), the flag goes straight to the flash or to the screen page.
        // With a blink speed, on starts the schedule and off stops it and darkens the light.
        if (speed == 0) {
            if (camSupported) {
                setTorchInBackground(isOpen);
            } else {
                if (isOpen) {
                    showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
                } else {
                    showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
                }
            }
        } else {
            if (isOpen) {
                startBlink(speed);
            } else {
                // Reset so the next blink schedule begins with the light on.
                torchOn = false;
                setTorch(false);
                TaskExecutor.removeScheduledTask(blinkTask);
            }
        }
    }

    private void startBlink(int speedL) {
        // Any running schedule is removed first, so changing speed never leaves two schedules
        // toggling the light.
        TaskExecutor.removeScheduledTask(blinkTask);
        if (speedL == 0) {
            setTorch(true);
        } else {
            // Periods in ms: 1→500, 2→300, 3→200, 4→1000, 5→110, 6→140. For speed 1, 500 ms on
            // plus 500 ms off makes one flash per second.
            switch (speedL) {
                case 1:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            500,
                            blinkTask);
                    break;
                case 2:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            300,
                            blinkTask);
                    break;
                case 3:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            200,
                            blinkTask);
                    break;
                case 4:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            1000,
                            blinkTask);
                    break;
                case 5:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            110,
                            blinkTask);
                    break;
                case 6:
                    TaskExecutor.scheduleTaskAtFixedRateIncludingTaskRunningTime(
                            0,
                            140,
                            blinkTask);
                    break;
            }
        }
    }

    /**
     * Called from blinkTask on the scheduler's thread, so the screen-page path posts to the UI
     * thread before touching views.
     */
    private void setTorch(final boolean on) {
        if (camSupported) {
            setTorchInBackground(on);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (on) {
                        showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
                    } else {
                        showTorchPage(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
                    }
                }
            });
        }
    }

    private void setTorchInBackground(final boolean on) {
        // The number is taken on the caller's thread before the worker starts, so numbers follow
        // call order. For example, if requests 5 and 6 are made quickly and thread 5 gets the lock
        // after 6 was issued, it sees 6 and returns.
        final int request = torchRequest.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Camera calls run on a new thread each time, so the UI thread never waits on the
                // torch controller. Only the latest request is applied.
                synchronized (lock) {
                    if (request != torchRequest.get()) {
                        return;
                    }
                    if (on) {
                        torchController.turnOnTorch(true);
                    } else {
                        torchController.turnOffTorch();
                    }
                }
            }
        }).start();
    }

    public boolean isSupportCam(Context context) {
        // The three listed models are always treated as having no usable flash.
        if (Build.MODEL.equals("Nexus 7")
                || Build.MODEL.equals("K-Touch T85+")
                || Build.MODEL.equals("MI PAD"))
            return false;
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)
                && context
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {

    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        // Maps the wheel value to speed: values up to 0 are negated and positive values get 3
        // added. For example, -2 gives 2 and 1 gives 4.
        int speedL = wheel.getCurrentSpeed();
        if (speedL <= 0) {
            speedL = -speedL;
        } else {
            speedL += 3;
        }
        speed = speedL;
        // A new speed takes effect at once only while the light is on; startBlink(0) switches to
        // steady light. When the light is off, the speed is used on the next toggle.
        if (PrefsManager.getBoolean("is shou dian tong open", false)) {
            startBlink(speed);
        }
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue,
                          int newValue) {
        // Marks the item now under the wheel as the selected text in the adapter.
        String currentName = (String) adapter.getItemText(wheel
                .getCurrentItem());
        adapter.setCurrentSelect(currentName);
        int id = (Integer) adapter.getQueryMap().get(currentName);

    }

    private void loadFlashAd() {
        // Read before loading so the Facebook ad can be filled using this click setting.
        fbClickType = ServerConfig.getInstance().getFbClickType(1, "FLASH_LIGHT");
        FlashLightAdListener adListener = new FlashLightAdListener();
        // Kept in a field so onDestroy can destroy the loader.
        adLoader = new AdLoader2(this, "FLASH_LIGHT", adListener);
        adLoader.loadAd(AdSize.MEDIUM_RECTANGLE);
    }

    private FrameLayout adContainer;
    private int fbClickType;
    AdLoader2 adLoader;

    private class FlashLightAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {
            // Skipped if the view isn't set up yet; otherwise any earlier ad in the container is
            // replaced.
            if (adContainer != null) {
                ViewGroup adView = (ViewGroup) getLayoutInflater().inflate(
                        R.layout.facebook_flash_light, adContainer, false);
                new NativeAdPopulator().populateFbBigImage(nativeAd, adView, fbClickType);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Same as the Facebook path, but with the AdMob unified layout.
            if (adContainer != null) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                        R.layout.admob_flash_light_unified, adContainer, false);
                new NativeAdPopulator().populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
                adContainer.removeAllViews();
                adContainer.addView(unifiedNativeAdView);
                adContainer.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView result) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView result) {

        }

        @Override
        public void onAdmobClick() {

        }


        @Override
        public void onNoshow() {
            // Only logs; the container keeps whatever it showed before.
            Log.i("rq", "");
        }


    }
}
