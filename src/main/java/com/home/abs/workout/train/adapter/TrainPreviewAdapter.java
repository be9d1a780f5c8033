/*
 * Lists one workout day's entries for preview, with each TrainListItem's getType choosing an
 * action row (0) or an ad row (1). Action rows show the action's thumbnail through Glide, a reps
 * count or a seconds label, its name, and the rest after it, hidden on the final row. Ad rows move
 * the item's ad view into their frame. Each row kind inflates once per recycled view and keeps its
 * widgets in a holder stored as the tag.
 */
package com.home.abs.workout.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.abs.workout.train.bean.TrainListItem;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class TrainPreviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TrainListItem> items;

    public TrainPreviewAdapter(List<TrainListItem> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TrainListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case 0:
                PreviewHolder holder;
                if (convertView == null) {
                    holder = new PreviewHolder();
                    convertView = inflater.inflate(R.layout.item_train_preview_listview, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.train_preview_image);
                    holder.secondsView = (TextView) convertView.findViewById(R.id.train_preview_text_second);
                    holder.nameView = (TextView) convertView.findViewById(R.id.train_preview_text_name);
                    holder.restView = (TextView) convertView.findViewById(R.id.tv_rest_seconds);
                    convertView.setTag(holder);
                } else {
                    holder = (PreviewHolder) convertView.getTag();
                }
                Glide.with(context).load(getItem(position).getProjectBean().getThumbnailResID()).into(holder.imageView);
                // Default label formats 30 into the seconds string, used when the action has no
                // positive rep count.
                String text = String.format(context.getString(R.string.train_preview_text_sec), 30);
                // Positive action times replace it with a reps label, so 12 shows "12 reps", while
                // 0 or -10 keep the 30-second text.
                if (getItem(position).getProjectBean().getActionTimes() > 0) {
                    text = getItem(position).getProjectBean().getActionTimes() + " reps";
                    holder.secondsView.setText(text);
                } else {
                    holder.secondsView.setText(text);
                }
                holder.nameView.setText(getItem(position).getProjectBean().getProjectName());
                // Rest is divided by 1000 with integer division, so 10000 shows Rest 10".
                holder.restView.setText("Rest " + (getItem(position).getProjectBean().getRest() / 1000) + "\"");
                // The final position hides its rest label; the else branch restores it on a
                // recycled view that was last before.
                if (position == getCount() - 1) {
                    holder.restView.setVisibility(View.GONE);
                } else {
                    holder.restView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                PreviewAdHolder preAdHolder;
                if (convertView == null) {
                    preAdHolder = new PreviewAdHolder();
                    convertView = inflater.inflate(R.layout.item_main_ad_layout, null);
                    preAdHolder.adContainer = (FrameLayout) convertView.findViewById(R.id.ad_layout);
                    convertView.setTag(preAdHolder);
                } else {
                    preAdHolder = (PreviewAdHolder) convertView.getTag();
                }

                // The ad view belongs to the item, so it moves into whichever recycled frame shows
                // this position; it is detached first because addView throws IllegalStateException
                // for a view that already has a parent.
                if (getItem(position).getAd_view() != null) {
                    View ad_view = getItem(position).getAd_view();
                    ViewGroup oldParent = (ViewGroup) ad_view.getParent();
                    if (oldParent != null) {
                        oldParent.removeAllViews();
                    }
                    preAdHolder.adContainer.removeAllViews();
                    preAdHolder.adContainer.addView(ad_view);
                    preAdHolder.adContainer.setVisibility(View.VISIBLE);
                }
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getType must return 0 or 1, since ListView keeps recycled views per type index below
        // this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Widget cache for action rows.
     */
    class PreviewHolder {
        ImageView imageView;
        TextView secondsView;
        TextView nameView;

        TextView restView;
    }

    class PreviewAdHolder {
        private FrameLayout adContainer;
    }
}
