/*
 * Shows the seven-day diet plan as a list and opens a day's detail page when that day is
 * reachable. onActivityCreated reads the diet text on a worker thread through DietLoader, then on
 * the UI thread parses it as a JSON array into DietItem rows, attaches DietAdapter and scrolls to
 * the row matching the saved progress, an int preference under ProgramData.titles.get(80).
 * update() has DietHandler repeat the refresh and scroll half a second later. The showLoseDietPlan
 * event is logged from setUserVisibleHint and from later resumes while the host shows page 1.
 */
package com.home.abs.workout.sevenday.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragment;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.sevenday.activity.SevenDayDietWebActivity;
import com.home.abs.workout.sevenday.adapter.DietAdapter;
import com.home.abs.workout.sevenday.bean.DietItem;
import com.home.abs.workout.sevenday.diet.DietLoader;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.thread.TaskExecutor;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietFragment extends BaseFragment {
    private JSONArray dietArray;
    private String dietText;
    private View rootView;
    private ArrayList<DietItem> dietItems = new ArrayList<>();
    private RecyclerView recyclerView;
    DietAdapter adapter;
    DietHandler handler;
    /**
     * True from onActivityCreated until the first onResume in a SevenDayActivity, so that first
     * resume logs nothing.
     */
    private boolean justCreated;

    public DietFragment() {
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        justCreated = true;

        // Kept here because getActivity() is null on the worker once the user has left the screen.
        final Activity activity = getActivity();
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                final String text = getDietFromText();
                // Parsing and all view work run back on the UI thread, where the RecyclerView and
                // adapter have to be touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dietText = text;
                        if (dietText != null) {
                            dietText.replace("\\n", "");
                            try {
                                // The whole text has to be one JSON array of objects, each
                                // carrying the day, article-id, breakfast, lunch, snack, dinner
                                // and calorie keys.
                                dietArray = new JSONArray(dietText);
                                for (int i = 0; i < dietArray.length(); i++) {
                                    JSONObject rec = dietArray.getJSONObject(i);
                                    DietItem dietItem = new DietItem();
                                    dietItem.setDayId(rec.getString("day"));
                                    dietItem.setArticleId(rec.getString("article-id"));
                                    dietItem.setBreakfast(rec.getString("breakfast"));
                                    dietItem.setLunch(rec.getString("lunch"));
                                    dietItem.setSnack(rec.getString("snack"));
                                    dietItem.setDinner(rec.getString("dinner"));
                                    dietItem.setCalorie(rec.getString("calorie"));
                                    dietItems.add(dietItem);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // rootView comes from onCreateView, which the fragment lifecycle runs
                        // before onActivityCreated, so it is set by now.
                        recyclerView = rootView.findViewById(R.id.diet_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        // With no parsed rows no adapter is attached and the list stays empty.
                        if (dietItems.size() != 0) {
                            adapter = new DietAdapter(dietItems, getContext());
                            adapter.setOnItemClickListener(new DietAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A saved progress value P lets positions 0 to P open; e.g.
                                    // progress 2 lets rows 0, 1 and 2 through and ignores taps on
                                    // row 3 onward.
                                    if (PrefsManager.getInt(ProgramData.titles.get(80), 0) + 1 > position) {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), SevenDayDietWebActivity.class);
                                        // The zero-based row index is passed as the day to show.
                                        intent.putExtra("chooseDay", position);
                                        startActivity(intent);
                                    }
                                }
                            });
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                            // Up to progress 6 the row at index progress is pinned to the top with
                            // stackFromEnd; above that the list only scrolls to row 6. E.g.
                            // progress 3 puts row 3 at the top, progress 9 scrolls to row 6.
                            int size = PrefsManager.getInt(ProgramData.titles.get(80), 0);
                            if (size <= 6) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(size, 0);
                                layoutManager.setStackFromEnd(true);
                            } else {
                                recyclerView.scrollToPosition(6);
                            }
                        }
                    }
                });

            }
        });

        // Created on the UI thread, so its messages are handled there; update() posts through it.
        handler = new DietHandler(this);

    }

    /**
     * Called from the worker thread in onActivityCreated; DietLoader gets the application
     * instance, so no activity is needed here.
     */
    public String getDietFromText() {
        return DietLoader.getInstance(AppApplication.getInstance()).getDietFromText("7 Days Diet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sevenday_diet, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs every time the fragment is reported visible to the user, regardless of justCreated.
        if (isVisibleToUser){
            FlurryAnalytics.logEvent(AnalyticsEvents.showLoseDietPlan);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null){
            if(getActivity() instanceof SevenDayActivity){
                // Skips the first resume after creation; later resumes log only while the host
                // SevenDayActivity shows page 1. justCreated is cleared only when the host is a
                // SevenDayActivity.
                if (!justCreated && ((SevenDayActivity) getActivity()).currentPage == 1){
                    FlurryAnalytics.logEvent(AnalyticsEvents.showLoseDietPlan);
                }
                justCreated = false;
            }
        }
    }

    /**
     * Posts message 0 after 500 ms; nothing is sent once the activity is gone or finishing.
     */
    public void update() {
        if (getActivity() != null && !getActivity().isFinishing())
            handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Holds the fragment through a SoftReference, so pending messages do not keep it strongly
     * reachable, and drops messages once the reference is cleared.
     */
    static class DietHandler extends Handler {
        SoftReference<DietFragment> fragmentRef;

        DietHandler(DietFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null)
                return;
            switch (msg.what) {
                case 0:
                    DietFragment fragment = fragmentRef.get();
                    // Redraws rows from the existing dietItems, then reapplies the same scroll
                    // rule as the first load using the current saved progress.
                    fragment.adapter.notifyDataSetChanged();
                    int size = PrefsManager.getInt(ProgramData.titles.get(80), 0);
                    if (size <= 6) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(size, 0);
                        layoutManager.setStackFromEnd(true);
                    } else {
                        fragment.recyclerView.scrollToPosition(6);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
