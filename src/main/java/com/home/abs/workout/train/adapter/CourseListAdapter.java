/*
 * Shows a day's actions in a ListView using two row layouts: an exercise row with name, duration,
 * thumbnail and a rest label, and a single-line header row. getItemViewType picks the layout for
 * each action. getView inflates a row only when the ListView has no recycled view of that type,
 * caches the looked-up widgets in a holder kept as the view's tag, and sets every field again on
 * reuse. The list given to the constructor is the same one the ArrayAdapter serves, and its size
 * marks the last row.
 */
package com.home.abs.workout.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.abs.workout.model.courses.Action;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<Action> {

    /**
     * Layout resource inflated for exercise rows only; header rows always use the fixed part
     * layout.
     */
    private int itemLayout;

    /**
     * Kept only for its size, which tells getView which position is last.
     */
    private List<Action> items;

    private Context context;

    public CourseListAdapter(Context context, int resource, List<Action> items) {
        super(context, resource, items);
        itemLayout = resource;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // actions with -10 times are section headers
        return getItem(position).getActionTimes() == -10 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so ListView recycles header and
        // exercise views in separate pools and getView can cast each tag to the matching holder.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Action action = getItem(position);
        if (getItemViewType(position) == 0) {
            CourseItemHolder itemHolder;

            if (convertView == null) {
                itemHolder = new CourseItemHolder();
                convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);

                itemHolder.titleView = (TextView) convertView.findViewById(R.id.train_course_day_course_list_view_item_title);
                itemHolder.titleView.setText(action.getProjectName());
                itemHolder.durationView = (TextView) convertView.findViewById(R.id.train_course_day_course_list_view_item_do_time);
                // Continued time is divided by 1000 with integer division, so 45500 shows as 45''.
                itemHolder.durationView.setText((action.getContinuedTime()) / 1000 + "''");
                itemHolder.restView = (TextView) convertView.findViewById(R.id.train_course_day_course_list_view_item_rest);
                itemHolder.restView.setText(context.getString(R.string.train_course_day_rest) + " 10''");
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.train_course_day_course_list_view_item_pic);


                Glide.with(context).load(action.getThumbnailResID())
                        .into(itemHolder.imageView);
                // The last position hides the rest label; the other branch makes it visible again
                // because a recycled view may have been the last row before.
                if (position != items.size() - 1) {
                    itemHolder.restView.setText(context.getString(R.string.train_course_day_rest) + " 10''");
                    itemHolder.restView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.restView.setVisibility(View.GONE);
                }


                convertView.setTag(itemHolder);
            } else {
                // A recycled exercise view may have shown another action, so each field is set
                // again from the current one.
                itemHolder = (CourseItemHolder) convertView.getTag();

                itemHolder.titleView.setText(action.getProjectName());
                itemHolder.durationView.setText((action.getContinuedTime()) / 1000 + "''");
                itemHolder.restView.setText(context.getString(R.string.train_course_day_rest) + " 10''");

                Glide.with(context).load(action.getThumbnailResID())
                        .into(itemHolder.imageView);
                if (position != items.size() - 1) {
                    itemHolder.restView.setText(context.getString(R.string.train_course_day_rest) + " 10''");
                    itemHolder.restView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.restView.setVisibility(View.GONE);
                }
            }
        } else {
            PartItemHolder partItemHolder;
            if (convertView == null) {
                partItemHolder = new PartItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.train_course_day_course_list_view_item_part, parent, false);

                partItemHolder.titleView = convertView.findViewById(R.id.part_name);
                partItemHolder.titleView.setText("" + action.getProjectName());
                // Header rows are made non-clickable and disabled once, when inflated; recycled
                // header views keep this, and the separate type pools keep them out of exercise
                // rows.
                convertView.setClickable(false);
                convertView.setEnabled(false);
                convertView.setTag(partItemHolder);

            } else {
                partItemHolder = (PartItemHolder) convertView.getTag();
                partItemHolder.titleView.setText("" + action.getProjectName());
            }
        }

        return convertView;
    }

    /**
     * Caches the widgets found once per inflated exercise view so rebinding skips findViewById.
     */
    static class CourseItemHolder {
        TextView durationView;
        TextView titleView;
        ImageView imageView;

        TextView restView;
    }

    static class PartItemHolder {
        TextView titleView;
    }

}
