/*
 * Draws five heart-rate categories in a RecyclerView and highlights the one whose bpm band holds
 * the given reading. The constructor maps the reading to an index once, and binding compares each
 * position with it.
 */
package com.home.abs.workout.heartbeat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.heartbeat.user.HeartRateRange;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> {

    private Context context;
    private ArrayList<HeartRateRange> items;
    private String heartRate;
    /**
     * Index into items of the highlighted category; the constructor always overwrites the default
     * of 2.
     */
    private int highlightIndex = 2;

    public ResultsAdapter(Context context, ArrayList<HeartRateRange> items, String heartRate) {
        this.context = context;
        this.items = items;
        this.heartRate = heartRate;
        // The bands match the item order built by ResultsActivity. For example, 95 bpm falls below
        // 100, so it gives index 0 (before), and 130 gives index 4 (heavy).
        int i = Integer.parseInt(heartRate);

        if (i < 60) {
            highlightIndex = 3;
        } else if (i < 80) {
            highlightIndex = 2;
        } else if (i < 100) {
            highlightIndex = 0;
        } else if (i < 120) {
            highlightIndex = 1;
        } else {
            highlightIndex = 4;
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // The highlighted cell gets the blue background and white text; the other cells only get
        // the rounded background.
        if (position==highlightIndex) {
            holder.container.setBackgroundResource(R.drawable.result_item_bule);
            holder.text.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.container.setBackgroundResource(R.drawable.resuilt_shape_corner);
        }

        // getPhone supplies the drawable id for the icon, and getContent supplies the string
        // resource id for the label.
        holder.icon.setBackgroundResource(items.get(position).getPhone());
        holder.text.setText(items.get(position).getContent());

    }

    @Override
    public int getItemCount() {
        // The count is fixed at five whatever the list size, so items must hold at least five
        // entries or binding goes out of range.
        return 5;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView text;
        private LinearLayout container;
        public ResultViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.resuts_item_ll);
            icon = itemView.findViewById(R.id.resuts_item_im);
            text = itemView.findViewById(R.id.resuts_item_tv);
        }
    }
}
