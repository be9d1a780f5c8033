/*
 * Supplies the rows of a list of sleep music tracks, each row showing the track's icon glyph and
 * title. Rows are inflated once and then reused through a ViewHolder kept in the view's tag. The
 * item marked as currently playing is drawn in the sleep blue color, and all other items in white.
 * The list passed to the constructor is stored as is, so the count and the rows follow that list
 * whenever the adapter is refreshed.
 */
package com.home.abs.workout.sleep.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.home.abs.workout.sleep.music.MusicItem;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class SleepMusicAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<MusicItem> musicList;

    public SleepMusicAdapter(Context context, List<MusicItem> items) {
        inflater = LayoutInflater.from(context);
        musicList = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public MusicItem getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        MusicItem item = getItem(position);

        // A null convertView means there is no row to recycle, so one is inflated and its two
        // views are cached in the tag. Recycled rows just read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sleep_music, parent, false);
            holder = new ViewHolder();
            holder.icon = (FontIconView) convertView.findViewById(R.id.fv_item_sleep_music);
            holder.title = (TextView)convertView.findViewById(R.id.tv_item_sleep_music);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setText(item.getMusicIcon());
        holder.title.setText(item.getMusicTitle());
        // Both colors are set on every bind because a recycled row may still carry the blue of a
        // previously playing item.
        if (item.isCurrentPlay()) {
            holder.icon.setTextColor(ContextCompat.getColor(context, R.color.sleep_blue));
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.sleep_blue));
        } else {
            holder.icon.setTextColor(Color.WHITE);
            holder.title.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    class ViewHolder {
        FontIconView icon;
        TextView title;
    }
}
