/*
 * Supplies rows for a list of heart-rate records in reverse order, so the last element of the list
 * appears first. Each row shows the formatted time, the bpm, an icon for the bpm band and, when
 * present, the note.
 */
package com.home.abs.workout.heartbeat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.heartbeat.text.TimeFormatter;
import com.home.abs.workout.heartbeat.user.HeartRateUser;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter{
    Context context;
    /**
     * Kept by reference, so getCount and getView see any later changes to the caller's list.
     */
    ArrayList<HeartRateUser> records;
    public HistoryAdapter(Context context, ArrayList<HeartRateUser> records) {
        this.context = context;
        this.records = records;
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Always inflates a fresh row; the recycled view is not reused
        if(true) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.history_rec_item,parent,false);
            holder.icon = convertView.findViewById(R.id.history_item_img);
            holder.time = convertView.findViewById(R.id.history_item_time);
            holder.heart = convertView.findViewById(R.id.history_item_heart);
            holder.content = convertView.findViewById(R.id.history_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Index size - position - 1 reverses the order; with three records, position 0 shows
        // records[2] and position 2 shows records[0].
        holder.time.setText(TimeFormatter.getTime(records.get(records.size() - position - 1).getTime()));
        holder.heart.setText(records.get(records.size() - position - 1).getHeart());
        holder.icon.setBackgroundResource(getHeartIcon(records.get(records.size() - position - 1).getHeart()));
        // A null or empty note sets the text view to GONE, so the row has no blank note line.
        if(records.get(records.size() - position - 1).getContent() != null
                && !records.get(records.size() - position - 1).getContent().equals("")) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(records.get(records.size() - position - 1).getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * Maps bpm to a band icon: under 60 rest, 60 to 79 general, 80 to 99 before, 100 to 119 after,
     * 120 and over heavy. For example, 85 gives icon_before. A heart string that is not numeric
     * makes parseInt throw.
     */
    private int getHeartIcon(String heart) {
        int i = Integer.parseInt(heart);
        if(i < 60) {
            return R.drawable.icon_rest;
        }
        if(i < 80) {
            return R.drawable.icon_general;
        }
        if(i < 100) {
            return R.drawable.icon_before;
        }
        if(i < 120) {
            return R.drawable.icon_after;
        }
        return R.drawable.icon_heavy;
    }
    class ViewHolder {
        ImageView icon;
        TextView time;
        TextView heart;
        TextView content;
    }

}
