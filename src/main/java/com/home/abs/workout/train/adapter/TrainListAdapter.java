/*
 * Feeds a RecyclerView with a mixed list of workout cards and ad slots, where each TrainListBean's
 * getItemType is used directly as the view type: 1 makes a card, 2 makes an ad row. Cards get the
 * bean's background picture and name, hide the symbol and five stars, and pass the bean to the
 * registered listener when tapped. Ad rows move the bean's ad view into their container.
 */
package com.home.abs.workout.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.train.bean.TrainListBean;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TrainListBean> items;

    private Context context;

    /**
     * Set only through setOnItemClickListener, which ignores null, so once set it can be replaced
     * but not cleared.
     */
    private OnItemClickListener itemClickListener;

    public TrainListAdapter(List<TrainListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (itemClickListener != null)
            this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Only types 1 and 2 produce a holder; any other value from getItemType leaves it null, so
        // beans must use these two.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_workout_other, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 2){
            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_ad_layout, parent, false);
            holder = new AdViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Stars and symbol are hidden and the top view shown on every bind, so a recycled card
        // keeps none of these from another bean.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).symbolView.setVisibility(View.GONE);
            ((ItemViewHolder) holder).topView.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).background.setBackgroundResource(items.get(position).getListPicRes());
            ((ItemViewHolder) holder).titleView.setText(items.get(position).getProjectName());
            ((ItemViewHolder) holder).star1.setVisibility(View.GONE);
            ((ItemViewHolder) holder).star2.setVisibility(View.GONE);
            ((ItemViewHolder) holder).star3.setVisibility(View.GONE);
            ((ItemViewHolder) holder).star4.setVisibility(View.GONE);
            ((ItemViewHolder) holder).star5.setVisibility(View.GONE);

            ((ItemViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is looked up when tapped, so the bean
                    // passed is whatever sits at that index in items at click time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(position));
                    }
                }
            });
        } else if (holder instanceof AdViewHolder && items.get(position).getAdView() != null) {

            // detach the ad view from any previous container before reusing it
            ViewGroup oldParent = (ViewGroup) items.get(position).getAdView().getParent();
            // A View can have only one parent and addView throws IllegalStateException otherwise;
            // this clears every child of the old parent, not only the ad.
            if (oldParent != null) {
                oldParent.removeAllViews();
            }
            ((AdViewHolder) holder).adContainer.removeAllViews();
            ((AdViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
            ((AdViewHolder) holder).adContainer.addView(items.get(position).getAdView());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Values other than 1 and 2 reach onCreateViewHolder, which has no layout for them.
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TrainListBean item);
    }

    /**
     * Looks up all card widgets once per inflated view.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        View symbolView;
        RelativeLayout background;
        View topView;

        ImageView star1, star2, star3, star4, star5;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            symbolView = itemView.findViewById(R.id.ic_symbol);
            background = itemView.findViewById(R.id.layout_background);
            topView = itemView.findViewById(R.id.v_top);

            star1 = itemView.findViewById(R.id.iv_star1);
            star2 = itemView.findViewById(R.id.iv_star2);
            star3 = itemView.findViewById(R.id.iv_star3);
            star4 = itemView.findViewById(R.id.iv_star4);
            star5 = itemView.findViewById(R.id.iv_star5);
        }
    }

    /**
     * Holds the frame that receives the bean's ad view.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.ad_layout);
        }
    }
}
