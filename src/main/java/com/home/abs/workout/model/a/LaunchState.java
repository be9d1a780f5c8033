/*
 * Holds an open flag plus an optional Intent that can be set after construction. The flag is true
 * unless false is passed to the constructor.
 */
package com.home.abs.workout.model.a;

import android.content.Intent;

public class LaunchState {
    private boolean open = true;
    private Intent intent;

    public LaunchState() {
        this.open = open;
    }

    public LaunchState(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
