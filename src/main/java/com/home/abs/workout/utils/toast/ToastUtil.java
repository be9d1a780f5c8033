package com.home.abs.workout.utils.toast;

import android.widget.Toast;

import com.home.abs.workout.AppApplication;

/**
 * Short toasts through the application context.
 */
public class ToastUtil {

    public static void showShort(CharSequence text) {
        Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(AppApplication.getInstance().getText(resId));
    }
}
