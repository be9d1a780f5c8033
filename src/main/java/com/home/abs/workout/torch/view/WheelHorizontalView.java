package com.home.abs.workout.torch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal wheel showing VISIBLE_ITEMS items across its width, the current one in the middle.
 */
public class WheelHorizontalView extends AbstractWheel {
    private static final int VISIBLE_ITEMS = 7;

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getItemDimension() {
        // Integer division; a 703 px wide wheel gives 100 px items, with 3 px unused.
        return getWidth() / VISIBLE_ITEMS;
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        // View-local x, in the same space as getMotionEventCenter.
        return event.getX();
    }

    @Override
    protected float getMotionEventCenter() {
        return getWidth() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is exactly one item wide.
        int itemWidth = Math.max(0, width / VISIBLE_ITEMS);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is passed on to the children; otherwise they choose their own height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxHeight + getPaddingTop() + getPaddingBottom();
        // Under AT_MOST the children's height is capped by the parent's limit.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemWidth = getItemDimension();
        float center = (r - l) / 2f;
        for (int i = 0; i < getItemsCount(); i++) {
            View child = getItemView(i);
            if (child == null) {
                continue;
            }
            // Item i is centred (i - position) item widths from the middle. With width 700 and
            // position 3, item 3 starts at 300 and item 4 at 400.
            int left = Math.round(center + (i - position) * itemWidth - itemWidth / 2f);
            // Items are aligned to the top padding, not centred vertically.
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
