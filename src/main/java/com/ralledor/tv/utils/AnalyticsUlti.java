package com.ralledor.tv.utils;

import android.content.Context;
import android.util.Log;

public class AnalyticsUlti {
    /** No analytics service runs here: the event goes to the log. */
    public static void sendEventWithLabel(String category, Context context, String action, String label) {
        // The three parts are joined with single spaces. A null part shows as "null".
        Log.i("Analytics", category + " " + action + " " + label);
    }
}
