package com.home.abs.workout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root of the sleep screen. A swipe up follows the finger; released beyond a third of the height
 * it reports OnUpglideCompleteListener.onUpglideComplete, otherwise the content springs back.
 */
public class UpglideLinearLayout extends LinearLayout {

    public interface OnUpglideCompleteListener {
        void onUpglideComplete();
    }

    private OnUpglideCompleteListener listener;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public UpglideLinearLayout(Context context) {
        this(context, null);
    }

    public UpglideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnUpglideCompleteListener(OnUpglideCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is used because the translation moves this view, which would shift
                // view-local coordinates mid-gesture.
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward move beyond the slop starts a drag. Downward moves never do.
                if (downY - ev.getRawY() > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once true, later events go to onTouchEvent and the children stop receiving them.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the down event, so the start point must be recorded
                // here as well.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so the content follows an upward drag but never moves below its
                // rest position.
                float offset = Math.min(0, event.getRawY() - downY);
                setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
                float distance = downY - event.getRawY();
                dragging = false;
                // Example: height 900 px needs a swipe of more than 300 px upwards.
                if (distance > getHeight() / 3f) {
                    // The content returns to rest at once before the listener runs.
                    setTranslationY(0);
                    if (listener != null) {
                        listener.onUpglideComplete();
                    }
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animate().translationY(0).setDuration(200).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
