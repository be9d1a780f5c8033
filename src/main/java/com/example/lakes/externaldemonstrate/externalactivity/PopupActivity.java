package com.example.lakes.externaldemonstrate.externalactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.eventbus.events.HomeKeyEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

/**
 * Base of the popups shown as activities. While one is alive sShowing is set, so that no other
 * popup opens over it; the Home key closes it.
 */
public class PopupActivity extends Activity {
    public static final String magicTypeKey = "magic_type";
    /**
     * Static and shared by every popup activity in the process. It is set in onCreate and cleared
     * in onDestroy.
     */
    public static AtomicBoolean sShowing = new AtomicBoolean(false);

    protected ExternalMagicManager.MagicType magicType;

    /** Starts the popup activity of the given type from any context. */
    public static void showActivity(Context context, ExternalMagicManager.MagicType type, Intent intent) {
        // Needed because the context may be a service or receiver rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passed as a Serializable extra. onCreate reads it back under the same key.
        intent.putExtra(magicTypeKey, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShowing.set(true);
        magicType = (ExternalMagicManager.MagicType) getIntent().getSerializableExtra(magicTypeKey);
        // Registering the same subscriber twice is an error in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread. Renaming it stops
     * Home key delivery.
     */
    public void onEventMainThread(HomeKeyEvent event) {
        hideActivity(this, this, ExternalMagicManager.MagicClose.M_HOME);
    }

    /** Closes the popup. */
    protected void hideActivity(Activity activity, Context context, ExternalMagicManager.MagicClose closeType) {
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cleared before super.onDestroy so that the next popup may open.
        sShowing.set(false);
        super.onDestroy();
    }
}
