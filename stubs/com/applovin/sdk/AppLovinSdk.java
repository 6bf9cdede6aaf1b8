// Stand-in for the AppLovin SDK: no ad service here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Returns nothing here. AppLovin's returns the ad service.
     */
    public void getAdService() {
    }
}
