package com.home.abs.workout.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Puts a home-screen shortcut on the launcher. The shortcut's intent carries from=shortcut, which
 * SplashActivity reads to know it was opened from the shortcut, and splash_jump_activity, which
 * makes it open the selected course.
 */
public class ShortcutUtil {

    public static void installShortcut(Context context, Intent intent, int iconRes, String name, String shortcutId) {
        intent.putExtra("from", "shortcut");
        intent.putExtra("splash_jump_activity", true);
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId)
                        .setIcon(Icon.createWithResource(context, iconRes))
                        .setShortLabel(name)
                        .setIntent(intent)
                        .build();
                shortcutManager.requestPinShortcut(info, null);
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra("duplicate", false);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(install);
        }
    }
}
