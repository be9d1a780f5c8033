/*
 * Posts a WifiConnectedEvent on the default EventBus when three things hold: a connectivity
 * broadcast reports a connected network, the active network type is Wi-Fi, and at least a minute
 * has passed since ReceiverRegistry.startTime.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.WifiConnectedEvent;
import com.example.lakes.externaldemonstrate.scheduler.ReceiverRegistry;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.NetworkUtils;

public class WifiConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work is handed to TaskScheduler.scheduleInQueue instead of running directly in
        // onReceive. context and intent are final so the Runnable can read them.
        TaskScheduler.scheduleInQueue(new Runnable() {
            @Override
            public void run() {

                final String action = intent.getAction();

                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                // The Wi-Fi test uses the currently active network, while the connected-state test
                // uses the network info carried in the intent.
                int netWorkType = NetworkUtils.getNetWorkType(activeNetInfo);

                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState detailState = info.getDetailedState();

                    // The 60,000 ms check drops early connects. With startTime at 0, a connect at
                    // 30,000 ms is ignored and one at 90,000 ms posts the event.
                    if (detailState == NetworkInfo.DetailedState.CONNECTED &&
                            info.isConnected() && netWorkType == ConnectivityManager.TYPE_WIFI) {
                        //事先校验
                        if ((System.currentTimeMillis() - ReceiverRegistry.startTime) >= 60 * 1000) {
                            EventBus.getDefault().post(new WifiConnectedEvent());
                        }
                    } else if (NetworkInfo.DetailedState.DISCONNECTED.equals(detailState)) {
                    }
                }
            }
        });
    }
}
