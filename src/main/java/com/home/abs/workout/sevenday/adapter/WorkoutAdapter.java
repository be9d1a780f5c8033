/*
 * Shows a list of DayItem days, one row per day, with an icon for each of three states. Each row's
 * click is passed to OnClickItemListener with the day's unlock flag and its position, so the
 * caller decides whether the row can be opened.
 */
package com.home.abs.workout.sevenday.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.sevenday.bean.DayItem;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {
    private OnClickItemListener listener;
    private Context context;
    private List<DayItem> items;

    public WorkoutAdapter(Context context, List<DayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_loss_weight_work, parent, false);
        return new WorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, final int position) {
        final DayItem day = items.get(position);
        holder.titleView.setText(day.getTitle());
        // Completion is checked first, so a day that is both completed and unlocked shows the
        // completed icon.
        if (day.isAccomplish()) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.loss_weight_complete));
            holder.contentView.setText("");
            holder.contentView.setVisibility(View.GONE);
        } else if (day.isUnlock()) {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.loss_weight_undone));
            holder.contentView.setText("");
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.loss_weight_unlock));
            holder.contentView.setText(R.string.seven_work_video_unlock);
            holder.contentView.setVisibility(View.GONE);
        }
        // A new click listener is made on each bind, capturing this row's day and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (listener != null) {
                    // Reports isUnlock() rather than completion, so a completed day reports
                    // whatever its unlock flag holds.
                    listener.onClickItem(day.isUnlock(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WorkoutViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ImageView iconView;

        public WorkoutViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            iconView = (ImageView) view.findViewById(R.id.iv_btn);
        }
    }

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * canClick carries the day's unlock flag.
     */
    public interface OnClickItemListener {
        void onClickItem(boolean canClick, int position);
    }
}
