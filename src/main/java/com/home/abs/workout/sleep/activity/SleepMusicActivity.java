package com.home.abs.workout.sleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sleep.adapter.SleepMusicAdapter;
import com.home.abs.workout.sleep.music.MusicItem;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Track list of the sleep screen. Picking a track sends "action_sleep_music" with its asset name
 * to SleepMusicService, which switches to it and remembers it.
 */
public class SleepMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Asset file names. Entry i pairs with MUSIC_TITLES[i], so both arrays must keep the same
     * length and order.
     */
    static final String[] MUSIC_NAMES = {"sound_of_rain_a4.mp3", "sound_of_night_a9.mp3",
            "sound_of_water_and_birds_a3.mp3", "beach.mp3"};
    private static final int[] MUSIC_TITLES = {R.string.sleep_music_name_one, R.string.sleep_music_name_two,
            R.string.sleep_music_name_three, R.string.sleep_music_name_four};

    private final List<MusicItem> musicItems = new ArrayList<>();
    private SleepMusicAdapter adapter;

    @Override
    public void initParams(Bundle bundle) {
        setAllowFullScreen(true);
        // The default is the same string as MUSIC_NAMES[0] and is used when no track has been
        // stored yet. Nothing here writes this key; it holds what SleepMusicService stored.
        String current = PrefsManager.getString("current_play_sleep_music", "sound_of_rain_a4.mp3");
        for (int i = 0; i < MUSIC_NAMES.length; i++) {
            musicItems.add(new MusicItem(MUSIC_NAMES[i], getString(MUSIC_TITLES[i]),
                    getString(R.string.sleep_music_icon), current));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_music;
    }

    @Override
    public void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.lv_sleep_music);
        adapter = new SleepMusicAdapter(this, musicItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.fv_sleep_music_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < musicItems.size(); i++) {
            // Only the picked row is marked, so exactly one row is current afterwards.
            musicItems.get(i).setCurrentPlay(i == position);
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent("action_sleep_music");
        intent.putExtra("music_name", musicItems.get(position).getMusicName());
        // The choice is not saved here. Whether it is remembered depends on SleepMusicService
        // receiving this broadcast.
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fv_sleep_music_close) {
            finish();
        }
    }
}
