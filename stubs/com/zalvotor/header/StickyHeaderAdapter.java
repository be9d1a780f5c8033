/*
 * Stand-in for the outside sticky-header library (com.zalvotor.header): the contract an adapter
 * fulfils so that StickyAdapter can group its rows under section headers.
 */
package com.zalvotor.header;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Rows with the same id share one header; a header is drawn above the first row of each id.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
