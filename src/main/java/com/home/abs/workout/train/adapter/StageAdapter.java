/*
 * Lists the stages of a workout plan, with the row at position 1 given to an ad view carried by
 * that position's StageConfig. A stage row shows its title, a StageProgressLayout of its days with
 * a cup drawable, and a complete mark coloured by whether the user's progress, totalDays, has
 * passed the stage. Both the row state and the day-tap handler turn totalDays into a day inside a
 * stage, taking the day count of the previous stage (or of stage 1 itself) as the length of every
 * earlier stage. Tapping a day either shows a locked toast or opens TrainPreviewActivity with that
 * day's workout and actions. refresh swaps in new data and has the list bind its rows again.
 */
package com.home.abs.workout.train.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.StageConfig;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.train.widget.StageProgressLayout;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class StageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<StageConfig> stages;
    private int totalDays;
    private String workoutType;
    private int planLength;

    /**
     * Keyed by stage number; each stage shown, and for stage 2 and above its previous stage, must
     * be present, since get returns null for a missing key and the following getStageDays call
     * would throw.
     */
    private SparseArray<StageConfig> stageMap;

    /**
     * Shared across getView calls; each call assigns the holder it needs before using it, so these
     * hold the row currently being bound.
     */
    private StageHolder stageHolder;
    private StageAdHolder adHolder;

    public StageAdapter(Context context, String workoutType, int totalDays, int planLength, List<StageConfig> stages, SparseArray<StageConfig> stageMap) {
        this.context = context;
        this.totalDays = totalDays;
        this.workoutType = workoutType;
        this.planLength = planLength;
        this.stages = stages;
        this.stageMap = stageMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // the second row is the ad slot
        return position != 1 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return stages.size();
    }

    @Override
    public StageConfig getItem(int position) {
        return stages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.item_train_stage_listview, parent, false);
                stageHolder = new StageHolder();
                stageHolder.completeIcon = (FontIconView) convertView.findViewById(R.id.fv_stage_complete);
                stageHolder.stageLayout = (LinearLayout) convertView.findViewById(R.id.ll_stage_complete_layout);

                stageHolder.progressLayout = (StageProgressLayout) convertView.findViewById(R.id.item_train_stagelayout);
                stageHolder.titleView = (TextView) convertView.findViewById(R.id.item_train_stage_text);

                convertView.setTag(stageHolder);
            } else {
                convertView = inflater.inflate(R.layout.layout_stage_adapter_ad, parent, false);
                adHolder = new StageAdHolder();
                adHolder.adContainer = (FrameLayout) convertView.findViewById(R.id.ll_stage_adapter_ad);
                convertView.setTag(adHolder);
            }
        } else {
            if (getItemViewType(position) == 0) {
                stageHolder = (StageHolder) convertView.getTag();
            } else {
                adHolder = (StageAdHolder) convertView.getTag();
            }
        }

        if (getItemViewType(position) == 0) {
            int stage = stages.get(position).getStage();
            int day = stages.get(position).getStageDays();

            stageHolder.titleView.setText(context.getString(R.string.train_stage_text_stage) + " " + stages.get(position).getStage());

            // Clears children left in a recycled progress layout from an earlier bind before it
            // gets the new day, cup and stage length.
            stageHolder.progressLayout.removeAllViews();
            stageHolder.progressLayout.setCurrentDay(getCurrentStageDay(stage), getStageCupResource(stage), day);

            // A stage is complete once the current stage day exceeds its day count; with 7 days
            // per stage and totalDays 15, stage 2 gives 15 - 7 = 8 > 7, while totalDays 10 gives 3
            // and leaves it incomplete.
            if (getCurrentStageDay(stage) > day) {
                stageHolder.completeIcon.setTextColor(ContextCompat.getColor(context, R.color.main_theme_color));
                stageHolder.stageLayout.setBackgroundResource(R.drawable.shape_ll_stage_comlete_bg);
            } else {
                stageHolder.completeIcon.setTextColor(ContextCompat.getColor(context, R.color.main_background_gray));
                stageHolder.stageLayout.setBackgroundResource(R.drawable.shape_ll_stage_bg);
            }

            stageHolder.progressLayout.setOnChildClickListener(new StageProgressLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int day) {

                    FlurryAnalytics.logEvent(AnalyticsEvents.progressCircleClick);

                    int stage = stages.get(position).getStage();
                    int dayNum = stage > 1 ? stageMap.get(stage - 1).getStageDays() : stageMap.get(stage).getStageDays();

                    // The tapped day is used as zero-based, so this is its day number in the whole
                    // plan; with 7 days per stage, index 2 in stage 2 is day 7 + 3 = 10, locked
                    // while totalDays is below 10.
                    if (dayNum * (stage - 1) + (day + 1) > totalDays) {
                        ToastUtil.showShort(context.getString(R.string.train_stage_text_unlock));
                    } else {
                        Intent intent = new Intent(context, TrainPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        WorkoutBean workout = new WorkoutBean(workoutType, stage, day + 1);

                        //apply recomm workout bean title
                        if ("recomm_3nd4".equals(workoutType)) {
                            bundle.putString("title_", context.getString(R.string.recomm_3nd4_title));

                            // This plan gets a fixed kcal total: 18 while totalDays is at most 3,
                            // otherwise 25.
                            if (totalDays <= 3) {
                                workout.setTotalKcal(18);
                            } else{
                                workout.setTotalKcal(25);
                            }
                        }

                        bundle.putParcelable("work_out", workout);
                        bundle.putParcelableArrayList("list_data", ActionUtils.getDayActions(context, workoutType, stage, day + 1));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else {

            // The ad view lives on the StageConfig, not in the holder, so the same view moves into
            // whichever recycled container shows position 1. A View can have only one parent and
            // addView throws IllegalStateException while it still has one, so it is detached from
            // its old parent first.
            View adView = getItem(position).getAd_view();
            if (adView != null) {
                ViewGroup oldParent = (ViewGroup) adView.getParent();
                if (oldParent != null) {
                    oldParent.removeAllViews();
                }
                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
                adHolder.adContainer.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    /**
     * Takes the stage lists that the screen has just rebuilt, so later ads reach the shown list.
     */
    public void refresh(String type, int totalDays, List<StageConfig> stages, SparseArray<StageConfig> stageMap) {
        this.totalDays = totalDays;
        workoutType = type;
        this.stages = stages;
        this.stageMap = stageMap;
        // ListView calls getView again for visible rows, which then read the new lists and totals.
        notifyDataSetChanged();
    }

    /**
     * Returns the day within the given stage that totalDays reaches; stage 1 gives totalDays, and
     * stage 3 with 7-day stages and totalDays 16 gives 16 - 14 = 2. The result is zero or negative
     * for stages not yet reached and above the stage length for finished ones.
     */
    private int getCurrentStageDay(int stage) {

        int day = stage > 1 ? stageMap.get(stage - 1).getStageDays() : stageMap.get(stage).getStageDays();
        return totalDays - day * (stage - 1);
    }

    /**
     * Picks the complete or normal cup drawable for stages 1 to 4 by the same past-the-last-day
     * test as the row colours; any other stage number yields 0.
     */
    private int getStageCupResource(int stage) {
        int cup = 0;

        switch (stage) {
            case 1:
                cup = getCurrentStageDay(stage) > stageMap.get(stage).getStageDays() ? R.drawable.stage_one_cup_complete : R.drawable.stage_one_cup_normal;
                break;
            case 2:
                cup = getCurrentStageDay(stage) > stageMap.get(stage).getStageDays() ? R.drawable.stage_two_cup_complete : R.drawable.stage_two_cup_normal;
                break;

            case 3:
                cup = getCurrentStageDay(stage) > stageMap.get(stage).getStageDays() ? R.drawable.stage_three_cup_complete : R.drawable.stage_three_cup_normal;
                break;
            case 4:
                cup = getCurrentStageDay(stage) > stageMap.get(stage).getStageDays() ? R.drawable.stage_four_cup_complete : R.drawable.stage_four_cup_normal;
                break;

            default:
                break;
        }

        return cup;
    }

    /**
     * Widget cache for stage rows, stored as the view tag.
     */
    class StageHolder {
        LinearLayout stageLayout;
        StageProgressLayout progressLayout;
        FontIconView completeIcon;
        TextView titleView;
    }

    class StageAdHolder {
        private FrameLayout adContainer;
    }
}
