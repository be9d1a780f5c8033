package com.home.abs.workout.swipe.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.swipe.SwipeLineView;
import com.home.abs.workout.swipe.SwipeWidget;
import com.home.abs.workout.utils.overlay.OverlayPermission;
import com.home.abs.workout.view.arc.ArcPosition;

/**
 * Puts the swipe strips on both bottom corners of the screen, over other apps, while the swipe
 * shortcut is on ("key_swipe_open_state") and overlays are allowed, and opens the one swipe
 * widget when a strip is swiped.
 */
public class SwipeManager {
    /**
     * Strip size in dp, 16 x 120; at density 2.0 that is 32 x 240 px.
     */
    private static final int STRIP_WIDTH_DP = 16;
    private static final int STRIP_HEIGHT_DP = 120;

    private static SwipeManager instance;

    private WindowManager windowManager;
    private SwipeLineView leftLine;
    private SwipeLineView rightLine;
    private SwipeWidget swipeWidget;

    private SwipeManager() {
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized SwipeManager getInstance() {
        if (instance == null) {
            instance = new SwipeManager();
        }
        return instance;
    }

    /**
     * Adds the strips once; does nothing while the shortcut is off or overlays are not allowed.
     */
    public synchronized void addSwipe(Context context) {
        // leftLine marks that the strips are added; both strips are always added and removed
        // together.
        if (leftLine != null || !PrefsManager.getBoolean("key_swipe_open_state", false)
                || !OverlayPermission.isShowFloatSL()) {
            return;
        }
        // The application context is used so the overlay windows do not keep an activity alive.
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        leftLine = new SwipeLineView(appContext, ArcPosition.BOTTOM_LEFT);
        rightLine = new SwipeLineView(appContext, ArcPosition.BOTTOM_RIGHT);
        windowManager.addView(leftLine, stripParams(appContext, Gravity.BOTTOM | Gravity.LEFT));
        windowManager.addView(rightLine, stripParams(appContext, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public synchronized void removeSwipe() {
        // Nothing to remove when the strips were never added, so a second call does nothing.
        if (leftLine == null) {
            return;
        }
        windowManager.removeView(leftLine);
        windowManager.removeView(rightLine);
        leftLine = null;
        rightLine = null;
    }

    /**
     * Opens the swipe widget on the given corner's arc.
     */
    public synchronized void showSwipe(Context context, ArcPosition arc) {
        // One widget is created on first use and reused for both corners; setArc picks the corner
        // on each call.
        if (swipeWidget == null) {
            swipeWidget = new SwipeWidget(context.getApplicationContext());
        }
        swipeWidget.setArc(arc);
        swipeWidget.show();
    }

    private static WindowManager.LayoutParams stripParams(Context context, int gravity) {
        float density = context.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O (API 26) overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys and text input still reach the app below. FLAG_LAYOUT_IN_SCREEN
        // places the strip against the real screen corner.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.gravity = gravity;
        // Truncated to whole pixels.
        params.width = (int) (STRIP_WIDTH_DP * density);
        params.height = (int) (STRIP_HEIGHT_DP * density);
        return params;
    }
}
