package com.example.lakes.externaldemonstrate.externalview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.controller.ViewFinder;
import com.example.lakes.externaldemonstrate.eventbus.events.HomeKeyEvent;
import com.example.lakes.externaldemonstrate.scheduler.PopupScheduler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

/**
 * Base of the popups shown as overlay windows over other apps. While one is on screen isShowing
 * is set, so that no other popup opens over it; the Home key closes it.
 */
public abstract class BasePopupView extends FrameLayout {
    public static AtomicBoolean isShowing = new AtomicBoolean(false);

    protected ExternalMagicManager.MagicType magicType;
    private final WindowManager windowManager;

    public BasePopupView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Fills the popup with its content once its window has been added. */
    protected abstract void onCreate() throws IOException;

    /**
     * Adds the popup window and builds its content. ACTION_FAILED when another popup is on screen
     * or the system refuses the overlay window (no permission).
     */
    public PopupScheduler.ActionResult show() throws IOException {
        // compareAndSet claims the flag atomically, so two threads cannot both show a popup. Every
        // failure path below clears the flag again.
        if (!isShowing.compareAndSet(false, true)) {
            return PopupScheduler.ActionResult.ACTION_FAILED;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        try {
            // The system throws here when it refuses the overlay window. The flag is reset so that
            // later popups can still try.
            windowManager.addView(this, params);
        } catch (RuntimeException e) {
            isShowing.set(false);
            return PopupScheduler.ActionResult.ACTION_FAILED;
        }
        // Registered only after the window is added, so a failed add leaves no subscription
        // behind.
        EventBus.getDefault().register(this);
        try {
            onCreate();
        } catch (IOException | RuntimeException e) {
            // a popup that could not be built must not stay on screen and block the others
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
            // Rethrown after cleanup so the caller still sees the failure.
            throw e;
        }
        return PopupScheduler.ActionResult.ACTION_SUCCESS;
    }

    /** Removes the popup window. */
    public void dismiss(ExternalMagicManager.MagicClose closeType) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // getParent is null when the view was never added or was already removed. removeView would
        // throw for such a view.
        if (getParent() != null) {
            windowManager.removeView(this);
        }
        isShowing.set(false);
    }

    /**
     * EventBus calls this by its method name on the main thread.
     */
    public void onEventMainThread(HomeKeyEvent event) {
        dismiss(ExternalMagicManager.MagicClose.M_HOME);
    }

    protected void setContentView(int layoutId) {
        // Clears old content so a second call replaces the views rather than stacking them.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** findViewById typed by the class of the view looked up. */
    public <T extends View> T findViewById(Class<T> viewClass, int id) {
        return viewClass.cast(ViewFinder.get(this, id));
    }

    protected void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
