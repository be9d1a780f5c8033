/*
 * Gives each RecyclerView item a right gap of spacing pixels and no other offsets, except the item
 * at adapter position 4, which gets no gap.
 */
package com.home.abs.workout.heartbeat.text;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        // Only position 4 skips the gap. A view without an adapter position (NO_POSITION, -1)
        // still gets it.
        if(position != 4) {
            outRect.right = this.spacing;
        } else {
            outRect.right = 0;
        }

    }
}
