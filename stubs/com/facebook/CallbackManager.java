// Stand-in for the Facebook SDK's com.facebook.CallbackManager: the stand-in ShareDialog reports its result
// directly, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // This stub always returns false, unlike the SDK.
                    return false;
                }
            };
        }
    }
}
