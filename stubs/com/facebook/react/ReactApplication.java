// Stand-in for React Native's ReactApplication (the served react-android needs Android-only native libraries).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
