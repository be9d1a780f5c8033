// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: show reports the share as done through the
// registered callback on the main looper (onError for empty content), without opening Facebook.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    /**
     * The CallbackManager is ignored here; in the Facebook SDK the result reaches the callback
     * only through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content, Mode mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (content == null) callback.onError(new FacebookException("Nothing to share"));
                else callback.onSuccess(new Sharer.Result());
            }
        });
    }

    public enum Mode {
        AUTOMATIC
    }
}
