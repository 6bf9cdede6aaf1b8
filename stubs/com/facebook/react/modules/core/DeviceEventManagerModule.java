// Stand-in for React Native's DeviceEventManagerModule: no JS engine runs here, so each event
// sent to JS is written to the log (tag ReactNative) for a run to read.
package com.facebook.react.modules.core;

import android.util.Log;

public class DeviceEventManagerModule {
    public static class RCTDeviceEventEmitter {
        public void emit(String eventName, Object data) {
            Log.i("ReactNative", eventName + " " + data);
        }
    }
}
