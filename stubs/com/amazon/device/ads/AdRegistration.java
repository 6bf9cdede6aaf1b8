// Stand-in for the Amazon ads SDK: no ad service here; the app key it is given goes to the log.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public class AdRegistration {
    public static void setAppKey(String appKey) {
        Log.i("AmazonAds", "app key " + appKey);
    }

    public static void setContext(Context context) {
    }
}
