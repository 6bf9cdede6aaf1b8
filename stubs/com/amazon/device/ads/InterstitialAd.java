// Stand-in for the Amazon ads SDK interstitial: no ad is served here, so a load reports failure
// to its listener and it is never ready.
package com.amazon.device.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailedToLoad(this, new AdError());
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
