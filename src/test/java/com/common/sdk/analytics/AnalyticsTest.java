package com.common.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.common.sdk.analytics.data.DataStore;
import com.common.sdk.analytics.data.MyContentProvider;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.server.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * The provider is registered under this authority, and the direct query below uses it too.
     */
    private static final String AUTHORITY = "com.analytics.data.67";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A provider is set up again before each test.
        Robolectric.setupContentProvider(MyContentProvider.class, AUTHORITY);
    }

    @Test
    public void valuesAreKeptAndReadBackThroughTheProvider() {
        DataStore store = DataStore.getManager(app);
        store.put("key_s", "first");
        store.put("key_s", "second");
        store.put("key_l", 1234567890123L);
        store.put("key_i", 42);
        store.put("key_b", true);

        assertEquals("second", store.getString("key_s", null));
        assertEquals(1234567890123L, store.getLong("key_l", 0L));
        assertEquals(42, store.getInt("key_i", 0));
        assertTrue(store.getBoolean("key_b", false));
        // a key written twice is one row, updated in place
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/analytics_data"),
                null, "key=?", new String[]{"key_s"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // read as another type than it was kept: the default comes back
        assertEquals(7, store.getInt("key_s", 7));
        assertFalse(store.getBoolean("key_missing", false));
    }

    @Test
    public void launchCountAndFirstLaunchSurviveARestart() {
        // AppApplication.onCreate handed the app's own data to the SDK (needInitData)
        long firstLaunch = AnalyticsHelper.getFirstLaunchTime();
        assertEquals(PrefsManager.getLong("first_launch_time", -2L), firstLaunch);
        // No launch has been counted yet when the test starts.
        assertEquals(0L, AnalyticsHelper.getLaunchNumber());

        AnalyticsHelper.onAppLaunch();
        assertEquals(1L, AnalyticsHelper.getLaunchNumber());

        // restart: a new provider over the same database, and init again, which must not ask the
        // app for its data a second time
        Robolectric.setupContentProvider(MyContentProvider.class, AUTHORITY);
        AnalyticsHelper.init(app, new AnalyticsHelper.InitListener() {
            @Override
            public void needInitData() {
                fail("data asked for again after a restart");
            }
        });
        assertEquals(1L, AnalyticsHelper.getLaunchNumber());
        AnalyticsHelper.onAppLaunch();
        assertEquals(2L, AnalyticsHelper.getLaunchNumber());
        assertEquals(firstLaunch, AnalyticsHelper.getFirstLaunchTime());
    }

    @Test
    public void activeUserIsReportedOnceADay() throws Exception {
        LocalServer server = LocalServer.start();
        server.clear();
        AnalyticsHelper.onAppLaunch();
        // the server's answer is delivered on the main thread, where the report time is kept
        long end = System.currentTimeMillis() + 10000;
        while (DataStore.getManager(app).getLong("key_last_report_time", 0L) == 0L && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, reports(server).size());
        // The first report of a process with no earlier report marks a new user.
        assertEquals(1, reports(server).get(0).getInt("new_user"));

        AnalyticsHelper.onUserActive();
        AnalyticsHelper.onServiceRestart();
        // Gives a second request time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals(1, reports(server).size());
    }

    private static List<JSONObject> reports(LocalServer server) {
        List<JSONObject> reports = new ArrayList<>();
        for (JSONObject request : server.received()) {
            // Only requests of this type are active-user reports. Other traffic to the local
            // server is ignored.
            if ("aid_sig_base".equals(request.optString("type"))) {
                reports.add(request);
            }
        }
        return reports;
    }
}
