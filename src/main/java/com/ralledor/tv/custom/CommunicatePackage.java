package com.ralledor.tv.custom;

import com.facebook.react.ReactPackage;

/**
 * The app's own React Native package, handed to the React host.
 */
public class CommunicatePackage implements ReactPackage {
}
