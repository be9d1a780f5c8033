/*
 * Shows achievements in a RecyclerView, one cell per AchieveItem with its name, its icon and a new
 * marker. addAll replaces the whole list. setData later merges achieved state and new flags into
 * the existing items by position and records how far the achieved items reach. A tap on an icon is
 * passed to the click listener as the item's position.
 */
package com.home.abs.workout.achieve.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.achieve.bean.AchieveItem;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class AchieveAdapter extends RecyclerView.Adapter<AchieveAdapter.AchieveViewHolder> {
    private List<AchieveItem> achieves = new ArrayList<>();
    private int achieveNum = 0;
    private Context context;
    private OnItemClickListener itemClickListener;

    public AchieveAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AchieveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.achieve_item, parent, false);
        AchieveViewHolder vh = new AchieveViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(AchieveViewHolder holder, final int position) {
        // The icon tap reports the position captured when the view was bound.
        AchieveItem item = achieves.get(position);
        holder.nameView.setText(item.getName());
        holder.markView.setImageResource(item.getResId());
        holder.markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        final boolean isNew = item.isNew();
        if (isNew) {
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.newView.setVisibility(View.GONE);
        }

    }

    public AchieveItem getItem(int index) {
        return achieves.get(index);
    }

    @Override
    public int getItemCount() {
        return achieves.size();
    }

    /**
     * Merges by index: it walks the current items and reads datas at the same index, so datas must
     * have at least as many entries as the list. An empty datas leaves the items as they are but
     * still resets achieveNum to 0.
     */
    public void setData(List<AchieveItem> datas) {
        achieveNum = 0;
        if (datas.size() != 0) {
            for (int i = 0; i < achieves.size(); i++) {
                AchieveItem achieveItem = achieves.get(i);
                boolean changed = false;
                AchieveItem achieve = datas.get(i);
                boolean flag = achieve.isAchieved();
                // An achieved entry marks the item achieved, switches its icon to the given
                // resource and sets achieveNum to its position plus one, so with items 0 and 2
                // achieved, achieveNum becomes 3.
                if (flag) {
                    changed = true;
                    achieveItem.setAchieved(true);
                    achieveItem.setResId(achieve.getResId());
                    achieveNum = i + 1;
                }

                boolean isNew = achieve.isNew();
                if (isNew) {
                    achieveItem.setNew(true);
                } else {
                    achieveItem.setNew(false);
                }
                // Only items marked achieved get a change notification here.
                if (changed) {
                    achieves.set(i, achieveItem);
                    notifyItemChanged(i);
                }
            }
        }

    }


    public void addAll(List<AchieveItem> datas) {
        // A null or empty list keeps the current items.
        if (datas != null && datas.size() != 0) {
            achieves.clear();
            achieves.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * One past the position of the last achieved item seen by setData, not a count of the achieved
     * items.
     */
    public int getAchieveNum() {
        return achieveNum;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class AchieveViewHolder extends RecyclerView.ViewHolder {

        public ImageView markView;
        public ImageView newView;
        public TextView nameView;

        public AchieveViewHolder(View v) {
            super(v);
            markView = (ImageView) v.findViewById(R.id.iv_mark);
            newView = (ImageView) v.findViewById(R.id.iv_new);
            nameView = (TextView) v.findViewById(R.id.tv_name);
        }

    }

}
