/*
 * Relays package install and removal broadcasts as PackageAddedEvent and PackageRemovedEvent on
 * the default EventBus, each carrying the package name and the EXTRA_REPLACING flag. Replacement
 * broadcasts are passed to onPackageReplaced instead.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.PackageAddedEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.PackageRemovedEvent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are three separate ifs, but an intent has a single action, so at most one branch
        // runs.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // The data string has the form package:<name>, so splitting on ':' and taking index 1
            // gives the name. For example, package:com.example.app yields com.example.app.
            String data = intent.getDataString();
            String[] nameList = data.split(":");
            String packageName = nameList[1];
            onPackageReplaced(packageName, context);
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String data = intent.getDataString();
            String[] nameList = data.split(":");
            String packageName = nameList[1];
            // During an app update, the removal and addition broadcasts carry EXTRA_REPLACING
            // true. The flag goes into the event so subscribers can tell an update from a plain
            // uninstall or install.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if(!replacing){
            }
            PackageRemovedEvent packageRemovedEvent = new PackageRemovedEvent(packageName,
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
            EventBus.getDefault().post(packageRemovedEvent);
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String data = intent.getDataString();
            String[] nameList = data.split(":");
            String packageName = nameList[1];
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if(!replacing){
            }
            PackageAddedEvent packageAddedEvent = new PackageAddedEvent();
            packageAddedEvent.packageName = packageName;
            packageAddedEvent.replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            EventBus.getDefault().post(packageAddedEvent);

        }
    }

    private void onPackageReplaced(String packageName, Context context) {

    }
}
