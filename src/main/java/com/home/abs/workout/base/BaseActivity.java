package com.home.abs.workout.base;

import android.support.v4.app.FragmentActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the app's screens. onCreate hands the intent's extras (an empty Bundle when there are
 * none) to initParams, sets the layout from bindLayout and passes its root to initView.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    /** The server's click type for the Facebook ad of this screen, given to the ad populator. */
    protected int orientationMode;

    private long createTime;
    private boolean started;

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only between onStart and onStop, so a screen in the background ignores Home;
            // the reason extra "homekey" on ACTION_CLOSE_SYSTEM_DIALOGS marks a Home press.
            if (started && "homekey".equals(intent.getStringExtra("reason"))) {
                receiveHomePress();
            }
        }
    };

    public abstract void initParams(Bundle params);

    public abstract int bindLayout();

    public abstract void initView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        Bundle extras = getIntent().getExtras();
        // Subclasses never get null params.
        initParams(extras != null ? extras : new Bundle());
        // With no parent, the root's own layout_ attributes are dropped; setContentView(View) lays
        // it out at match_parent.
        View root = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(root);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so both must stay in this create/destroy pair.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Runs after setContentView, so initView can look up views on root or on the activity.
        initView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called when Home is pressed while this screen is shown.
     */
    protected void receiveHomePress() {
    }

    /**
     * Milliseconds since this screen was created.
     */
    public long getShowTime() {
        // Counted from onCreate, including any time the screen spent stopped.
        return System.currentTimeMillis() - createTime;
    }

    /**
     * A translucent status bar with the layout drawn beneath it.
     */
    public void setSteepStatusBar(boolean steep) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on; older versions are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (steep) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Full screen: the status bar is hidden.
     */
    public void setAllowFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void turnToActivity(Class<?> cls, boolean finishSelf) {
        // No extras and no extra flags.
        turnToActivity(cls, null, finishSelf, 0);
    }

    /**
     * Starts cls with the bundle as extras and the given intent flags; finishSelf closes this
     * screen.
     */
    public void turnToActivity(Class<?> cls, Bundle bundle, boolean finishSelf, int flags) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Flags of 0 add nothing to the intent.
        intent.addFlags(flags);
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }
}
