package com.home.abs.workout.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.home.abs.workout.swipe.manager.SwipeManager;
import com.home.abs.workout.view.arc.ArcPosition;

/**
 * The invisible strip at a bottom corner of the screen (added over other apps by SwipeManager).
 * A swipe from it out of the corner opens the swipe widget on that corner's arc.
 */
public class SwipeLineView extends View {
    /**
     * True while the swipe widget is open; further swipes are ignored until it closes.
     */
    public static boolean swipeShown = false;

    /**
     * In dp, converted to pixels once with the screen density; for example, 30 dp at density 2.0
     * is 60 px.
     */
    private static final int TRIGGER_DISTANCE_DP = 30;

    private final ArcPosition arc;
    private final float triggerDistance;
    private float downX, downY;
    private boolean triggered;

    public SwipeLineView(Context context, ArcPosition arc) {
        super(context);
        this.arc = arc;
        triggerDistance = TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the strip is its own small window, and
                // the finger soon leaves it.
                downX = event.getRawX();
                downY = event.getRawY();
                // Each touch can open the widget at most once.
                triggered = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Away from the corner: up, or sideways into the screen.
                float inward = arc == ArcPosition.BOTTOM_LEFT ? event.getRawX() - downX : downX - event.getRawX();
                float up = downY - event.getRawY();
                // swipeShown is static, so both strips share it. It is set before showSwipe so the
                // other corner cannot open a second widget.
                if (!triggered && !swipeShown && (up > triggerDistance || inward > triggerDistance)) {
                    triggered = true;
                    swipeShown = true;
                    SwipeManager.getInstance().showSwipe(getContext(), arc);
                }
                return true;
            default:
                // Every event is consumed so the whole gesture stays with this strip.
                return true;
        }
    }
}
