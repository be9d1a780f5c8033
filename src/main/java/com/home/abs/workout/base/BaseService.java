package com.home.abs.workout.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's started (not bound) services.
 */
public abstract class BaseService extends Service {

    protected final String simpleName = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bindService call gets no binder.
        return null;
    }
}
