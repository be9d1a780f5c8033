package com.home.abs.workout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A full-screen pop-up drawn over other apps (an overlay window, so it needs the overlay
 * permission). Like a Dialog, onCreate sets the content on the first show; key events reach
 * dispatchKeyEvent.
 */
public abstract class BaseDialog {

    private final Context context;
    private final WindowManager windowManager;
    private final ContentFrame contentFrame;
    private boolean created;
    private boolean showing;

    public BaseDialog(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        contentFrame = new ContentFrame(context);
    }

    protected abstract void onCreate();

    public void show() {
        if (!created) {
            created = true;
            onCreate();
        }
        if (showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(contentFrame, params);
        showing = true;
    }

    protected void dismiss() {
        if (showing) {
            windowManager.removeView(contentFrame);
            showing = false;
        }
    }

    public void setContentView(int layoutId) {
        contentFrame.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, contentFrame, true);
    }

    public View findViewById(int id) {
        return contentFrame.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public int getWidth() {
        return contentFrame.getWidth();
    }

    public int getHeight() {
        return contentFrame.getHeight();
    }

    public boolean post(Runnable action) {
        return contentFrame.post(action);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return contentFrame.superDispatchKeyEvent(event);
    }

    /** The window's root: hands key events to the dialog first. */
    private class ContentFrame extends FrameLayout {

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return BaseDialog.this.dispatchKeyEvent(event);
        }

        boolean superDispatchKeyEvent(KeyEvent event) {
            return super.dispatchKeyEvent(event);
        }
    }
}
