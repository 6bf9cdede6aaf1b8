// Stand-in for React Native's ReactApplicationContext: hands out the JS modules the app calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Other interfaces throw ClassCastException here, unlike React Native.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(new DeviceEventManagerModule.RCTDeviceEventEmitter());
    }
}
