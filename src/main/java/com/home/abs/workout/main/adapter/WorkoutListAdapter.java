/*
 * Shows HomeCard items in a RecyclerView as either ad slots (type 1) or workout cards (type 3),
 * taking the view type from each card. A workout card gets a picture looked up by course id in
 * ProgramData.imageResIds, falling back to a fixed drawable. It also gets its title, the course id
 * as text and five stars filled up to the card's difficulty level. Taps on a workout card report
 * only the bound position to an optional WorkoutClickListener.
 */
package com.home.abs.workout.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class WorkoutListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeCard> items;
    /**
     * Optional. The click handler checks it for null at tap time, so it can be set before or after
     * binding.
     */
    private WorkoutClickListener listener;

    public WorkoutListAdapter(Context context, List<HomeCard> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only codes 1 and 3 are handled. Any other type returned by a card leaves the holder
        // null.
        switch (viewType) {
            case 3: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_workout_other, parent, false);
                viewHolder = new WorkoutViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_main_ad_layout, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HomeCard card = items.get(position);
        if (holder instanceof AdViewHolder) {
            if (card.getAdView() != null) {
                // The card owns one ad View, and a View can have only one parent. It is detached
                // from any earlier container before addView, which would otherwise throw
                // IllegalStateException.
                ViewGroup parent = (ViewGroup) card.getAdView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                ((AdViewHolder) holder).adContainer.removeAllViews();
                ((AdViewHolder) holder).adContainer.setVisibility(View.VISIBLE);
                ((AdViewHolder) holder).adContainer.addView(card.getAdView());
            }

        } else if (holder instanceof WorkoutViewHolder) {

            // A missing course id yields null, and the fallback image is used instead. The time
            // field then shows the course id as text, so id 12 becomes "12".
            Integer imageId = ProgramData.imageResIds.get(card.getCourseId());
            if (imageId == null) {
                imageId = R.drawable.img_quiet_fat_burn_beginner;
            }
            ((WorkoutViewHolder) holder).title.setText(card.getTitle());
            ((WorkoutViewHolder) holder).time.setText(card.getCourseId() + "");
            ((WorkoutViewHolder) holder).image
                    .setImageDrawable(context.getResources().getDrawable(imageId));

            // Star n is filled when level > n - 1. For level 3, stars 1 to 3 are filled and stars
            // 4 and 5 are outlines. Level 0 or below gives all outlines, and 5 or above gives all
            // filled. All five stars are set on each bind, so a recycled holder shows none of its
            // earlier stars.
            int level = card.getDifficultyLevel();
            ((WorkoutViewHolder) holder).star1.setImageDrawable(context.getResources()
                    .getDrawable(level > 0 ? R.drawable.star_real : R.drawable.star_line));
            ((WorkoutViewHolder) holder).star2.setImageDrawable(context.getResources()
                    .getDrawable(level > 1 ? R.drawable.star_real : R.drawable.star_line));
            ((WorkoutViewHolder) holder).star3.setImageDrawable(context.getResources()
                    .getDrawable(level > 2 ? R.drawable.star_real : R.drawable.star_line));
            ((WorkoutViewHolder) holder).star4.setImageDrawable(context.getResources()
                    .getDrawable(level > 3 ? R.drawable.star_real : R.drawable.star_line));
            ((WorkoutViewHolder) holder).star5.setImageDrawable(context.getResources()
                    .getDrawable(level > 4 ? R.drawable.star_real : R.drawable.star_line));

            ((WorkoutViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while no listener is set are ignored.
                    if (listener != null) {
                        listener.onClickItem(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the FrameLayout that receives the card's ad view on each bind.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.ad_layout);
        }
    }

    /**
     * background is the click target, and image shows the course picture.
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder {
        private View background;
        private ImageView image;
        private TextView title;
        private TextView time;
        private View symbol;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;

        public WorkoutViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.layout_background);
            image = (ImageView) view.findViewById(R.id.iv_background);
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
            symbol = view.findViewById(R.id.ic_symbol);
            star1 = (ImageView) view.findViewById(R.id.iv_star1);
            star2 = (ImageView) view.findViewById(R.id.iv_star2);
            star3 = (ImageView) view.findViewById(R.id.iv_star3);
            star4 = (ImageView) view.findViewById(R.id.iv_star4);
            star5 = (ImageView) view.findViewById(R.id.iv_star5);
        }
    }

    /**
     * Receives only the adapter position of the tapped workout card, so the receiver must read the
     * card from its own list.
     */
    public interface WorkoutClickListener {
        void onClickItem(int position);
    }

    /**
     * Can be called at any time, because the click handler reads this field when the tap happens.
     */
    public void setListener(WorkoutClickListener listener) {
        this.listener = listener;
    }
}
