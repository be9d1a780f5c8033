package com.home.abs.workout.base;

import android.view.View;

import com.home.abs.workout.view.ObservableScrollView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Base of the home screen's tab fragments. Each tab scrolls in an ObservableScrollView with the
 * id scrollView and registers this fragment on it; the scroll offsets go on to the listener the
 * activity sets, which moves its header.
 */
public abstract class BaseScrollFragment extends BaseFragment implements ObservableScrollView.ScrollListener {

    /**
     * Stays null until the activity calls setListener. Offsets reported before that are dropped.
     */
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void ScrollListener(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public void setListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onObservableScrollViewListener(int x, int y, int oldx, int oldy) {
        if (listener != null) {
            listener.ScrollListener(x, y, oldx, oldy);
        }
    }

    /**
     * Scrolls this tab to (x, y) and tells the listener, so the header matches the tab shown.
     */
    public void setScroll(int x, int y) {
        View root = getView();
        // getView() is null before the view is created and after it is destroyed. The listener
        // below is still told in that case.
        if (root != null) {
            View scrollView = root.findViewById(R.id.scrollView);
            if (scrollView != null) {
                scrollView.scrollTo(x, y);
            }
        }
        // Old and new offsets are passed equal, so the listener gets the position without any
        // movement.
        onObservableScrollViewListener(x, y, x, y);
    }
}
