// Stand-in for Fabric: starts nothing, as no crash service runs here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
