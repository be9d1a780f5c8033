package com.home.abs.workout.alert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Reminder list of the settings screen. It sits inside the page's ScrollView, so it measures all
 * of its rows instead of scrolling by itself.
 */
public class AlertListView extends ListView {

    public AlertListView(Context context) {
        super(context);
    }

    public AlertListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold (the size uses the low 30 bits, hence >>
        // 2) makes ListView measure every row and take their full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
