// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: app activation is not sent anywhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
