/*
 * Detects whether the app is running on a television.
 */
package com.ralledor.tv.commons;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class Utils {
    /** True on a television: TV UI mode, or the leanback feature. */
    public static boolean isDirectTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Either test is enough: a device in television UI mode, or one declaring leanback, counts
        // as a TV.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
