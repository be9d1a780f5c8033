/*
 * Item decoration that adds a fixed gap under every list item. Items whose view is GONE get no
 * gap, so hidden items take no extra space.
 */
package com.home.abs.workout.main.recycleview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpaceDecoration  extends RecyclerView.ItemDecoration {

    private int spacing;

    public BottomSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        if (view.getVisibility() == View.GONE){
            outRect.bottom = 0;
        }
    }
}
