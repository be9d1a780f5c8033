// Stand-in for the MoPub test SDK's com.mopub.test.manager.TestManager: keeps the client data it is given and
// sends nothing.
package com.mopub.test.manager;

import android.content.Context;

public final class TestManager {
    private static TestManager instance;
    private boolean initialized;
    private String clientId;
    private String channel;
    private String promotionId;
    private String infoUrl;
    private String parameterUrl;

    private TestManager() {}

    public static synchronized TestManager getInstance(Context context) {
        if (instance == null) instance = new TestManager();
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void updateData(String clientId, String channel, String promotionId, String infoUrl, String parameterUrl) {
        this.clientId = clientId;
        this.channel = channel;
        this.promotionId = promotionId;
        this.infoUrl = infoUrl;
        this.parameterUrl = parameterUrl;
    }
}
