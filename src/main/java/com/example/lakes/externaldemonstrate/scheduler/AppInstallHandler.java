/*
 * Reacts to package install and removal events from the default EventBus by offering a cleanup
 * prompt for the affected package. A single instance registers itself for events when it is built.
 * Each event is first passed to the broadcast callback of ExternalMagicManager. showCleanPrompt
 * runs only when that callback is absent or returns true, and only when the event is not a
 * replacement. The prompt is a window-mode CleanDialog if overlays are allowed, with an activity
 * as the fallback.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;
import android.content.Intent;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.PackageAddedEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.PackageRemovedEvent;
import com.example.lakes.externaldemonstrate.externalactivity.ACActivity;
import com.example.lakes.externaldemonstrate.externalactivity.PopupActivity;
import com.example.lakes.externaldemonstrate.externalview.CleanDialog;
import com.example.lakes.externaldemonstrate.utils.FloatWindowUtils;

import java.io.IOException;

@SuppressWarnings("ALL")
public class AppInstallHandler {
    private Context context;
    private static AppInstallHandler instance = null;

    private FeatureAvailability cleaner;
    private AppInstallHandler(Context context) {
        this.context = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        cleaner = FeatureAvailability.getInstance(context);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore their
     * argument.
     */
    public static AppInstallHandler getInstance(Context context) {
        if(instance==null) {
            synchronized (AppInstallHandler.class) {
                instance = new AppInstallHandler(context);
            }
        }
        return instance;
    }

    public void onEventMainThread(PackageRemovedEvent event) throws IOException {
        // suppress is true only when a callback is registered and returns false; with no callback,
        // nothing is suppressed.
        boolean suppress = ExternalMagicManager.getInstance().getBroadcastCallback() != null
                && !ExternalMagicManager.getInstance().getBroadcastCallback()
                .OnAppUnInstalled(event.replacing, event.packageName);
        // The prompt is shown only when the event is not suppressed and is not part of an update (replacing is false).
        if (!suppress)
        if (!event.replacing) {
            showCleanPrompt(event.packageName);
        }
    }

    public void onEventMainThread(PackageAddedEvent event) throws IOException {
        // Same decision as for removal, except that the callback is asked through OnAppInstalled.
        boolean suppress = ExternalMagicManager.getInstance().getBroadcastCallback() != null
                && !ExternalMagicManager.getInstance().getBroadcastCallback()
                .OnAppInstalled(event.replacing, event.packageName);
        if (!suppress)
        if (!event.replacing) {
            showCleanPrompt(event.packageName);
        }
    }

    private void showCleanPrompt(String pkgName) throws IOException {
        PopupScheduler scheduler = PopupScheduler.getInstance(null);
        // The counters are reset before the availability check, so this happens even when no
        // prompt is shown.
        scheduler.resetNumberData();
        if (cleaner.isAutoCleanAvailable()) {
            boolean success = false;
            if (FloatWindowUtils.canShowWithWindowViewMode(context)) {
                CleanDialog cleanDialog = new CleanDialog(context);
                cleanDialog.targetPackage = pkgName;
                success = cleanDialog.show() == PopupScheduler.ActionResult.ACTION_SUCCESS;
            }
            // The activity path is taken when overlays are not allowed, or when the dialog reports
            // anything other than ACTION_SUCCESS.
            if (!success) {
                Intent intent = new Intent(context, ACActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ACActivity.pageNameKey, pkgName);
                PopupActivity.showActivity(context,ExternalMagicManager.MagicType.M_AC,intent);
            }
        }
    }
}
