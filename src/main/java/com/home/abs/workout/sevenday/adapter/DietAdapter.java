/*
 * Binds a list of DietItem days into diet cards showing a title, three meals, calories and a day
 * picture. A cover overlay is hidden on each day up to a progress count read from PrefsManager.
 * When a listener is set, a tap on a card is passed to the OnItemClickListener with its adapter
 * position, through a DietClickListener that stores that position.
 */
package com.home.abs.workout.sevenday.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sevenday.bean.DietItem;
import com.home.abs.workout.sevenday.widget.CircleImageByCorners;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class DietAdapter extends RecyclerView.Adapter<DietAdapter.DietViewHolder> {
    /**
     * One picture per position for positions 0 to 6, in list order.
     */
    private int[] dayImages = {R.drawable.diet_day1, R.drawable.diet_day2, R.drawable.diet_day3, R.drawable.diet_day4, R.drawable.diet_day5, R.drawable.diet_day6, R.drawable.diet_day7};
    private List<DietItem> days;
    private Context context;

    public DietAdapter(List<DietItem> days, Context context) {
        this.days = days;
        this.context = context;
    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seven_day_diet, parent, false);
        return new DietViewHolder(view);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onBindViewHolder(DietViewHolder holder, int position) {
        // The title is the localized resource string followed directly by the item's day id, with
        // nothing in between.
        holder.titleView.setText(context.getString(R.string.seven_day_diet_day) + days.get(position).getDayId());
        holder.breakfastView.setText(days.get(position).getBreakfast());
        holder.lunchView.setText(days.get(position).getLunch());
        holder.dinnerView.setText(days.get(position).getDinner());
        holder.calorieView.setText(days.get(position).getCalorie());
        // Positions 7 and higher get no image set by this method.
        if (position < dayImages.length) {
            holder.imageView.setImageResource(dayImages[position]);
        }
        // The listener is checked at bind time, so a listener set later only applies to rows bound
        // after it was set.
        if (listener != null)
            holder.itemLayout.setOnClickListener(new DietClickListener(position));
        // The cover is hidden when position is at most the stored value. A stored 2 leaves
        // positions 0, 1 and 2 uncovered and covers 3 onward; the default 0 leaves only position 0
        // uncovered.
        if (PrefsManager.getInt(ProgramData.titles.get(80), 0) + 1 > position) {

            holder.coverView.setVisibility(View.GONE);
        } else holder.coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class DietViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CircleImageByCorners imageView;
        public TextView breakfastView;
        public TextView lunchView;
        public TextView dinnerView;
        public FrameLayout coverView;
        public TextView calorieView;
        public LinearLayout itemLayout;

        public DietViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.diet_title);
            imageView = (CircleImageByCorners) itemView.findViewById(R.id.diet_img);
            breakfastView = (TextView) itemView.findViewById(R.id.diet_breakfast);
            lunchView = (TextView) itemView.findViewById(R.id.diet_lunch);
            dinnerView = (TextView) itemView.findViewById(R.id.diet_dinner);
            coverView = (FrameLayout) itemView.findViewById(R.id.cover_bg);
            calorieView = (TextView) itemView.findViewById(R.id.diet_calorie);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.diet_item);
        }
    }

    /**
     * Holds the position captured when the row was bound, so a click reports that index.
     */
    private class DietClickListener implements View.OnClickListener {
        private int position;

        public DietClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, position);
        }
    }
}
