/*
 * Forwards each scroll position change to one registered listener, after the superclass has
 * handled the change.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Holds a single listener; a new call replaces the old one, and null stops the callbacks.
     */
    public void setOnObservableScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);

        if(scrollListener != null){

            scrollListener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }

    public interface  ScrollListener{
        /**
         * Receives the new scroll x and y, then the previous x and y, in pixels.
         */
        void onObservableScrollViewListener(int x, int y, int oldx, int oldy);
    }
}
