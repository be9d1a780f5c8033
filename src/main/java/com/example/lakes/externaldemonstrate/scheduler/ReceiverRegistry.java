/*
 * Registers the app's broadcast receivers for screen, home key, connectivity, package, battery and
 * phone-state changes once per process, through a singleton. All of them are registered on the
 * context given to the first getInstance call. Construction registers everything and then records
 * startTime in wall-clock milliseconds. The receiver classes handle the broadcasts themselves;
 * this class only wires up their filters.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.example.lakes.externaldemonstrate.receiver.BatteryReceiver;
import com.example.lakes.externaldemonstrate.receiver.HomeKeyReceiver;
import com.example.lakes.externaldemonstrate.receiver.PackageReceiver;
import com.example.lakes.externaldemonstrate.receiver.PhoneStateReceiver;
import com.example.lakes.externaldemonstrate.receiver.ScreenReceiver;
import com.example.lakes.externaldemonstrate.receiver.WifiConnectReceiver;

/**
 * 注册接受器，监听相关变化
 */
public class ReceiverRegistry {
    private Context context;
    private static ReceiverRegistry instance = null;

    public static long startTime;

    private ScreenReceiver screenReceiver;
    /**
     * The static receivers are each created and registered at most once per process, even if
     * registerReceivers ran again; the screen and home receivers are instance fields and have no
     * such guard.
     */
    private static BroadcastReceiver batteryReceiver;
    private static WifiConnectReceiver wifiReceiver;
    private HomeKeyReceiver homeReceiver;
    private static PackageReceiver packageReceiver;
    private static PhoneStateReceiver phoneReceiver;

    private ReceiverRegistry(Context context) {
        this.context = context;
        registerReceivers();
        // startTime is taken after all registrations, in wall-clock milliseconds, and is static,
        // so it is readable without the instance.
        startTime=System.currentTimeMillis();
    }

    public static ReceiverRegistry getInstance(Context context) {
        // The inner test stops two threads that both saw null from building two registries and
        // registering every receiver twice.
        if (instance == null) {
            synchronized (ReceiverRegistry.class) {
                if (instance == null) {
                    instance = new ReceiverRegistry(context);
                }
            }
        }
        return instance;
    }

    private void registerReceivers() {
        screenReceiver = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, screenFilter);

        homeReceiver = new HomeKeyReceiver();
        // The home-key filter comes from HomeKeyReceiver itself.
        context.registerReceiver(homeReceiver, HomeKeyReceiver.getHomeWatcherFilter());


        if(wifiReceiver==null) {
            wifiReceiver = new WifiConnectReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(wifiReceiver, networkFilter);
        }

        if(packageReceiver==null) {
            packageReceiver = new PackageReceiver();
            IntentFilter pkgFilter = new IntentFilter();
            pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            pkgFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            pkgFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, pkgFilter);
        }

        if(batteryReceiver==null) {
            batteryReceiver = new BatteryReceiver();
            // The battery action is sticky, so this receiver gets the current battery state right
            // after registration.
            IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, batFilter);
        }

        if(phoneReceiver==null) {
            phoneReceiver = new PhoneStateReceiver();
            IntentFilter phoneFilter = new IntentFilter();
            phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            context.registerReceiver(phoneReceiver, phoneFilter);
        }
    }
}
