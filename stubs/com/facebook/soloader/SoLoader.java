// Stand-in for SoLoader: no Android native library loads on this JVM, and the served one's
// init throws under Robolectric.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
