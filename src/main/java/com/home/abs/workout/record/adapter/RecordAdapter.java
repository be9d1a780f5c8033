package com.home.abs.workout.record.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.home.abs.workout.record.bean.RecordBean;
import com.zalvotor.header.StickyHeaderAdapter;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Exercise records of the track tab, newest first, grouped under one header per day (the record's
 * day key, local midnight).
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder>
        implements StickyHeaderAdapter<RecordAdapter.HeaderHolder> {

    private final Context context;
    private final List<RecordBean> records = new ArrayList<>();

    public RecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown records with the given ones.
     */
    public void addAll(List<RecordBean> list) {
        // The records are copied into the adapter's own list, so sorting leaves the caller's list
        // as it was. The list must not be null.
        records.clear();
        records.addAll(list);
        // newest day first, and within a day the latest record first
        Collections.sort(records, new Comparator<RecordBean>() {
            @Override
            public int compare(RecordBean a, RecordBean b) {
                // Long.compare with b first gives descending order and avoids the overflow that
                // subtracting longs can cause.
                int byDay = Long.compare(b.getDay(), a.getDay());
                return byDay != 0 ? byDay : Long.compare(b.getCurrentTime(), a.getCurrentTime());
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_list, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        RecordBean bean = records.get(position);
        holder.nameText.setText(bean.getProjectName());
        // "HH:mm" is 24-hour time. Locale.ENGLISH keeps the digits the same whatever the device
        // language, and the device's time zone applies.
        holder.timeText.setText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(bean.getStartTime())));
        holder.durationText.setText(context.getString(R.string.record_item_minutes, bean.getEveryExerciseTime()));
        holder.calorieText.setText(context.getString(R.string.record_item_kcal, bean.getCalorie()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The day key is the header id, so neighbouring records of one day share one header. This
        // relies on the sort in addAll keeping each day's records together.
        return records.get(position).getDay();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The day key is local midnight, so formatting it in the device's time zone shows that
        // day. Month names are English regardless of device language.
        holder.dateText.setText(new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
                .format(new Date(records.get(position).getDay())));
    }

    public static class RecordHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView durationText;
        TextView calorieText;

        RecordHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_record_name);
            timeText = (TextView) view.findViewById(R.id.tv_record_time);
            durationText = (TextView) view.findViewById(R.id.tv_record_duration);
            calorieText = (TextView) view.findViewById(R.id.tv_record_calorie);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        HeaderHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.tv_record_header);
        }
    }
}
