/*
 * Item decoration that gives every item a bottom gap of the given size. The first adapter position
 * also gets a top gap of the same size, so there is spacing at the list's top edge and between
 * items.
 */
package com.home.abs.workout.main.recycleview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public EdgeSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // getChildAdapterPosition gives the adapter index, so only item 0 gets the top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        // GONE views get neither gap, even at position 0.
        if (view.getVisibility() == View.GONE){
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }
}
