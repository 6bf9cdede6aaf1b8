// Stand-in for the AppLovin SDK (served versions lack the members the app calls): an ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
