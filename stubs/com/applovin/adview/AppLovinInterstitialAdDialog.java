// Stand-in for the AppLovin SDK interstitial dialog: shows nothing, as no ad is served here.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
    }

    public void dismiss() {
    }
}
