/*
 * Renders a mixed list of CarCard items in a RecyclerView, picking a layout and holder for each
 * item from the card's type number. getItemViewType feeds that number to onCreateViewHolder, which
 * inflates one of five layouts, and onBindViewHolder then fills the holder according to its class.
 * Taps in the recommendation block build exercise or course extras and start activities directly
 * through the stored Context. Taps on class cards are passed out to the ItemClickListener given to
 * setListener. Two preference flags record the first tap on two class cards, and each card's badge
 * image is set only while its flag is still true.
 */
package com.home.abs.workout.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.main.model.CarCard;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.train.activity.PlateSupportActivity;
import com.home.abs.workout.train.activity.RecommendTrainListActivity;
import com.home.abs.workout.train.activity.RepetitonPushCountActivity;
import com.home.abs.workout.train.activity.ThreeMinuteActivity;
import com.home.abs.workout.train.activity.TrainStageActivity;
import com.home.abs.workout.train.bean.ClassBean;
import com.home.abs.workout.train.bean.TrainListBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives class-card taps. The class-card click handlers call it without a null check, so it
     * must be set before such a card can be tapped.
     */
    private ItemClickListener listener;
    /**
     * Used for inflation, string and resource lookup, and startActivity. No new-task flag is ever
     * added to the intents, so this needs to be an Activity context.
     */
    private Context context;
    /**
     * The caller's list, used as is. Positions index straight into it and each card's getCarType
     * supplies its view type, so any change to it must be followed by the matching notify call.
     */
    private List<CarCard> items;

    public MainListAdapter(Context context, List<CarCard> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes handled below: 1 title, 2 class card, 3 ad slot, 4 header, 9 recommendation
        // block. Any other code reaches the default branch and this stays null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 2: {
                // Inflating with the parent but without attaching gives the root view the parent's
                // layout params, while RecyclerView does the attaching itself.
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_workout_other, parent, false);
                viewHolder = new ClassViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_title_layout, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            }
            case 3: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_main_ad_layout, parent, false);
                viewHolder = new AdItemHolder(view);
                break;
            }
            case 4: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_workout_head, parent, false);
                viewHolder = new HeadViewHolder(view);
                break;
            }
            case 9: {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_main_workout_recommend, parent, false);
                viewHolder = new RecommendViewHolder(view);
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned code must be one of the cases in onCreateViewHolder, because that method
        // builds the holder from this value.
        return items.get(position).getCarType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The branch is chosen by the holder's class. That class matches the card's type because
        // onCreateViewHolder created the holder from the same code.
        final CarCard carCard = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).moreButton.setVisibility(View.GONE);
            ((TitleViewHolder) holder).title.setText(carCard.getCarTypeTitle());
        } else if (holder instanceof RecommendViewHolder) {
            // Held in a final local so that the anonymous listeners below can read the tags of the
            // class layouts when tapped.
            final RecommendViewHolder recommendViewHolder = (RecommendViewHolder)holder;
            // Plank entry: builds a TrainListBean with exercise type 1, no action delay, its own
            // video name and pictures. It passes the bean to PlateSupportActivity under the key
            // "train_list_jum_key", after logging an analytics event.
            recommendViewHolder.plankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialPlankClick);
                    TrainListBean trainListBean = new TrainListBean();
                    trainListBean.setProjectName(context.getResources().getString(R.string.plate_support));
                    trainListBean.setExerciseType(1);
                    trainListBean.setListPicRes(R.drawable.twominutes);
                    trainListBean.setVideoPath("action_video_zhi_cheng_spe");
                    trainListBean.setDecribe(context.getResources().getString(R.string.action_desc_plank));
                    trainListBean.setTrainImg(R.drawable.ic_plate_support);
                    trainListBean.setChoosePicRes(R.drawable.spe_1);
                    Bundle plsBundle = new Bundle();
                    plsBundle.putParcelable("train_list_jum_key", trainListBean);
                    Intent intent = new Intent(context, PlateSupportActivity.class);
                    intent.putExtras(plsBundle);
                    context.startActivity(intent);
                }
            });

            // Push-up entry: exercise type 2 with a 2000 ms action delay, sent to
            // RepetitonPushCountActivity under the same bundle key. It differs from the crunch
            // entry below only in name, delay, video, description and picture.
            recommendViewHolder.morningLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialPushUpClick);
                    TrainListBean trainListBean = new TrainListBean();
                    trainListBean.setProjectName(context.getResources().getString(R.string.push_up));
                    trainListBean.setExerciseType(2);
                    trainListBean.setActionDelay(2000L);
                    trainListBean.setDecribe(context.getResources().getString(R.string.action_desc_push_up));
                    trainListBean.setListPicRes(R.drawable.twominutes);
                    trainListBean.setVideoPath("action_video_push_up_spe");
                    trainListBean.setChoosePicRes(R.drawable.spe_2);
                    Bundle plusBundle = new Bundle();
                    plusBundle.putParcelable("train_list_jum_key", trainListBean);
                    Intent intent = new Intent(context, RepetitonPushCountActivity.class);
                    intent.putExtras(plusBundle);
                    context.startActivity(intent);
                }
            });

            // Crunch entry: same target activity and exercise type 2 as the push-up entry, but
            // with a 500 ms action delay.
            recommendViewHolder.eveningLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialCrunchClick);
                    TrainListBean trainListBean = new TrainListBean();
                    trainListBean.setProjectName(context.getResources().getString(R.string.coiling_abdomen));
                    trainListBean.setExerciseType(2);
                    trainListBean.setActionDelay(500L);
                    trainListBean.setListPicRes(R.drawable.twominutes);
                    trainListBean.setVideoPath("action_video_juan_fu_spe");
                    trainListBean.setDecribe(context.getResources().getString(R.string.action_desc_reverse_crunches));
                    trainListBean.setChoosePicRes(R.drawable.spe_3);
                    Bundle coilingBundle = new Bundle();
                    coilingBundle.putParcelable("train_list_jum_key", trainListBean);
                    Intent intent = new Intent(context, RepetitonPushCountActivity.class);
                    intent.putExtras(coilingBundle);
                    context.startActivity(intent);
                }
            });
            // Each of the three class layouts reads its tag at click time, not at bind time, so
            // the tag present on the view when tapped decides which course opens.
            recommendViewHolder.class1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the tag to be a String or null. Any other tag type throws
                    // ClassCastException here, while null and unknown strings are ignored by
                    // openByTag.
                    String name = (String) recommendViewHolder.class1Layout.getTag();
                    openByTag(name);
                }
            });

            recommendViewHolder.class2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = (String) recommendViewHolder.class2Layout.getTag();
                    openByTag(name);
                }
            });

            recommendViewHolder.class3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = (String) recommendViewHolder.class3Layout.getTag();
                    openByTag(name);
                }
            });

            // Opens RecommendTrainListActivity with no extras, after logging an analytics event.
            recommendViewHolder.readMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialMoreTrainingClick);
                    Intent intent = new Intent(context, RecommendTrainListActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof AdItemHolder) {
            // The ad view is a single View owned by the card. A View can have only one parent, and
            // addView throws IllegalStateException if it still has one, so it is detached first.
            // When the card has no ad view, the container is left as it was.
            if (carCard.getAdView() != null) {
                // Calling removeAllViews on the old parent clears every child of that parent, not
                // only the ad view.
                ViewGroup parent = (ViewGroup) carCard.getAdView().getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                ((AdItemHolder) holder).adContainer.removeAllViews();
                ((AdItemHolder) holder).adContainer.setVisibility(View.VISIBLE);
                ((AdItemHolder) holder).adContainer.addView(carCard.getAdView());
            }

        } else if (holder instanceof ClassViewHolder) {
            // A Java switch on a String compares with equals, and a null title throws
            // NullPointerException here. Titles that match no case leave the holder's views
            // unchanged.
            switch (carCard.getCarTitle()) {
                // First class card: item type 20. The click handler passes category 0, the
                // bind-time position and the symbol view to the listener, then clears the flag. In
                // this case stars 3 to 5 are made visible with the outline image, and stars 1 and
                // 2 are not touched.
                case "2分钟锻炼":
                    ((ClassViewHolder) holder).title.setText(context.getString(R.string.special_two_minutes));
                    ((ClassViewHolder) holder).background.setBackgroundResource(R.drawable.twominutes);
                    // The default of true shows the new-badge background until the first tap
                    // stores false under this key.
                    if (PrefsManager.getBoolean("is first time click 2 minutes", true)) {
                        ((ClassViewHolder) holder).symbol.setBackgroundResource(R.drawable.special_new);
                    }
                    ((ClassViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the index captured when this holder was bound. The
                            // symbol view is handed over so the listener can act on the badge.
                            listener.onItemClick(0, position, 20, ((ClassViewHolder) holder).symbol);
                            PrefsManager.setBoolean("is first time click 2 minutes", false);
                        }
                    });
                    ((ClassViewHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star5.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star3.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star4.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star5.setImageResource(R.drawable.star_line);
                    break;
                // Second class card: item type 21, with a hot-badge image governed by its own
                // preference key. Stars 3 to 5 are made visible, and stars 2 to 5 are set to the
                // outline image.
                case "颈部放松":
                    ((ClassViewHolder) holder).title.setText(context.getString(R.string.special_neck));
                    ((ClassViewHolder) holder).background.setBackgroundResource(R.drawable.jbrelax);
                    // Same rule as the first card: the badge shows until the first tap writes
                    // false for this key.
                    if (PrefsManager.getBoolean("is first time click neck", true)) {
                        ((ClassViewHolder) holder).symbol.setBackgroundResource(R.drawable.special_hot);
                    }
                    ((ClassViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(0, position, 21, ((ClassViewHolder) holder).symbol);
                            PrefsManager.setBoolean("is first time click neck", false);
                        }
                    });
                    ((ClassViewHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star5.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star2.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star3.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star4.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star5.setImageResource(R.drawable.star_line);
                    break;
                // Third class card: item type 22, with no badge. It passes null as the view to the
                // listener and sets stars 2 to 5 to the outline image.
                case "办公室拉伸":
                    ((ClassViewHolder) holder).title.setText(context.getString(R.string.special_office_stretch));
                    ((ClassViewHolder) holder).background.setBackgroundResource(R.drawable.bgstrech);

                    ((ClassViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(0, position, 22, null);
                        }
                    });
                    ((ClassViewHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star5.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star2.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star3.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star4.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star5.setImageResource(R.drawable.star_line);
                    break;
                // Fourth class card: item type 24. The type values do not follow the order of the
                // cases, because the next case uses 23.
                case "睡前拉伸":
                    ((ClassViewHolder) holder).title.setText(context.getString(R.string.special_sleep_stretch));
                    ((ClassViewHolder) holder).background.setBackgroundResource(R.drawable.sleepstrech);
                    ((ClassViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(0, position, 24, null);
                        }
                    });
                    ((ClassViewHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star5.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star2.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star3.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star4.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star5.setImageResource(R.drawable.star_line);
                    break;
                // Fifth class card: item type 23, with no badge and null as the view. Only stars 3
                // to 5 are set to the outline image, as in the first case.
                case "全身拉伸":
                    ((ClassViewHolder) holder).title.setText(context.getString(R.string.special_full_body_stretch));
                    ((ClassViewHolder) holder).background.setBackgroundResource(R.drawable.bodystrech);
                    ((ClassViewHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(0, position, 23, null);
                        }
                    });
                    ((ClassViewHolder) holder).star3.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star4.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star5.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).star3.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star4.setImageResource(R.drawable.star_line);
                    ((ClassViewHolder) holder).star5.setImageResource(R.drawable.star_line);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so it changes as soon as the caller changes the
        // list.
        return items.size();
    }

    /**
     * The more button is hidden on every bind, so only the title text varies between title rows.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout moreButton;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            moreButton = (LinearLayout)itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Views of one class card. The background is the click target, and symbol carries the
     * first-tap badge.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        View symbol;
        RelativeLayout background;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;

        public ClassViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            symbol = itemView.findViewById(R.id.ic_symbol);
            background = (RelativeLayout) itemView.findViewById(R.id.layout_background);
            star1 = (ImageView) itemView.findViewById(R.id.iv_star1);
            star2 = (ImageView) itemView.findViewById(R.id.iv_star2);
            star3 = (ImageView) itemView.findViewById(R.id.iv_star3);
            star4 = (ImageView) itemView.findViewById(R.id.iv_star4);
            star5 = (ImageView) itemView.findViewById(R.id.iv_star5);
        }
    }

    /**
     * adContainer is the FrameLayout that receives the card's ad view on each bind.
     */
    class AdItemHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        AdItemHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.ad_layout);
        }
    }

    /**
     * No branch in onBindViewHolder matches this holder, so header rows show their layout
     * unchanged.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        HeadViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Looks up the recommendation block's views once per holder. The layout fields are the ones
     * given click listeners on bind.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recommendList;
        private RelativeLayout readMoreLayout;
        private RelativeLayout plankLayout;
        private RelativeLayout morningLayout;
        private RelativeLayout eveningLayout;
        private RelativeLayout class1Layout;
        private RelativeLayout class2Layout;
        private RelativeLayout class3Layout;
        private HorizontalScrollView scrollView;
        private TextView class1Title;
        private TextView class1Desc;
        private TextView class2Title;
        private TextView class2Desc;
        private TextView class3Title;
        private TextView class3Desc;
        private ImageView class1Image;
        private ImageView class2Image;
        private ImageView class3Image;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            recommendList = (RecyclerView)itemView.findViewById(R.id.recycler_main_recommend);
            readMoreLayout = (RelativeLayout)itemView.findViewById(R.id.read_more_relative);
            scrollView = (HorizontalScrollView)itemView.findViewById(R.id.sv_item_main_workout_recommend);
            plankLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_plank);
            morningLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_morning);
            eveningLayout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_evening);
            class1Layout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_class1);
            class2Layout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_class2);
            class3Layout = (RelativeLayout)itemView.findViewById(R.id.rl_item_main_recommend_class3);

            class1Title = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class1_title);
            class1Desc = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class1_des);
            class2Title = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class2_title);
            class2Desc = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class2_des);
            class3Title = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class3_title);
            class3Desc = (TextView)itemView.findViewById(R.id.tv_recommend_item_recommend_class3_des);

            class1Image = (ImageView)itemView.findViewById(R.id.iv_item_main_recommend_class1);
            class2Image = (ImageView)itemView.findViewById(R.id.iv_item_main_recommend_class2);
            class3Image = (ImageView)itemView.findViewById(R.id.iv_item_main_recommend_class3);

        }
    }

    /**
     * From this adapter, category is always 0, and type is 20 to 24 depending on the class card
     * tapped. view is the badge view for types 20 and 21 and null for the others.
     */
    public interface ItemClickListener {
        void onItemClick(int category, int position, int type, View view);
    }

    /**
     * Maps the three recognized tags to screens. A null tag returns at once and an unrecognized
     * tag does nothing, so untagged layouts are inert.
     */
    private void openByTag(String name) {
        if (name == null) return;
        switch (name) {
            // The two day-count tags share one path and differ only in the tag and the total days
            // passed (3 or 4).
            case "recomm_3_days":
                openThreeMinute("recomm_3_days", 3);
                break;
            case "recomm_4_days":
                openThreeMinute("recomm_4_days", 4);
                break;
            // This tag opens TrainStageActivity instead. The bundle carries the tag as the class
            // name, 7 total days, a maximum stage of 3 and a localized title.
            case "recomm_3nd4":
                Intent ptIntent = new Intent(context, TrainStageActivity.class);
                Bundle ptBundle = new Bundle();
                ptBundle.putString("class_name", "recomm_3nd4");
                ptBundle.putInt("total_day", 7);
                ptBundle.putInt("max_stage", 3);
                ptBundle.putString("title_", context.getString(R.string.recomm_3nd4_title));
                ptIntent.putExtras(ptBundle);
                context.startActivity(ptIntent);
                break;
        }
    }

    /**
     * Wraps the tag and day count in a ClassBean, sends it as a Parcelable under "class_bean", and
     * starts ThreeMinuteActivity.
     */
    private void openThreeMinute(String tag_name, int total_days) {

        ClassBean bean = new ClassBean(tag_name, total_days);
        Bundle threeMinuteBundle = new Bundle();
        threeMinuteBundle.putParcelable("class_bean", bean);
        Intent intent = new Intent(context, ThreeMinuteActivity.class);
        intent.putExtras(threeMinuteBundle);
        context.startActivity(intent);
    }
}
