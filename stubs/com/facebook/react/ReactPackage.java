// Stand-in for React Native's ReactPackage: a package of native modules handed to the host.
package com.facebook.react;

public interface ReactPackage {
}
