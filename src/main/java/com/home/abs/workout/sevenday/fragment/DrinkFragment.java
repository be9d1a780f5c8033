/*
 * Shows a static drinking-water page from its layout and only logs the showLoseDrinkWater
 * analytics event: whenever the fragment is reported visible, and on resumes after the first one
 * while the host SevenDayActivity shows page 2.
 */
package com.home.abs.workout.sevenday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragment;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class DrinkFragment extends BaseFragment {

    private View rootView;
    private boolean justCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sevenday_drink, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the coming first onResume so it logs nothing; onResume clears the flag only when
        // hosted by SevenDayActivity.
        justCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null){
            if(getActivity() instanceof SevenDayActivity){
                if (!justCreated && ((SevenDayActivity) getActivity()).currentPage == 2){
                    FlurryAnalytics.logEvent(AnalyticsEvents.showLoseDrinkWater);
                }
                justCreated = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on each visible report, independent of justCreated.
        if (isVisibleToUser){
            FlurryAnalytics.logEvent(AnalyticsEvents.showLoseDrinkWater);
        }
    }
}
