package com.home.abs.workout.torch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.home.abs.workout.torch.adapter.WheelAdapter;
import com.home.abs.workout.torch.listener.TorchStateListener;
import com.home.abs.workout.torch.listener.WheelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of adapter items with the current item in the middle. Dragging moves the items and
 * changes the current item as they pass the middle; on release, or on a tap on an item, the wheel
 * settles on an item and tells the scrolling listeners it has finished. Subclasses set the
 * direction.
 */
public abstract class AbstractWheel extends ViewGroup {
    /**
     * Settle animation length, in milliseconds.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelAdapter viewAdapter;
    /**
     * Maps an item index to its view; a slot holds null when the adapter gave no view.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final List<TorchStateListener> scrollingListeners = new ArrayList<>();
    private final int touchSlop;

    /** Position in items; the current item is the one nearest to it. */
    protected float position;
    /**
     * The index nearest to position, clamped to the items; changing listeners hear every change.
     */
    private int currentItem;
    private boolean scrolling;
    private float downPos, lastPos;
    private ValueAnimator settleAnimator;

    /**
     * Any data change rebinds the item views in place.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshItems();
        }

        @Override
        public void onInvalidated() {
            refreshItems();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Size of one item along the wheel, in pixels. */
    protected abstract int getItemDimension();

    /** The coordinate of the event along the wheel. */
    protected abstract float getMotionEventPosition(MotionEvent event);

    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter's observer is dropped so its changes stop reaching this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // All children are removed, since views from the old adapter are not handed to the new
        // one.
        removeAllViews();
        itemViews.clear();
        refreshItems();
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Builds or refreshes one view per item, reusing the view each item had. */
    private void refreshItems() {
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            View old = itemViews.get(i);
            View view = viewAdapter.getItem(i, old, this, i);
            // A view the adapter reused is only rebound. A new view replaces the old child.
            if (view != old) {
                if (old != null) {
                    removeView(old);
                }
                if (view != null) {
                    addView(view);
                }
                itemViews.put(i, view);
            }
        }
        requestLayout();
        invalidate();
    }

    protected View getItemView(int index) {
        return itemViews.get(index);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(WheelChangeListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(TorchStateListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(TorchStateListener listener) {
        scrollingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // Does nothing with no items.
        if (count == 0) {
            return;
        }
        // Clamped; for example, 9 with 5 items gives 4. The jump is not animated and fires no
        // scrolling callbacks, but changing listeners hear it.
        index = Math.max(0, Math.min(count - 1, index));
        cancelSettle();
        position = index;
        updateCurrentItem();
        requestLayout();
    }

    /**
     * How many items the current item lies left of (positive) or right of (negative) the middle
     * item of the wheel; 0 on the middle item.
     */
    public int getCurrentSpeed() {
        // With 7 items the middle is 3, so item 0 gives 3 and item 6 gives -3. With 6 items the
        // middle is also 3.
        return getItemsCount() / 2 - currentItem;
    }

    private void updateCurrentItem() {
        int count = getItemsCount();
        // Rounds to the nearest item, halves upward; for example, position 2.5 gives item 3.
        int item = Math.max(0, Math.min(count - 1, Math.round(position)));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Loops over a copy so a listener may add or remove listeners while being told.
            for (WheelChangeListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, item);
            }
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            // The field is cleared before cancel, because cancel fires onAnimationEnd. The end
            // callback then sees another animator and reports no finished scroll.
            ValueAnimator a = settleAnimator;
            settleAnimator = null;
            a.cancel();
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (TorchStateListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void settleTo(int item) {
        cancelSettle();
        // Started here so a tap also produces a started/finished pair.
        startScrolling();
        // Animates from wherever the wheel is now, for example from 2.4 to 2.
        final ValueAnimator animator = ValueAnimator.ofFloat(position, item);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                updateCurrentItem();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled or replaced animation ends silently; only the latest one ends the
                // scroll.
                if (settleAnimator != animator) {
                    return;
                }
                settleAnimator = null;
                scrolling = false;
                for (TorchStateListener l : new ArrayList<>(scrollingListeners)) {
                    l.onScrollingFinished(AbstractWheel.this);
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to the wheel, so items never get their own clicks; taps are resolved by
        // position.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An item size of 0, as before layout, would divide by zero below.
        if (!isEnabled() || getItemsCount() == 0 || getItemDimension() <= 0) {
            return false;
        }
        float pos = getMotionEventPosition(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                downPos = lastPos = pos;
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop still counts as a tap.
                if (!scrolling && Math.abs(pos - downPos) <= touchSlop) {
                    break;
                }
                startScrolling();
                // Dragging toward larger coordinates brings lower items to the middle. Moving one
                // item size lowers position by 1.
                position -= (pos - lastPos) / getItemDimension();
                // Clamped so no drag goes past the first or last item.
                position = Math.max(0, Math.min(getItemsCount() - 1, position));
                lastPos = pos;
                updateCurrentItem();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    settleTo(currentItem);
                } else {
                    // A tap moves the tapped item to the middle.
                    float middle = getMotionEventCenter();
                    // Example: a 700 px wheel with 100 px items at position 3, tapped at x 520,
                    // gives 3 + (520 - 350) / 100 = 4.7, so item 5.
                    int tapped = Math.round(position + (pos - middle) / getItemDimension());
                    settleTo(Math.max(0, Math.min(getItemsCount() - 1, tapped)));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel without a drag leaves the wheel where it is and fires no scrolling
                // callbacks.
                if (scrolling) {
                    settleTo(currentItem);
                }
                break;
        }
        return true;
    }

    /** The coordinate of the wheel's middle along its direction. */
    protected abstract float getMotionEventCenter();
}
