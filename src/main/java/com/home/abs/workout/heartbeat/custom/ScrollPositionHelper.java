/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView is scrolled from its top, or
 * how far it still is from its bottom. A ScrollView reports exact offsets. For the two list types
 * the value is inferred from one visible edge row, on the assumption that every row has that row's
 * height. A null view, an unsupported type, a list with no children or a missing adapter all give
 * 0. The class holds no state.
 */
package com.home.abs.workout.heartbeat.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollPositionHelper {

    /**
     * With fromTop true, returns the distance already scrolled from the top. Otherwise returns the
     * distance left to the bottom. 0 means the view sits at that edge.
     */
    public int getScrollableViewScrollPosition(View view, boolean fromTop) {
        int position;
        if(view == null) {
            position = 0;
        } else {
            int remainingItems;
            View child;
            if(view instanceof ScrollView) {
                if(fromTop) {
                    position = view.getScrollY();
                } else {
                    ScrollView scrollView = (ScrollView)view;
                    View content = scrollView.getChildAt(0);
                    // Content bottom minus viewport bottom: zero at the end, and negative when the
                    // content is shorter than the view. Without a child, getChildAt(0) is null and
                    // this gives 0.
                    position = content == null ? 0 : content.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                }
            } else if(view instanceof ListView && ((ListView)view).getChildCount() > 0) {
                ListView listView = (ListView)view;
                ListAdapter listAdapter = listView.getAdapter();
                if(listAdapter == null) {
                    position = 0;
                } else if(fromTop) {
                    child = listView.getChildAt(0);
                    int firstVisible = listView.getFirstVisiblePosition();
                    int childHeight = child.getHeight();
                    int childTop = child.getTop();
                    // Example: first visible item 10, row height 50 and child top -20 give 10 * 50
                    // - (-20) = 520 px scrolled.
                    position = firstVisible * childHeight - childTop;
                } else {
                    child = listView.getChildAt(listView.getChildCount() - 1);
                    // Counts the adapter rows below the last visible one. Example: 100 items with
                    // the last visible at 20 give 79, and with row height 50, child bottom 480 and
                    // list height 500 the result is 79 * 50 + 480 - 500 = 3930.
                    remainingItems = listView.getAdapter().getCount() - 1 - listView.getLastVisiblePosition();
                    int childHeight = child.getHeight();
                    int childBottom = child.getBottom();
                    int contentBottom = remainingItems * childHeight + childBottom;
                    int listBottom = listView.getHeight();
                    position = contentBottom - listBottom;
                }
            } else if(view instanceof RecyclerView && ((RecyclerView)view).getChildCount() > 0) {
                RecyclerView recyclerView = (RecyclerView)view;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if(adapter == null) {
                    position = 0;
                } else if(fromTop) {
                    child = recyclerView.getChildAt(0);
                    int childPosition = recyclerView.getChildLayoutPosition(child);
                    // Decorated sizes include ItemDecoration insets, so spacing added by
                    // decorations counts toward the estimate.
                    int childHeight = layoutManager.getDecoratedMeasuredHeight(child);
                    int childTop = layoutManager.getDecoratedTop(child);
                    position = childPosition * childHeight - childTop;
                } else {
                    child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // Works like the ListView case but takes the last child's layout position from
                    // the RecyclerView, and it also measures that row with decorations included.
                    remainingItems = recyclerView.getAdapter().getItemCount() - 1 - recyclerView.getChildLayoutPosition(child);
                    int childHeight = layoutManager.getDecoratedMeasuredHeight(child);
                    int itemsHeight = remainingItems * childHeight;
                    int childBottom = layoutManager.getDecoratedBottom(child);
                    int recyclerBottom = recyclerView.getHeight();
                    position = itemsHeight + childBottom - recyclerBottom;
                }
            } else {
                position = 0;
            }
        }

        return position;
    }
}
