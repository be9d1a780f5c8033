// Stand-in for the ad-priority SDK's AdPriorityManager (the code imports it under four packages; all callers use
// this one): keeps the channel and first-launch data it is given; it has no priority data, so getPriorityList gives
// an empty list and the callers fall back to their own default order.
package com.adpriority.sdk.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdPriorityManager {
    private static AdPriorityManager instance;
    private String channel;
    private String subChannel;
    private long firstLaunch;

    private AdPriorityManager() {}

    public static synchronized AdPriorityManager getInstance(Context context) {
        if (instance == null) instance = new AdPriorityManager();
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setFirstLaunch(long firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    /** Fetches nothing: the priority server is not part of this build. */
    public void getAdPriorityData() {
    }

    public List<String> getPriorityList(String placementId) {
        return new ArrayList<String>();
    }
}
